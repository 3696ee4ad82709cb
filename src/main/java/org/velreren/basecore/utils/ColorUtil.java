package org.velreren.basecore.utils;

import com.velreren.baselib.util.color.ColorUtils;

public class ColorUtil {

    /** The colour of "#rrggbb" or "#aarrggbb"; text that is no colour gives transparent. */
    public static int parseColor(String color) {
        return ColorUtils.parseColor(color);
    }
}
