/*
 * Declares what the host must supply to the pay SDK: the signed-in user's identity, cookie and
 * type, device and app ids, locale values, and the screens it opens, namely the web view, login,
 * phone binding and registration.
 */
package com.iqiyi.basepay.api.provider;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.basepay.api.web.WebParams;

/**
 * The host's account and app values, read through BaseInfoUtils.
 */
public interface AccountProvider {

    int getChannelId();

    void toWebview(Context context, WebParams params);

    boolean isLogin();

    String getUserId();

    String getUserName();

    String getUserIcon();

    String getAuthCookie();

    String getUserType();

    String getDeviceId();

    boolean isGoogleChannel();

    boolean isVipUser();

    String getPhoneNumber();

    String getEmail();

    String getNickname();

    void bindPhone(Activity activity);

    String getAppKey();

    String getQQAppId();

    String getPtid();

    String getAgentType();

    /**
     * ErrorDispatcher and AccountSettingNavigator both pass false for isSecondLogin.
     */
    void loginUser(Activity activity, boolean isSecondLogin);

    String getLanguage();

    String getRegion();

    String getCountryCode();

    String getPackageName();

    void toRegisterPage(Context context, String title, String url);

    String getAppId();
}
