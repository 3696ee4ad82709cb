/*
 * Caches and serves screen size and density. init copies the default display's metrics from an
 * Activity into static fields and sets isInited. Until then the plain getters read the system
 * resources' metrics on every call; afterwards they return the cached values. The Activity
 * overloads of getWidth and getHeight refill the cached width or height when it is 0 or when
 * fromWrapper is true, and onMultiWindowModeChanged zeroes the cached values to force that. The
 * dip and px conversions build on the density read here.
 */
package org.teldetix.video.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import org.velreren.basecore.utils.FloatUtils;

import org.velreren.basecore.utils.ExceptionUtils;

public final class ScreenUtils {
    /**
     * The density that pxToPx treats as the baseline, and the density returned before any metrics
     * are read.
     */
    public static final int REFERENCE_DENSITY = 2;
    private static int mScreenWidth;
    private static int mScreenHeight;
    private static float mScreenDensity = REFERENCE_DENSITY;
    private static int mDensityDpi;
    private static boolean isInited = false;
    /**
     * Filled lazily by getDisplayMetrics and shared by dipToPx and getScreenDensity; volatile so a
     * value written on one thread is seen by others.
     */
    private static volatile DisplayMetrics displayMetrics;

    private ScreenUtils() {
    }

    public static synchronized void init(Activity activity) {
        if (activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
            mScreenDensity = dm.density;
            mDensityDpi = dm.densityDpi;
            isInited = true;
        }
    }

    public static synchronized boolean hasInited() {
        return isInited;
    }

    /**
     * Before init, each call reads the system metrics afresh and does not store them; the cached
     * field is returned only after init, or if those metrics are null.
     */
    public static int getScreenWidth() {
        if (!isInited) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            if (dm != null)
                return dm.widthPixels;
        }
        return mScreenWidth;
    }

    public static int getScreenHeight() {
        if (!isInited) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            if (dm != null)
                return dm.heightPixels;
        }
        return mScreenHeight;
    }

    public static int getWidth(Context context) {
        return getScreenWidth();
    }

    public static int getHeight(Context context) {
        return getScreenHeight();
    }

    @TargetApi(17)
    public static int getWidth(Activity activity, boolean fromWrapper) {
        if (activity == null) {
            return getScreenWidth();
        }
        // Recomputes when nothing is cached yet, e.g. after onMultiWindowModeChanged, or when the
        // caller forces it with fromWrapper; on API 17 and later getRealMetrics gives the full
        // display size. A failure is logged and the old cached value is returned.
        if (mScreenWidth == 0 || fromWrapper) {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                if (android.os.Build.VERSION.SDK_INT >= 17) {
                    activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                } else {
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                }
                mScreenWidth = dm.widthPixels;
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return mScreenWidth;
    }

    @TargetApi(17)
    public static int getHeight(Activity activity, boolean fromWrapper) {
        if (activity == null) {
            return getScreenHeight();
        }
        if (mScreenHeight == 0 || fromWrapper) {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                if (android.os.Build.VERSION.SDK_INT >= 17) {
                    activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                } else {
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                }
                mScreenHeight = dm.heightPixels;
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return mScreenHeight;
    }

    /**
     * 应用分屏模式改变的时候调用
     */
    public static void onMultiWindowModeChanged() {
        // Only width and height are refilled by the Activity getters; density and dpi stay 0 until
        // init runs again, and getScreenDensity returns that 0 once isInited is true.
        mScreenWidth = 0;
        mScreenHeight = 0;
        mScreenDensity = 0;
        mDensityDpi = 0;
    }

    public static DisplayMetrics getDisplayMetrics() {
        try {
            if (displayMetrics == null) {
                displayMetrics = Resources.getSystem().getDisplayMetrics();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return displayMetrics;
    }

    /**
     * Before init, the shared system metrics give the density; after init, or when those metrics
     * are null, the cached field is used, which is 2 until init or a multi-window reset changes
     * it.
     */
    public static float getScreenDensity() {
        try {
            if (!isInited) {
                DisplayMetrics displayMetrics = getDisplayMetrics();
                if (displayMetrics == null) {
                    return ScreenUtils.mScreenDensity;
                }
                return displayMetrics.density;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ScreenUtils.mScreenDensity;
    }

    public static float getScreenDensityDpi() {
        if (!isInited) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            if (dm != null)
                return dm.densityDpi;
        }
        return mDensityDpi;
    }

    public static int[] getScreenSize(Context context) {
        // Callers get a zero-length array when the context, window manager or display is missing,
        // and a {width, height} pair otherwise, so they must check the length before indexing.
        int[] wh = new int[0];
        if (context == null)
            return wh;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm == null)
            return wh;

        Display defDisplay = wm.getDefaultDisplay();
        if (defDisplay == null)
            return wh;

        wh = new int[2];
        if (Build.VERSION.SDK_INT > 13) {
            Point point = new Point();
            defDisplay.getSize(point);
            wh[0] = point.x;
            wh[1] = point.y;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            defDisplay.getMetrics(dm);
            wh[0] = dm.widthPixels;
            wh[1] = dm.heightPixels;
        }

        return wh;
    }

    public static void getScreenSize(Context context, Point point) {
        if (context == null)
            return;
        if (point == null)
            return;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm == null)
            return;

        Display defDisplay = wm.getDefaultDisplay();
        if (defDisplay == null) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        defDisplay.getMetrics(dm);
        point.x = dm.widthPixels;
        point.y = dm.heightPixels;
    }

    /**
     * dip转px
     */
    public static int dipToPx(int dip) {
        // The float result is truncated, e.g. 10 dip at density 2.75 is 27.5 px and returns 27.
        return (int) dipToPx((float) dip);
    }

    public static float dipToPx(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getDisplayMetrics());
    }

    /**
     * 按参考密度换算px
     */
    public static int pxToPx(int px) {
        return (int) pxToPx((float) px);
    }

    public static float pxToPx(float px) {
        // An input of 1 stays 1 at any density. Otherwise px is scaled from the reference density
        // and rounded half up, e.g. 30 px at density 3 gives 30 / 2 * 3 + 0.5 = 45.5, cut to 45.
        if (FloatUtils.floatsEqual(px, 1))
            return 1;
        return (int) (px / REFERENCE_DENSITY * getScreenDensity() + 0.5f);
    }

    /**
     * 隐藏虚拟导航栏
     */
    public static void hideNavigationBar(Activity activity) {
        if (activity == null)
            return;

        // The fullscreen flag is added only on API 16 and later; on earlier versions only the
        // navigation bar is hidden.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= 16) {
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
}
