package com.velreren.baselib.utils.graphics;

import android.graphics.Color;

public class ColorUtil {

    /** The colour with its alpha set to the fraction (0 to 1) given. */
    public static int withAlpha(float alpha, int color) {
        return Color.argb(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
