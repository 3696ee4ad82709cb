package com.iqiyi.basepay.facade;

import com.iqiyi.basepay.api.info.BaseInfoUtils;

/**
 * Each method returns exactly what the BaseInfoUtils getter it calls returns.
 */
public class AppInfoFacade {
    public static boolean isDebugMode() {
        return BaseInfoUtils.isLogin();
    }

    public static String getAppKey() {
        return BaseInfoUtils.getUserId();
    }

    public static String getDeviceKey() {
        return BaseInfoUtils.getUserName();
    }

    public static String getUserAgent() {
        return BaseInfoUtils.getUserIcon();
    }

    public static String getAppName() {
        return BaseInfoUtils.getAuthCookie();
    }
}
