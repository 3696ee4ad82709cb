/*
 * Helpers that close activities without repeating a finish already under way; finishActivity
 * forwards to finish, and finishDelayed runs finish later on the main thread.
 */
package com.velreren.financesdk.forpay.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closing the SDK's screens.
 */
public class ActivityUtil {

    public static void finish(Activity activity) {
        // Null is accepted and ignored; the isFinishing check skips a screen that is already
        // closing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void finishActivity(Activity activity) {
        finish(activity);
    }

    /** Closes the screen and the SDK screens under it in its task. */
    public static void finishToRoot(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // finishAffinity also finishes the activities below this one in the current task that
            // share its affinity.
            activity.finishAffinity();
        }
    }

    public static void finishDelayed(final Activity activity, long delayMillis) {
        // The activity is checked when the delay ends, not now, so one that finished meanwhile is
        // left alone; the runnable holds a reference to it until then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(activity);
            }
        }, delayMillis);
    }
}
