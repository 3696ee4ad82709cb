/*
 * The app's version name, read through ApkUtil.getVersionName for the given context.
 */
package com.velreren.baselib.util.app;

import android.content.Context;

import org.velreren.basecore.utils.ApkUtil;

public class ApplicationUtils {

    public static String getVersionName(Context context) {
        return ApkUtil.getVersionName(context);
    }
}
