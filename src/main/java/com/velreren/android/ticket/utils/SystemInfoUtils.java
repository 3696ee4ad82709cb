/*
 * Answers questions about the device: whether a runtime permission is granted, and whether either
 * of two map apps is installed, each looked up by its fixed package name through the base
 * application's shared context.
 */
package com.velreren.android.ticket.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.baselib.util.app.PackageUtils;

/**
 * Facts about the phone: granted permissions and the map apps a route can be handed to.
 */
public final class SystemInfoUtils {

    private SystemInfoUtils() {
    }

    /**
     * True only when the result is PERMISSION_GRANTED; a denied permission gives false.
     */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isBaiduMapInstalled() {
        return PackageUtils.isAppInstalled(BaseApplication.sApplicationContext, "com.baidu.BaiduMap");
    }

    public static boolean isAutonaviInstalled() {
        return PackageUtils.isAppInstalled(BaseApplication.sApplicationContext, "com.autonavi.minimap");
    }
}
