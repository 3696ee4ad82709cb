/*
 * Converts dip to pixels and reads the screen width, both from the context's display metrics.
 */
package com.iqiyi.pay.plus.view.pop;

import android.content.Context;

/** Sizes for placing the plus pages' pop-ups. */
public class PopDisplayUtils {

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the cast rounds: 10 dip at density 2.75 gives 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
