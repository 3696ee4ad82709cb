/*
 * The app's version name from ApkUtil under two names; getAppVersion forwards to getVersionName.
 */
package com.velreren.baselib.util.app;

import android.content.Context;

import org.velreren.basecore.utils.ApkUtil;

public class VersionUtils {

    public static String getVersionName(Context context) {
        return ApkUtil.getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }
}
