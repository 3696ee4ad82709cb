package com.iqiyi.webcontainer.utils;

import android.content.Context;

/**
 * dp to px for the container's views (negative sizes such as -1 = MATCH_PARENT pass through).
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        if (dp < 0) {
            return (int) dp;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
