/*
 * Looks up strings, formatted strings, drawables, dimensions and colors by resource name, turning
 * names into ids through PlayerResourcesTool. Each FromContext method uses defaultContext when
 * passed null. When no context is available at all, it returns "", null or 0. The short forms
 * always use defaultContext.
 */
package com.iqiyi.videoview.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.utils.PlayerResourcesTool;

public class ResourceUtils {

    /**
     * Copied once when the class is initialized, so a later assignment to
     * PlayerGlobalStatus.playerGlobalContext is not seen here, and a null captured then stays
     * null.
     */
    private static Context defaultContext = PlayerGlobalStatus.playerGlobalContext;

    public static String getString(String resId) {
        return getStringFromContext(defaultContext, resId);
    }

    public static String getStringFromContext(Context context, String resId) {
        if (context == null) {
            context = defaultContext;
        }
        return context != null ? context.getString(PlayerResourcesTool.getResourceIdForString(resId)) : "";
    }

    public static String getFormattedString(String resId, Object... args) {
        return getFormattedStringFromContext(defaultContext, resId, args);
    }

    public static String getFormattedStringFromContext(Context context, String resId, Object... args) {
        if (context == null) {
            context = defaultContext;
        }
        return context != null ? context.getString(PlayerResourcesTool.getResourceIdForString(resId), args) : "";
    }

    public static Drawable getDrawable2(String resId) {
        return getDrawableFromContext(defaultContext, resId);
    }

    /**
     * Takes a numeric id directly, skipping the name lookup.
     */
    public static Drawable getDrawableById(int resId) {
        return getDrawableByIdFromContext(defaultContext, resId);
    }

    public static Drawable getDrawableByIdFromContext(Context context, int resId) {
        if (context == null) {
            context = defaultContext;
        }
        return context != null ? context.getResources().getDrawable(resId) : null;
    }

    public static Drawable getDrawableFromContext(Context context, String resId) {
        if (context == null) {
            context = defaultContext;
        }
        return context != null ? context.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable(resId)) : null;
    }

    public static int getDimenPixels(String resId) {
        return getDimenPixelsFromContext(defaultContext, resId);
    }

    public static int getDimenPixelsFromContext(Context context, String resId) {
        if (context == null) {
            context = defaultContext;
        }
        // getDimension returns a float and the cast truncates, e.g. 10.7 becomes 10.
        return context != null ? (int) context.getResources().getDimension(PlayerResourcesTool.getResourceIdForDimen(resId)) : 0;
    }

    public static int getColor2(String resId) {
        return getColorFromContext(defaultContext, resId);
    }

    public static int getColorFromContext(Context context, String resId) {
        if (context == null) {
            context = defaultContext;
        }
        return context != null ? context.getResources().getColor(PlayerResourcesTool.getResourceIdForColor(resId)) : 0;
    }
}
