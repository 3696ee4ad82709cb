package com.velreren.baselib.util.app;

import android.content.Context;

import org.velreren.basecore.utils.ApkUtil;

/**
 * The app's version as requests send it.
 */
public class AppUtils {

    public static String getAppVersion(Context context) {
        return ApkUtil.getVersionName(context);
    }

    public static String getVersion(Context context) {
        return getAppVersion(context);
    }

    /** The version that the user agent carries: the version name. */
    public static String getAgentVersion(Context context) {
        return getAppVersion(context);
    }
}
