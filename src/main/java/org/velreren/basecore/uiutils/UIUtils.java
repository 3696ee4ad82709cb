package org.velreren.basecore.uiutils;

import android.content.Context;
import android.content.res.Resources;

public class UIUtils {

    /** Density-independent pixels in pixels of the system's display, rounded. */
    public static int dip2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
