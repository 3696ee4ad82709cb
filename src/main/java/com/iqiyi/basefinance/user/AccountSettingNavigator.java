package com.iqiyi.basefinance.user;

import android.app.Activity;

import com.iqiyi.basepay.api.info.BaseInfoUtils;

/** Sends a plus page's user to the sign-in page, whose account opens the plus account. */
public class AccountSettingNavigator {

    public static void toLogin(Activity activity) {
        BaseInfoUtils.loginUser(activity, false);
    }

    /** The account settings (name, phone, password) are the sign-in's: without a user it signs in first. */
    public static void toAccountSetting(Activity activity, String title, String url, String from, int requestCode) {
        if (!BaseInfoUtils.isLogin()) {
            toLogin(activity);
        }
    }
}
