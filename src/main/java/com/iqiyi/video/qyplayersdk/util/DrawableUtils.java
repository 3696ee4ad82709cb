package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds state lists from a normal, a focused and a pressed look.
 */
public class DrawableUtils {

    /**
     * A null focused drawable leaves the focused state to the normal one.
     */
    public static StateListDrawable createStateListDrawable(Context context, Drawable normal, Drawable focused, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        if (focused != null) {
            drawable.addState(new int[]{android.R.attr.state_focused}, focused);
        }
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    public static ColorStateList createColorStateList(int normal, int focused, int pressed) {
        int[][] states = {
                {android.R.attr.state_pressed},
                {android.R.attr.state_focused},
                {}
        };
        return new ColorStateList(states, new int[]{pressed, focused, normal});
    }
}
