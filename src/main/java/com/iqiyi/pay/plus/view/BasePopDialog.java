/*
 * Animates a popup that rises from the bottom. showPopAnimation slides the content up from one own
 * height below over 500 ms, then fades in a dimmed backdrop, and hidePopAnimation slides the
 * content back down and clears the backdrop at once. The delayed dimming step is kept in a field
 * so that an early hide can cancel it.
 */
package com.iqiyi.pay.plus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.iqiyi.pay.finance.R2;

public class BasePopDialog extends LinearLayout{

    /**
     * Set by each show and removed by hide; it is null until the first show.
     */
    private Runnable mBackdropRunnable;

    public BasePopDialog(Context context) {
        super(context);
    }

    public BasePopDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BasePopDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    public void showPopAnimation(final View backgroundView, View contentView) {
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        // No fillAfter is set, so once the slide ends the content stays at its layout position,
        // which for this slide is its visible place.
        translateAnimation.setDuration(500);

        if (contentView != null) {
            contentView.startAnimation(translateAnimation);
        }


        if (backgroundView != null) {
            mBackdropRunnable = new Runnable() {
                @Override
                public void run() {

                    if (backgroundView != null) {
                        backgroundView.setBackgroundColor(getResources().getColor(R2.ColorRes.p_color_7F000000));

                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(500);
                        backgroundView.startAnimation(alphaAnimation);
                    }
                }
            };
            // Delayed by the same 500 ms as the slide, so the backdrop colour and its 500 ms fade
            // start only once the content is in place.
            backgroundView.postDelayed(mBackdropRunnable, 500);
        }

    }

    public void hidePopAnimation(final View backgroundView, View contentView) {

        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);
        // Without fillAfter, the content is drawn back at its layout position once this 500 ms
        // slide ends, unless it is hidden by other means.
        translateAnimation.setDuration(500);
        if (contentView != null) {
            contentView.startAnimation(translateAnimation);
        }

        if (backgroundView != null) {
            // Cancelling the pending runnable stops a hide within the first 500 ms from being
            // followed by the backdrop turning dark.
            backgroundView.removeCallbacks(mBackdropRunnable);
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
