/*
 * Static pass-throughs that return login state and user details straight from BaseInfoUtils, with
 * no caching, checks or conversion; getDeviceKey returns the BaseInfoUtils.getUserName value.
 */
package com.iqiyi.basepay.facade;

import com.iqiyi.basepay.api.info.BaseInfoUtils;

public class AppInfoFacade {
    public static boolean isLogin() {
        return BaseInfoUtils.isLogin();
    }

    public static String getUserId() {
        return BaseInfoUtils.getUserId();
    }

    public static String getDeviceKey() {
        return BaseInfoUtils.getUserName();
    }

    public static String getUserIcon() {
        return BaseInfoUtils.getUserIcon();
    }

    public static String getAuthCookie() {
        return BaseInfoUtils.getAuthCookie();
    }
}
