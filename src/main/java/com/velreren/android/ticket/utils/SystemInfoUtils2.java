package com.velreren.android.ticket.utils;

import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.baselib.util.app.PackageUtils;

import org.velreren.context.utils.ApkInfoUtil;

/**
 * Facts about the phone the app runs on.
 */
public final class SystemInfoUtils2 {

    private SystemInfoUtils2() {
    }

    /** whether the maker's video app is installed (its users get no new-user coupon pop-up) */
    public static boolean isQiyiInstalled() {
        return PackageUtils.isAppInstalled(BaseApplication.sApplicationContext, ApkInfoUtil.QIYI_PACKAGE_NAME);
    }
}
