/*
 * Image view that pulses its opacity between full and half in an endless loop. setTransAnim fades
 * from 1 to 0.5, and its end listener calls setTransReverseAnim, which fades back to 1 and whose
 * end listener calls setTransAnim again. Each AlphaAnimation is built once with the first duration
 * passed in and reused afterwards. fillAfter holds the reached opacity between the two halves.
 * Detaching from the window cancels the fade-out animation.
 */
package com.velreren.financesdk.forpay.base.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.velreren.financesdk.forpay.log.ErrorLogger;

public class SecurityShieldView extends AppCompatImageView {

    private static final String TAG = SecurityShieldView.class.getSimpleName();
    private long animationDuration;
    private AlphaAnimation transAnimation;
    private AlphaAnimation reverseAnimation;

    public SecurityShieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityShieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setTransAnim(final long duration) {
        ErrorLogger.debug(TAG, "setTransAnim");
        // Lazily built, so a later call with another duration keeps the first duration.
        if (transAnimation == null) {
            transAnimation = new AlphaAnimation(1f, 0.5f);
            transAnimation.setDuration(duration);
            transAnimation.setFillAfter(true);
            transAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Starting the reverse fade from this end callback is what keeps the pulse
                    // going.
                    setTransReverseAnim(duration);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        startAnimation(transAnimation);
    }

    private void setTransReverseAnim(final long duration) {
        ErrorLogger.debug(TAG, "setTransReverseAnim");
        // Built once like transAnimation and reused on every return to full opacity.
        if (reverseAnimation == null) {
            reverseAnimation = new AlphaAnimation(0.5f, 1f);
            reverseAnimation.setDuration(duration);
            reverseAnimation.setFillAfter(true);
            reverseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setTransAnim(duration);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        startAnimation(reverseAnimation);
    }

    public void setAnimationDuration(long duration) {
        // Stored only; the duration passed to setTransAnim is what the animations use.
        this.animationDuration = duration;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the fade-out half if it has been created.
        if (transAnimation != null) {
            transAnimation.cancel();
        }
    }
}
