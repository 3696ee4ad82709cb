/*
 * Builds and drives a placeholder panel shown when a page has no content: a Lottie image, a line
 * of text and an optional button, stacked and centred horizontally. All three children are created
 * in code by createRootView, then looked up by id in initViews, where the XML attributes of the
 * EmptyView styleable are applied to them. Callers then switch the panel into a network-error
 * state with setNetError, which restyles the button as a retry button that forwards clicks to this
 * view's own click listener, and turns part of the text into a link that reports to a
 * TipsClickListener. toggleAnimation pauses or resumes the Lottie animation as the panel leaves or
 * enters view.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.widget.R;

/**
 * Every constructor calls initViews, so the child fields are set before any public method can run.
 */
public class EmptyView extends RelativeLayout {
    private Button mEmptyButton;
    private TextView mEmptyText;
    private LottieAnimationView mEmptyImg;

    /**
     * Colour given to the whole error text in setTextClickableSpan. Only the linked part overrides
     * it, so setNetErrorTxtColor has to be called before setNetError(true) to take effect.
     */
    private int mNetErrorTxtColor = 0xFF666666;
    private TipsClickListener mTipsClickListener;

    public EmptyView(Context context) {
        super(context);
        initViews(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    /**
     * Adds the code-built layout at full width and wrapped height, then fetches its children by
     * the ids that createRootView assigned. Attributes are read only when attrs is non-null.
     * Otherwise the children keep the defaults from createRootView, including a GONE button.
     */
    private void initViews(Context context, AttributeSet attrs) {
        addView(createRootView(context), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mEmptyImg = (LottieAnimationView) findViewById(R.id.empty_image);
        // On every animation frame, stops the animation once the image is no longer VISIBLE, so a
        // hidden image does not keep running its animator.
        mEmptyImg.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mEmptyImg.getVisibility() != VISIBLE && mEmptyImg.isAnimating()){
                    mEmptyImg.cancelAnimation();
                }
            }
        });
        mEmptyText = (TextView) findViewById(R.id.empty_text);
        mEmptyButton = (Button) findViewById(R.id.empty_btn);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
            if(typedArray.hasValue(R.styleable.EmptyView_imgSrc)) {
                Drawable imgDrawable = typedArray.getDrawable(R.styleable.EmptyView_imgSrc);
                mEmptyImg.setImageDrawable(imgDrawable);
            }
            // Both margins are written into the existing params, and setLayoutParams reapplies
            // them. If the image has no params, the margin attributes are ignored.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEmptyImg.getLayoutParams();
            if (typedArray.hasValue(R.styleable.EmptyView_imgMarginTop)) {
                int marginTop = typedArray.getDimensionPixelSize(R.styleable.EmptyView_imgMarginTop, 280);
                if (null != layoutParams){
                    layoutParams.topMargin = marginTop;
                }
            }
            if (typedArray.hasValue(R.styleable.EmptyView_imgMarginBottom)) {
                int marginBottom = typedArray.getDimensionPixelSize(R.styleable.EmptyView_imgMarginBottom, 14);
                if (null != layoutParams){
                    layoutParams.bottomMargin = marginBottom;
                }
            }
            mEmptyImg.setLayoutParams(layoutParams);

            // The assets folder, loop and auto-play attributes are read only inside this branch,
            // so they have no effect unless a Lottie file name is also given.
            if (typedArray.hasValue(R.styleable.EmptyView_lottieFileName)) {
                String lottieFileName = typedArray.getString(R.styleable.EmptyView_lottieFileName);
                mEmptyImg.setAnimation(lottieFileName);
                if (typedArray.hasValue(R.styleable.EmptyView_lottieImageAssetsFolder)) {
                    String lottieAssetsDir = typedArray.getString(R.styleable.EmptyView_lottieImageAssetsFolder);
                    mEmptyImg.setImageAssetsFolder(lottieAssetsDir);
                }
                if (typedArray.hasValue(R.styleable.EmptyView_lottieLoop)) {
                    Boolean loop = typedArray.getBoolean(R.styleable.EmptyView_lottieLoop, true);
                    mEmptyImg.loop(loop);
                }
                if (typedArray.hasValue(R.styleable.EmptyView_lottieAutoPlay)) {
                    Boolean autoPlay = typedArray.getBoolean(R.styleable.EmptyView_lottieAutoPlay, false);
                    if (autoPlay) {
                        mEmptyImg.playAnimation();
                    }
                }
            }


            if(typedArray.hasValue(R.styleable.EmptyView_text)) {
                CharSequence text = typedArray.getText(R.styleable.EmptyView_text);
                mEmptyText.setText(text);
            }
            if(typedArray.hasValue(R.styleable.EmptyView_textColor)) {
                int textColor = typedArray.getColor(R.styleable.EmptyView_textColor, Color.parseColor("#8b8b8b"));
                mEmptyText.setTextColor(textColor);
            }

            // The button shows only when showBtn is present and true. A missing attribute hides it
            // even though other button attributes may be set.
            boolean showBtn = false;
            if (typedArray.hasValue(R.styleable.EmptyView_showBtn)) {
                showBtn = typedArray.getBoolean(R.styleable.EmptyView_showBtn, false);
            }
            mEmptyButton.setVisibility(showBtn ? VISIBLE : GONE);
            if (typedArray.hasValue(R.styleable.EmptyView_btnBackground)) {
                Drawable background = typedArray.getDrawable(R.styleable.EmptyView_btnBackground);
                // setBackground exists from API 16. Older devices use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mEmptyButton.setBackground(background);
                } else {
                    mEmptyButton.setBackgroundDrawable(background);
                }
            }
            if(typedArray.hasValue(R.styleable.EmptyView_btnText)) {
                CharSequence text = typedArray.getText(R.styleable.EmptyView_btnText);
                mEmptyButton.setText(text);
            }
            if(typedArray.hasValue(R.styleable.EmptyView_btnTextColor)) {
                int textColor = typedArray.getColor(R.styleable.EmptyView_btnTextColor, Color.parseColor("#0FD651"));
                mEmptyButton.setTextColor(textColor);
            }
            // Recycled only after the last attribute read, so no lookup may be added below this
            // line.
            typedArray.recycle();
        }
    }

    /**
     * 用代码构建空页面布局：图片、提示文字和按钮
     * @param context
     * @return View
     */
    private View createRootView(Context context) {
        // Logging runs only in debug builds and has no effect on the layout.
        if(DebugLog.isDebug()) {
            DebugLog.d("X2C", String.format("===> use X2C inflate layout : R.layout.empty_view_page"));
        }
        Resources resources = context.getResources();
        RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setId(R.id.empty_page_container);
        //imageView
        SafeLottieView imageView = new SafeLottieView(context);
        // The image is a 180×180 dp square, converted to pixels with the current display density.
        // For example, at density 2.0 it is 360×360 px.
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,180, resources.getDisplayMetrics()),
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,180, resources.getDisplayMetrics()));
        imageView.setId(R.id.empty_image);
        imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imageLayoutParams.bottomMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,7, resources.getDisplayMetrics());
        imageView.setLayoutParams(imageLayoutParams);
        rootLayout.addView(imageView);
        //TextView
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setId(R.id.empty_text);
        // The BELOW rules chain image, text and button vertically. They depend on the ids set
        // here, which initViews also uses to find these views.
        textLayoutParams.addRule(RelativeLayout.BELOW, R.id.empty_image);
        textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.empty_nothing);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLayoutParams(textLayoutParams);
        rootLayout.addView(textView);
        //Button
        Button button = new Button(context);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        button.setId(R.id.empty_btn);
        buttonLayoutParams.addRule(RelativeLayout.BELOW, R.id.empty_text);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        buttonLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24, resources.getDisplayMetrics());
        button.setText(R.string.empty_login);
        button.setTextColor(Color.parseColor("#0FD651"));
        // Starts hidden. Only the showBtn attribute or setNetError(true) makes it visible.
        button.setVisibility(GONE);
        button.setLayoutParams(buttonLayoutParams);
        rootLayout.addView(button);
        return rootLayout;
    }

    private void setOnButtonClickListener(OnClickListener onButtonClickListener) {
        if (mEmptyButton == null) {
            throw new IllegalStateException("empty button is not initial");
        }
        mEmptyButton.setOnClickListener(onButtonClickListener);
    }


    /**
     * Resumes rather than restarts, so the animation continues from the frame where it was paused.
     * Any exception from the Lottie view is logged and swallowed, so callers can invoke this
     * freely from lifecycle callbacks.
     */
    public void toggleAnimation(boolean isPresent) {
        try {
            if (mEmptyImg != null) {
                if (isPresent && !mEmptyImg.isAnimating()) {
                    mEmptyImg.resumeAnimation();
                } else if (!isPresent && mEmptyImg.isAnimating()) {
                    mEmptyImg.pauseAnimation();
                }
            }

        }catch (Exception e){
            ExceptionUtils.printStackTrace(e);
        }


    }

    /**
     * Returns the same object as getLottieView, typed as a plain ImageView.
     */
    public ImageView getImageView() {
        return mEmptyImg;
    }

    public LottieAnimationView getLottieView(){
        return mEmptyImg;
    }

    public TextView getTextView() {
        return mEmptyText;
    }

    public Button getButton() {
        return mEmptyButton;
    }

    /**
     * Takes a value in pixels and does nothing if the image or its layout params are absent.
     */
    public void setImageMarginTop(int topMargin) {
        if (null != mEmptyImg) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEmptyImg.getLayoutParams();
            if (null != layoutParams){
                layoutParams.topMargin = topMargin;
                mEmptyImg.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * In the error state, taps on the retry button reach this view through performClick, and the
     * panel itself is made non-clickable. Leaving the error state hides the button but does not
     * restore the original text.
     */
    public void setNetError(boolean isNetError) {
        if (isNetError) {
            setEmptyButton();
            setTextClickableSpan(mEmptyText);
            // If setOnClickListener is called on this view after this line, Android marks the view
            // clickable again.
            setClickable(false);
        } else {
            mEmptyButton.setVisibility(GONE);
            setClickable(true);
        }

    }

    public void setTipsClickListener(TipsClickListener tipsClickListener) {
        this.mTipsClickListener = tipsClickListener;
    }

    private void setEmptyButton() {
        // 网络异常页面给“点击重试”绑定点击事件
        if (mEmptyButton == null || mEmptyButton.getVisibility() != View.VISIBLE) {
            // This block runs only while the button is not yet VISIBLE, so repeated
            // setNetError(true) calls do not restyle it or replace its listener.
            mEmptyButton.setTextColor(Color.parseColor("#666666"));
            mEmptyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            mEmptyButton.setText("点击重试");
            mEmptyButton.setHeight(DimenUtils.dip2px(30));
            mEmptyButton.setBackgroundResource(R.drawable.empty_btn_bg);
            mEmptyButton.setVisibility(View.VISIBLE);
            // Called after setVisibility(VISIBLE), because setOnRefreshButtonClickListener
            // attaches the listener only to a visible button.
            setOnRefreshButtonClickListener();
        }
    }

    /**
     * Replaces the text with a fixed error message and makes part of it a link to the
     * TipsClickListener. LinkMovementMethod is required for the span to receive taps.
     */
    private void setTextClickableSpan(TextView textView) {
        SpannableString spannableString = new SpannableString("网络异常，查看解决方案");
        // The span covers indices 5 up to 11 (exclusive) of the 11-character message. That is the
        // six characters after the comma. Its colour is fixed, with no underline or shadow,
        // independent of mNetErrorTxtColor.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(View widget) {
                VdsAgent.onClick(this, widget);
                if (mTipsClickListener != null) {
                    mTipsClickListener.onTipsClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0BBE06"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setTextColor(mNetErrorTxtColor);
        textView.setText(spannableString);
    }

    private void setOnRefreshButtonClickListener() {
        if (mEmptyButton != null && mEmptyButton.getVisibility() == VISIBLE) {
            mEmptyButton.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Delegates to this EmptyView's own click listener, so the host registers
                    // retry logic with setOnClickListener on the panel.
                    performClick();
                }
            });
            mEmptyButton.setClickable(true);
        }
    }

    /**
     * Affects only later calls to setNetError(true), not text that is already shown.
     */
    public void setNetErrorTxtColor(int color) {
        this.mNetErrorTxtColor = color;
    }

    /**
     * 绘制出错时只在调试模式下抛出异常
     */
    public static class SafeLottieView extends LottieAnimationView {

        public SafeLottieView(Context context) {
            super(context);
        }

        public SafeLottieView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SafeLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Drawing errors are rethrown only in debug builds. In release builds the frame is skipped
         * and the exception is dropped.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            try {
                super.onDraw(canvas);
            }catch (Exception e){
                if(DebugLog.isDebug())
                    throw e;
            }

        }
    }

    /**
     * Receives taps on the linked part of the network-error text. The panel holds at most one at a
     * time.
     */
    public interface TipsClickListener {
        void onTipsClick();
    }
}
