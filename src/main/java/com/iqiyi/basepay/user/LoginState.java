package com.iqiyi.basepay.user;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.listener.UserInfoCallback;

/**
 * The signed-in user's VIP state as the VIP cashier reads it, taken from the host's account
 * provider (BaseInfoUtils). The provider gives no block or suspension flag, so neither is set.
 */
public class LoginState {

    private static String bindPhoneType = "";

    public static String getVipLevel() {
        return BaseInfoUtils.isVipUser() ? "1" : "0";
    }

    public static boolean isBlocked() {
        return false;
    }

    public static boolean isVipSuspended() {
        return false;
    }

    /** The provider is asked afresh on every read, so there is nothing cached to drop. */
    public static void refreshUserState() {
    }

    public static void setBindPhoneType(String type) {
        bindPhoneType = type == null ? "" : type;
    }

    public static String getBindPhoneType() {
        return bindPhoneType;
    }

    public static void updateUserInfo(UserInfoCallback callback) {
        refreshUserState();
        if (callback != null) {
            callback.onUserInfoUpdated();
        }
    }
}
