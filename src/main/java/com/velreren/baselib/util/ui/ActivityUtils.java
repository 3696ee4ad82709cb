package com.velreren.baselib.util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen and activity facts: size, density, orientation, bars, and whether an activity is alive.
 */
public class ActivityUtils {

    private static int sLastWidth;
    private static int sLastHeight;

    private ActivityUtils() {
    }

    private static Resources res(Context context) {
        return context == null ? Resources.getSystem() : context.getResources();
    }

    private static DisplayMetrics metrics(Context context) {
        return res(context).getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenDpi(Context context) {
        return metrics(context).densityDpi;
    }

    public static float getScreenScale(Context context) {
        return metrics(context).density;
    }

    /** "width*height" in pixels; defaultValue without a context. */
    public static String getScreenResolution(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getScreenWidth(context) + "*" + getScreenHeight(context);
    }

    /** True when the screen size differs from the one seen by the last call. */
    public static synchronized boolean shouldRefreshScreenSize(Context context) {
        int width = getScreenWidth(context);
        int height = getScreenHeight(context);
        boolean changed = width != sLastWidth || height != sLastHeight;
        sLastWidth = width;
        sLastHeight = height;
        return changed;
    }

    public static boolean isLandscape(Context context) {
        return res(context).getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The player shows full screen in landscape. */
    public static boolean isFullScreen() {
        return isLandscape(null);
    }

    public static boolean isFullScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean isTablet(Context context) {
        int size = res(context).getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getStatusBarHeight(Context context) {
        return androidDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return androidDimen(context, "navigation_bar_height");
    }

    private static int androidDimen(Context context, String name) {
        Resources resources = res(context);
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** An activity that is still usable: not finishing and not destroyed. */
    public static boolean isActivityValid(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /** An activity left out of the multi-window checks: one that is going away. */
    public static boolean isFiltered(Activity activity) {
        return !isActivityValid(activity);
    }

    /** A panel needs a context to show in. */
    public static boolean canShowPanel(Context context) {
        return context != null;
    }
}
