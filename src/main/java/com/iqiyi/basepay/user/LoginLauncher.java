/*
 * Each method forwards to BaseInfoUtils or LoginState. Login and change account differ only in the
 * flag passed to loginUser.
 */
package com.iqiyi.basepay.user;

import android.app.Activity;

import com.iqiyi.basepay.api.info.BaseInfoUtils;

/** Opens the host's account pages (login, register, bind phone) for the VIP cashier. */
public class LoginLauncher {

    public static void toLogin(Activity activity) {
        BaseInfoUtils.loginUser(activity, false);
    }

    public static void toChangeAccount(Activity activity) {
        BaseInfoUtils.loginUser(activity, true);
    }

    public static void toRegister(Activity activity) {
        // The register page is opened with two empty strings.
        BaseInfoUtils.toRegisterPage(activity, "", "");
    }

    public static void toBindPhonePage(Activity activity) {
        BaseInfoUtils.bindPhone(activity);
    }

    /**
     * Verification opens the same bind-phone page as toBindPhonePage.
     */
    public static void toVerifyPage(Activity activity) {
        BaseInfoUtils.bindPhone(activity);
    }

    public static void checkAccountState() {
        LoginState.refreshUserState();
    }

    /**
     * Both the account check and the info refresh end in the same LoginState.refreshUserState
     * call.
     */
    public static void refreshUserInfo() {
        LoginState.refreshUserState();
    }
}
