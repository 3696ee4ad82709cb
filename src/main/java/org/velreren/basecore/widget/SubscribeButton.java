/*
 * A subscribe button that inflates its own layout, shows normal or selected text and, when a click
 * on an unselected button is followed by setSubscribeState(true), plays a three-stage animation.
 * Stages chain through posted delays: the width shrinks towards the height while the text fades,
 * an image shows briefly (a Lottie animation when the layout provides one), then the selected text
 * fades in and the width springs back. Clicks go to an external listener with this view as the
 * source; the button stays disabled until setSubscribeState is first called, and from the first
 * animation stage until the last ends.
 */
package org.velreren.basecore.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.velreren.widget.R;

public class SubscribeButton extends RelativeLayout implements View.OnClickListener {
    private ImageView imageView;
    private View btn;
    private TextView txt;
    private String normalText;
    private String selectedText;
    private String toastText;
    private int width;
    private View.OnClickListener clickListener;

    /**
     * Animation asset names: the first is set in init, the second by setGrayStyle.
     */
    private static final String ANIMA_WRITE = "subscribe.json";
    private static final String ANIMA_GREEN = "subscribe_gray.json";

    /**
     * Set by a click on an unselected button; consumed by the next setSubscribeState(true) that
     * animates.
     */
    private boolean toAnima = false;

    private SubscribeAnimatinolisten subscribeAnimatinolisten;

    public SubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubscribeButton(Context context) {
        super(context);
        init();
    }

    public SubscribeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each part is changed only if it exists; the animation asset changes only when the image view
     * is a LottieAnimationView.
     */
    public void setGrayStyle() {
        if (btn != null)
            btn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_tickets_green));
        if (txt != null)
            txt.setTextColor(0xff00be06);
        if (imageView instanceof LottieAnimationView)
            ((LottieAnimationView) imageView).setAnimation(ANIMA_GREEN, LottieAnimationView.CacheStrategy.None);
    }

    public void setBackgroud(int res) {
        if (btn != null)
            btn.setBackgroundDrawable(getContext().getResources().getDrawable(res));
    }

    public void setTextColor(int color) {
        if (txt != null)
            txt.setTextColor(color);
    }

    public void setText(String normal, String selected) {
        this.normalText = normal;
        this.selectedText = selected;
    }

    public TextView getTxt() {
        return txt;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public void setNormalText(String normalText) {
        this.normalText = normalText;
    }

    private void init() {
        // Runs from every constructor, while these fields are still null, so the string resources
        // always apply first and setters called afterwards override them.
        if (normalText == null) {
            normalText = getContext().getString(R.string.subscribe_txt_normal);
        }
        if (selectedText == null) {
            selectedText = getContext().getString(R.string.subscribe_txt_done);
        }
        if (toastText == null) {
            toastText = getContext().getString(R.string.subscirbe_txt_toast);
        }
        // If inflating or wiring the first layout throws, the stack trace is printed and a second
        // layout is wired the same way, with no animation asset set.
        try {
            View parent = inflate(getContext(), R.layout.layout_button_subscribe, null);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(parent, lp);
            imageView = (ImageView) parent.findViewById(R.id.img_c);
            if (imageView instanceof LottieAnimationView)
                ((LottieAnimationView) imageView).setAnimation(ANIMA_WRITE, LottieAnimationView.CacheStrategy.None);
            imageView.setVisibility(View.GONE);
            txt = (TextView) parent.findViewById(R.id.txt);
            btn = parent;
            btn.setOnClickListener(this);
            // Clicks stay off until setSubscribeState enables the button.
            btn.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            View parent = inflate(getContext(), R.layout.layout_button_subscribe_1, null);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(parent, lp);
            imageView = (ImageView) parent.findViewById(R.id.img_c);
            imageView.setVisibility(View.GONE);
            txt = (TextView) parent.findViewById(R.id.txt);
            btn = parent;
            btn.setOnClickListener(this);
            btn.setEnabled(false);
        }
    }


    @Override
    public void setOnClickListener(View.OnClickListener mClickListener) {
        clickListener = mClickListener;
    }

    public void setBtnWh(int width, int height) {
        btn.getLayoutParams().width = width;
        btn.getLayoutParams().height = height;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only a click while unselected arms the animation, so a click that unsubscribes does not.
        if (!btn.isSelected()) {
            toAnima = true;
        }
        // The listener receives this SubscribeButton, not the inner view that was clicked.
        if (clickListener != null)
            clickListener.onClick(this);
    }

    public void setToAnima(boolean toAnima) {
        this.toAnima = toAnima;
    }

    public void setToastText(String text) {
        this.toastText = text;
    }

    public void setSubscribeState(boolean isSubscribe) {
        btn.setEnabled(true);
        if (isSubscribe) {
            // The current width is kept as the width the animation returns to; it is 0 before the
            // first layout, and then no animation runs.
            width = btn.getWidth();
            // Animates only after a click armed it; otherwise the selected state is applied at
            // once with full text opacity.
            if (toAnima && width > 0) {
                toAnima = false;
                runAnimation1();
            } else {
                btn.setSelected(true);
                txt.setText(selectedText);
                txt.setAlpha(1);
            }

        } else {
            btn.setSelected(false);
            txt.setText(normalText);
            txt.setAlpha(1);

        }
    }

    private void hideTextAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(txt, "alpha", 1, 0)
                .setDuration(300);
        animator.start();
    }

    private void showTextAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(txt, "alpha", 0, 1)
                .setDuration(300);
        animator.start();
    }

    private void runAnimation1() {
        if (!TextUtils.isEmpty(toastText)) {
            ToastUtils.defaultToast(getContext(), toastText);
        }

        hideTextAnimation();
        // Disabled through every stage; re-enabled only when the last animation ends.
        btn.setEnabled(false);

        int height = btn.getHeight();

        // Width runs from its current value down around the height with a bounce, e.g. width 300,
        // height 60: 300, 48, 72, 54, 60 over 600 ms.
        ValueAnimator va = ValueAnimator.ofFloat(width, .8f * height, 1.2f * height, .9f * height, height).setDuration(600);
        va.addUpdateListener(listener);
        va.start();

        // The second stage starts 400 ms in, while the shrink still has 200 ms to run.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                runAnimation2();
            }
        }, 400);
    }

    /**
     * Either branch hides the image and runs the third stage 600 ms later; only a
     * LottieAnimationView is shown and played first.
     */
    private void runAnimation2() {
        if (imageView instanceof LottieAnimationView) {

            imageView.setVisibility(View.VISIBLE);
            try {
                ((LottieAnimationView) imageView).playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageView.setVisibility(View.GONE);
                    runAnimation3();
                }
            }, 600);
        } else {
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageView.setVisibility(View.GONE);
                    runAnimation3();
                }
            }, 600);
        }

    }

    /**
     * Selected state and text are applied before the fade-in, so the new text is what appears.
     */
    private void runAnimation3() {
        btn.setSelected(true);
        txt.setText(selectedText);

        if (subscribeAnimatinolisten != null) {
            // Lets the listener restyle the button and text before the fade-in and the width
            // animation.
            subscribeAnimatinolisten.interceptA3Style(btn, txt);
        }

        showTextAnimation();

        // Width springs from the height back past the saved width, e.g. height 60, width 300: 60,
        // 330, 285, 315, 300.
        ValueAnimator va = ValueAnimator.ofFloat(btn.getHeight(), 1.1f * width, .95f * width, 1.05f * width, width).setDuration(600);
        va.addUpdateListener(listener);
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Re-enables clicks and sets the exact saved width, since the update listener cast
                // each frame's value to int.
                btn.setEnabled(true);
                btn.getLayoutParams().width = width;
                btn.requestLayout();
                if (subscribeAnimatinolisten != null)
                    subscribeAnimatinolisten.onAnimationEnd(animation);
            }
        });
        va.start();
    }

    /**
     * Shared by both width animations; each frame writes the animated value into the inner view's
     * layout width and requests a layout.
     */
    private ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float f = (float) animation.getAnimatedValue();
            btn.getLayoutParams().width = (int) f;
            btn.requestLayout();
        }
    };

    /**
     * Gets the final width animation's end through onAnimationEnd, plus interceptA3Style, which
     * does nothing unless overridden.
     */
    public static abstract class SubscribeAnimatinolisten extends AnimatorListenerAdapter {
        public void interceptA3Style(View btn, TextView txt) {
        }
    }

    public void setSubscribeAnimationListen(SubscribeAnimatinolisten animationListen) {
        this.subscribeAnimatinolisten = animationListen;
    }
}
