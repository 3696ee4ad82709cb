/*
 * Detects a display cut-out and switches full-screen display around it. On API 28 and later it
 * uses the platform WindowInsets API. Below that, detection calls vendor system classes by
 * reflection, and the display mode goes through a vendor-specific BaseCutout subclass. That
 * subclass is chosen once, on first use, and shared by every later call.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.iqiyi.video.qyplayersdk.cutout.BaseCutout;
import com.iqiyi.video.qyplayersdk.cutout.CutoutAndroidP;
import com.iqiyi.video.qyplayersdk.cutout.CutoutHuaweiO;
import com.iqiyi.video.qyplayersdk.cutout.CutoutOppoVivoO;
import com.iqiyi.video.qyplayersdk.cutout.CutoutXiaomiO;

import org.velreren.context.QyContext;

import java.lang.reflect.Method;

/**
 * Screens with a cut-out (notch): whether this one has one, and full-screen display around it, by
 * the Android P API or, below P, the vendor's own way.
 */
public final class CutoutCompat {
    /**
     * Built lazily in cutout() and never reset, so the choice made on first use lasts for the
     * whole process.
     */
    private static BaseCutout cutout;

    private CutoutCompat() {
    }

    /**
     * Synchronized so that two first calls cannot build two instances. API 28 and later wins over
     * any brand; otherwise the first matching brand substring decides. Example: manufacturer
     * "HUAWEI" on API 26 lowercases to "huawei" and gets CutoutHuaweiO.
     */
    private static synchronized BaseCutout cutout() {
        if (cutout == null) {
            // A null manufacturer becomes an empty string, which matches no brand, so below API 28
            // it ends in BaseCutout.
            String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
            if (Build.VERSION.SDK_INT >= 28) {
                cutout = new CutoutAndroidP();
            } else if (brand.contains("huawei")) {
                cutout = new CutoutHuaweiO();
            } else if (brand.contains("xiaomi")) {
                cutout = new CutoutXiaomiO();
            } else if (brand.contains("oppo") || brand.contains("vivo")) {
                cutout = new CutoutOppoVivoO();
            } else {
                cutout = new BaseCutout();
            }
        }
        return cutout;
    }

    public static void setFullScreenInDisplayCutout4AndroidO(Activity activity) {
        // Despite the method name, on API 28 and later this goes to CutoutAndroidP, because the
        // choice comes from cutout().
        cutout().enterFullScreenDisplay(activity);
    }

    public static void setNotFullScreenInDisplayCutout4AndroidO(Activity activity) {
        cutout().exitFullScreenDisplay(activity);
    }

    /** whether the screen the view is on has a cut-out, on any version */
    public static boolean hasCutout(View view) {
        // Chooses by API level. Each helper also checks the level itself and returns false when
        // called on the other side of it.
        return Build.VERSION.SDK_INT >= 28 ? hasCutoutifApiUpperP(view) : hasCutoutLowerP();
    }

    /** on Android P and above: whether the window reports a cut-out */
    public static boolean hasCutoutifApiUpperP(View view) {
        if (Build.VERSION.SDK_INT < 28 || view == null) {
            return false;
        }
        // getRootWindowInsets returns null for a view that is not attached to a window, and that
        // reads here as no cut-out.
        WindowInsets insets = view.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static boolean hasCutoutifApiUpperP(Activity activity) {
        // Checks the decor view of the activity's window; a null activity or a null window gives
        // false.
        return activity != null && activity.getWindow() != null
                && hasCutoutifApiUpperP(activity.getWindow().getDecorView());
    }

    /** below Android P: what the vendor's system says */
    public static boolean hasCutoutLowerP() {
        // The vendor checks are skipped on P and later, where hasCutoutifApiUpperP answers
        // instead.
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }
        // Only the oppo branch uses the context; if it is null, that branch reports false.
        Context context = QyContext.sAppContext;
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        try {
            if (brand.contains("huawei")) {
                Class<?> util = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
                Method has = util.getMethod("hasNotchInScreen");
                // If the class or method is missing, the exception is caught below and the method
                // returns false.
                return (Boolean) has.invoke(null);
            } else if (brand.contains("oppo")) {
                return context != null && context.getPackageManager()
                        .hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            } else if (brand.contains("vivo")) {
                Class<?> feature = Class.forName("android.util.FtFeature");
                Method support = feature.getMethod("isFeatureSupport", int.class);
                // Unboxing a null result would throw NullPointerException, which the catch below
                // turns into false.
                return (Boolean) support.invoke(null, 0x20);
            } else if (brand.contains("xiaomi")) {
                Class<?> props = Class.forName("android.os.SystemProperties");
                Method getInt = props.getMethod("getInt", String.class, int.class);
                // Reads the system property with a default of 0, so a missing property means no
                // cut-out; only the value 1 counts.
                return (Integer) getInt.invoke(null, "ro.miui.notch", 0) == 1;
            }
        } catch (Exception e) {
            // A reflection failure, a failed cast or a null unboxed above is reported as no
            // cut-out rather than passed to the caller.
            return false;
        }
        // Reached by any brand that matches none of the four checks.
        return false;
    }
}
