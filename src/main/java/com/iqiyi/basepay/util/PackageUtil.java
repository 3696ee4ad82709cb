/*
 * Checks whether a package is installed by asking PackageManager for its info. The two named
 * wrappers each pass a fixed package identifier and log any exception.
 */
package com.iqiyi.basepay.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.iqiyi.basepay.log.PayLog;

/**
 * Package utils, 安装包相关的一些功能
 */

public class PackageUtil {

    public static boolean isAlipayInstalled(Context context) {
        boolean isInstalled = false;

        try {
            isInstalled = isPackageInstalled(context, "com.eg.android.AlipayGphone");
        } catch (Exception e) {
            PayLog.logException(e);
        }

        return isInstalled;
    }


    public static boolean isGooglePlayInstalled(Context context) {
        boolean isInstalled = false;

        try {
            isInstalled = isPackageInstalled(context, "com.android.vending");
        } catch (Exception e) {
            PayLog.logException(e);
        }

        return isInstalled;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null, empty or "null" name or a null context gives false; for a package that is not
        // installed, getPackageInfo throws, and the catch below turns that into false.
        if (packageName == null || context == null || CommonUtil.isEmpty(packageName)) {
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                return null != pm.getPackageInfo(packageName, 0);
            }
        } catch (Exception e) {

        }

        return false;
    }
}
