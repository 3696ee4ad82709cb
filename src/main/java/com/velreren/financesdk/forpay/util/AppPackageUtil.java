/*
 * Reports whether the application's package name exactly equals PackageNames.QIYI_PACKAGE_PREFIX,
 * and treats a null context as a match.
 */
package com.velreren.financesdk.forpay.util;

import android.content.Context;

import com.velreren.financesdk.forpay.config.PackageNames;

public class AppPackageUtil {
    public static boolean isSamePackage(Context context) {
        if (context == null) {
            return true;
        }
        return PackageNames.QIYI_PACKAGE_PREFIX.equals(context.getApplicationInfo().packageName);
    }
}
