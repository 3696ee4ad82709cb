package com.iqiyi.pay.plus.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** The upgraded home's VIP animation: the VIP mark rises to the VIP total, then hides. */
public class PlusAnimator {
    private static final long DURATION = 1000;

    public static void playVipAnimation(Activity activity, Handler handler, final ImageView animView, TextView target) {
        if (activity == null || activity.isFinishing() || animView == null || target == null) {
            return;
        }
        animView.setVisibility(View.VISIBLE);
        TranslateAnimation rise = new TranslateAnimation(0, 0, 0, target.getTop() - animView.getTop());
        rise.setDuration(DURATION);
        animView.startAnimation(rise);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animView.clearAnimation();
                animView.setVisibility(View.GONE);
            }
        }, DURATION);
    }
}
