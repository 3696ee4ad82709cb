package org.velreren.context.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Tells which of the maker's apps this is, by its package name, and whether the main video app is
 * installed.
 */
public class ApkInfoUtil {
    public static final String QIYI_PACKAGE_NAME = "com.velreren.video";
    public static final String PPS_PACKAGE_NAME = "com.velreren.pps";
    public static final String QIYI_CARTOON_PACKAGE_NAME = "com.velreren.cartoon";
    public static final String PAOPAO_PACKAGE_NAME = "com.velreren.paopao";

    public static boolean isQiyiPackage(Context context) {
        return context != null && QIYI_PACKAGE_NAME.equals(context.getPackageName());
    }

    public static boolean isPpsPackage(Context context) {
        return context != null && PPS_PACKAGE_NAME.equals(context.getPackageName());
    }

    public static boolean hasQiyiAppInstalled(Context context) {
        return getQiyiAppVersionCode(context) >= 0;
    }

    /** The installed main video app's version code, -1 when it is not installed. */
    public static int getQiyiAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(QIYI_PACKAGE_NAME, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return -1;
        }
    }

    /** The app's id in requests: its package name. */
    public static String getAppId(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /** The client kind in requests: "1" the main video app, "2" the PPS app, "3" any other. */
    public static String getAgentType(Context context) {
        return isQiyiPackage(context) ? "1" : isPpsPackage(context) ? "2" : "3";
    }
}
