/*
 * Implements a subscribe toggle whose visual state is set by the caller rather than by taps. A tap
 * on the inner button only records that the next change to subscribed should animate, then passes
 * this control to the listener given through setOnClickListener. The caller answers with
 * setSubscribeState, which enables the button and either applies the final look at once or runs a
 * timed sequence: the text fades out, then the button hides and a Lottie clip plays, then the
 * selected text fades back in. If the Lottie layout fails to inflate, an older layout is used, and
 * the sequence ends without the clip.
 */
package org.velreren.basecore.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.velreren.widget.R;

/**
 * 订阅按钮
 */
public class FilmSubscribeButton extends RelativeLayout implements View.OnClickListener{

    private ImageView imageView;
    private TextView  txt;
    private View      btn;
    private String    str_normal;
    private String    str_selected;
    private int       width;
    /**
     * Set by a tap on an unselected button and consumed by the next setSubscribeState(true), so
     * only user-initiated subscriptions animate.
     */
    private boolean   toAnima;
    private String    toastText;
    private OnClickListener clickListener;


    /**
     * Lottie asset played in runAnimation2 when the image view supports it.
     */
    private static final String ANIMA_WRITE = "sub.json";
    
    public FilmSubscribeButton(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public FilmSubscribeButton(Context context){
        super(context);
        init();
    }

    public FilmSubscribeButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    /**
     * colorId is a drawable resource id, not a colour value.
     */
    public void setBackgroud(int colorId){
        if(btn!=null){
            btn.setBackgroundDrawable(getContext().getResources().getDrawable(colorId));
        }
    }
    
    public void setTextColor(int colorId){
        if(txt!=null){
            txt.setTextColor(colorId);
        }
    }

    /**
     * 设置非选中和选中文字
     */
    public void setText(String textNoSelect,String textSelected){
        this.str_normal = textNoSelect;
        this.str_selected = textSelected;
    }

    /**
     * 获取TextView视图 控制txt颜色和文本
     * @return
     */
    public TextView getTxt(){
        return txt;
    }

    /**
     * 设置选中文字
     * @param txtS 选中文字
     */
    public void setSelectedText(String txtS){
        str_selected = txtS;
    }

    public void setNormalText(String txtN){
        str_normal = txtN;
    }

    /**
     * The texts are filled from string resources here, because the fields are still null when
     * constructors call init.
     */
    private void init(){
        //默认的文字
        if(str_normal==null){
            str_normal = getContext().getString(R.string.subscribe_txt_normal);
        }
        if(str_selected==null){
            str_selected = getContext().getString(R.string.subscribe_txt_done);
        }
        if(toastText ==null){
            toastText = getContext().getString(R.string.subscirbe_txt_toast);
        }
        try {
            View root = View.inflate(getContext(), R.layout.layout_button_film_subscribe, null);
            RelativeLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
            addView(root, lp);
            imageView = root.findViewById(R.id.img_c);
            // In the fallback layout this view may not be a LottieAnimationView, and every later
            // Lottie call is guarded by the same type check.
            if (imageView instanceof LottieAnimationView) {
                ((LottieAnimationView) imageView).setAnimation(ANIMA_WRITE,
                        LottieAnimationView.CacheStrategy.None);
            }
            imageView.setVisibility(View.GONE);
            txt = root.findViewById(R.id.txt);
            btn = root.findViewById(R.id.btn_click);
            btn.setOnClickListener(this);
            // Starts disabled, so taps are ignored until the first setSubscribeState call.
            btn.setEnabled(false);
        } catch (Exception e) {
            //加载失败时使用旧的按钮布局
            e.printStackTrace();
            // Runs when any step above throws, after the first layout may already have been added.
            // It rebinds all three fields to the children of this second layout.
            View root = View.inflate(getContext(), R.layout.layout_button_subscribe_1, null);
            RelativeLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(root, lp);
            imageView = root.findViewById(R.id.img_c);
            imageView.setVisibility(View.GONE);
            txt = root.findViewById(R.id.txt);
            btn = root.findViewById(R.id.btn_click);
            btn.setOnClickListener(this);
            btn.setEnabled(false);
        }
    }

    /**
     * 设置按钮点击回调，回调参数为本控件
     * @param click
     */
    @Override
    public void setOnClickListener(OnClickListener click){
        // Stores the listener instead of registering it on this layout. Only taps on the inner
        // button reach it, and it receives this control as its argument.
        clickListener = click;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        // A tap on an already selected button does not arm the animation, so unsubscribing always
        // switches instantly.
        if(!btn.isSelected()){
            toAnima=true;
        }
        if(clickListener!=null){
            clickListener.onClick(this);
        }
    }

    public void setToastText(String toast){
        toastText = toast;
    }
    
    public void setSubscribeState(boolean isSelect){
        btn.setEnabled(true);
        if(isSelect){
            // A width of 0 means the button has not been laid out yet. In that case the animated
            // path is skipped in favour of the immediate selected look.
            width = btn.getWidth();
            if(toAnima && width>0){
                toAnima = false;
                runAnimation1();
            }else{
                btn.setSelected(true);
                txt.setText(str_selected);
                txt.setAlpha(1);
                setTextColor(0xFF23D41E);
                setBackgroud(R.drawable.bg_film_btn_green);
            }
        }else{
            // The unselected state is applied at once, with full text alpha, which also reverses
            // any fade that was left unfinished.
            btn.setSelected(false);
            setBackgroud(R.drawable.round_rect_green);
            setTextColor(0xFFFFFFFF);
            txt.setText(str_normal);
            txt.setAlpha(1);
        }
    }

    //文字动画
    private void hideTextAnimation(){
        ObjectAnimator animator = ObjectAnimator.ofFloat(txt,"alpha",1.0f,0.0f);
        animator.setDuration(300);
        animator.start();
    }

    private void showTextAnimation(){
        ObjectAnimator animator = ObjectAnimator.ofFloat(txt,"alpha",0.0f,1.0f);
        animator.setDuration(300);
        animator.start();
    }

    //做动画1
    private void runAnimation1(){
        // The button is disabled during the sequence. After the 300 ms fade-out, the button is
        // hidden and runAnimation2 starts.
        if(!TextUtils.isEmpty(toastText))
          ToastUtils.defaultToast(getContext(),toastText);
        hideTextAnimation();
        btn.setEnabled(false);
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                btn.setVisibility(View.GONE);
                runAnimation2();
            }
        },300);
    }

    //做动画2
    private void runAnimation2(){
        if (imageView instanceof LottieAnimationView) {
            imageView.setVisibility(View.VISIBLE);
            try{
                ((LottieAnimationView) imageView).playAnimation();
            }catch(Exception e){
                e.printStackTrace();
            }
            // Measured from the start of runAnimation2: the selected text fades back in at 1230 ms
            // over 300 ms, and at 2300 ms the clip is hidden and the button becomes enabled and
            // selected. That ends about 2600 ms after the tap response began.
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTextColor(0xFF23D41E);
                    txt.setText(str_selected);
                    btn.setBackgroundColor(Color.TRANSPARENT);
                    btn.setVisibility(VISIBLE);
                    showTextAnimation();
                }
            },1230);
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageView.setVisibility(GONE);
                    setBackgroud(R.drawable.bg_film_btn_green);
                    btn.setEnabled(true);
                    btn.setSelected(true);
                }
            }, 2300);
        } else {
            // Without a Lottie view, the final selected state is applied at once and only the text
            // fades in.
            btn.setEnabled(true);
            btn.setSelected(true);
            txt.setText(str_selected);
            btn.setVisibility(View.VISIBLE);
            showTextAnimation();
        }
    }

}
