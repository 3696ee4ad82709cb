package org.velreren.android.network.share.ipv6.common.utils;

import android.content.Context;

public class ApkUtils {

    /** The app's version name, "" when the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
