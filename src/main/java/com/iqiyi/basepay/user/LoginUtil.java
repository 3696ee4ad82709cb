package com.iqiyi.basepay.user;

import com.iqiyi.basepay.api.info.BaseInfoUtils;

public class LoginUtil {

    /**
     * The host's account provider decides; without one nobody is logged in.
     */
    public static boolean isLoggedIn() {
        return BaseInfoUtils.isLogin();
    }
}
