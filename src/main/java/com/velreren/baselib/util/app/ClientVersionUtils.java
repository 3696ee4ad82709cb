/*
 * The app's integer version code, read through ApkUtil.getVersionCode for the context.
 */
package com.velreren.baselib.util.app;

import android.content.Context;

import org.velreren.basecore.utils.ApkUtil;

public class ClientVersionUtils {

    public static int getVersionCode(Context context) {
        return ApkUtil.getVersionCode(context);
    }
}
