/*
 * Runs two kinds of view animation: a static one-shot that slides an image from its own place up
 * to a target text and then hides it, and, through one shared instance, the show and hide of a
 * bottom pop-up made of a backdrop layer and a content view.
 */
package com.iqiyi.pay.plus.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** The upgraded home's VIP animation: the VIP mark rises to the VIP total, then hides. */
public class PlusAnimator {
    private static final long DURATION = 1000;

    public static void playVipAnimation(Activity activity, Handler handler, final ImageView animView, TextView target) {
        // A finishing activity or any missing view ends the call with nothing shown.
        if (activity == null || activity.isFinishing() || animView == null || target == null) {
            return;
        }
        animView.setVisibility(View.VISIBLE);
        // Only the vertical distance moves: target top minus image top, both as getTop reports
        // them relative to each view's parent, so a target 300 px higher gives -300.
        TranslateAnimation rise = new TranslateAnimation(0, 0, 0, target.getTop() - animView.getTop());
        rise.setDuration(DURATION);
        animView.startAnimation(rise);
        // A TranslateAnimation does not move the view itself, so after the same duration the
        // animation is cleared and the image hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animView.clearAnimation();
                animView.setVisibility(View.GONE);
            }
        }, DURATION);
    }

    private static final PlusAnimator INSTANCE = new PlusAnimator();

    public static PlusAnimator getInstance() {
        return INSTANCE;
    }

    /** Shows a bottom pop-up: its layer at once, its content sliding up. */
    public void showPopup(View layer, View content, long duration) {
        layer.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
        TranslateAnimation up = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        up.setDuration(duration);
        content.startAnimation(up);
    }

    /** Hides a bottom pop-up: its content and its layer. */
    public void hidePopup(View layer, View content, long duration) {
        content.clearAnimation();
        content.setVisibility(View.GONE);
        layer.setVisibility(View.GONE);
    }
}
