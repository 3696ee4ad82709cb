/*
 * Starts animations that are loaded from resources, or builds a rotation around a view's centre.
 */
package com.velreren.android.ticket.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

/**
 * view动画工具类
 */
public class ViewAnimations {

    /**
     * The resource must have a set root, because the result is cast to AnimationSet. A null
     * context returns null and starts nothing.
     */
    public static Animation startAnimation(Context context, View view, int resId) {
        if (context == null) return null;
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(context, resId);
        view.startAnimation(animationSet);
        return animationSet;
    }

    /**
     * The listener is set before the animation starts, so its start callback is also delivered.
     */
    public static Animation startAnimationWithListener(Context context, View view, int resId, Animation.AnimationListener listener) {
        if (context == null) return null;
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(context, resId);
        animationSet.setAnimationListener(listener);
        view.startAnimation(animationSet);
        return animationSet;
    }

    /**
     * The pivot is at half the width and half the height, so the view spins around its centre.
     * fillAfter keeps the final angle, for example 180 when going from 0 to 180.
     */
    public static Animation createRotateAnimation(float start, float to, int duration) {
        RotateAnimation rotateAnimation = new RotateAnimation(start, to, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(true);
        return rotateAnimation;
    }

}
