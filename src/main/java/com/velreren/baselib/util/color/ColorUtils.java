package com.velreren.baselib.util.color;

import android.graphics.Color;

public class ColorUtils {

    /** The colour of "#rrggbb" or "#aarrggbb"; text that is no colour gives transparent. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    public static int toColor(String color) {
        return parseColor(color);
    }
}
