package com.velreren.financesdk.forpay.util;

import com.iqiyi.basepay.api.info.BaseInfoUtils;

/**
 * The signed-in user's cookie and id, as the host's account provider gives them ("" when signed out).
 */
public class AuthCookieUtils {

    public static String getAuthCookie() {
        return BaseInfoUtils.getAuthCookie();
    }

    public static String getUserId() {
        return BaseInfoUtils.getUserId();
    }

    public static String getUid() {
        return getUserId();
    }
}
