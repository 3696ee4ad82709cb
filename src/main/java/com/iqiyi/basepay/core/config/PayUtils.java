package com.iqiyi.basepay.core.config;

import com.iqiyi.basepay.user.LoginState;

/** Pay SDK calls on the host's user state. */
public class PayUtils {

    public static void refreshUserInfo() {
        LoginState.refreshUserState();
    }
}
