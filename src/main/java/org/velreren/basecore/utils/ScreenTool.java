/*
 * Reads the display width and orientation from a context's resources. getWidth needs a non-null
 * context; isLandScape answers false for null.
 */
package org.velreren.basecore.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenTool {

    /** The width of the display in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isLandScape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
