/*
 * Whether a package is installed, by asking the package manager for its info.
 */
package com.velreren.baselib.util.app;

import android.content.Context;

public class PackageUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
