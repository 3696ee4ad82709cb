/*
 * Both getters ask the package manager for the context's own package; a null context or any
 * exception in the lookup yields the defaults.
 */
package org.velreren.basecore.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's own version name and code; "" and 0 when they can't be read.
 */
public class ApkUtil {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        // A package without a version name also gives "", so this never returns null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }
}
