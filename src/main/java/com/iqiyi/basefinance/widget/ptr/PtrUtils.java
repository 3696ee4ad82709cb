/*
 * Converts dp to whole pixels by the system density.
 */
package com.iqiyi.basefinance.widget.ptr;

import android.content.res.Resources;

/** Sizes of the pull-to-refresh pages. */
public class PtrUtils {
    /**
     * Rounds: 1.5dp at density 3 gives 5.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
