/*
 * Builds the 300 ms vertical slides for the sheet and starts an endless spin on a view. Enter and
 * exit share one helper and differ only in which end of the slide is off-screen.
 */
package com.iqiyi.basepay.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The cashier sheet's slide in from and out to the bottom, and the submit button's spinner.
 */
public class AnimationUtil {

    public static TranslateAnimation createEnterAnimation() {
        return slide(1f, 0f);
    }

    public static TranslateAnimation createExitAnimation() {
        return slide(0f, 1f);
    }

    private static TranslateAnimation slide(float fromY, float toY) {
        // Y values relative to self are fractions of the view's own height. 1f starts it one full
        // height below its resting place, 0f is at rest, and x stays 0 throughout.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }

    public static void startRotation(View view) {
        // The pivot at 0.5/0.5 of the view's size spins it around its own centre.
        RotateAnimation rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        // Infinite repeats with a linear interpolator give a steady one turn per 1000 ms, with no
        // easing where each turn joins the next.
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotation);
    }
}
