/*
 * Splits the password login page into a View, which shows and hides a loading state and hears the
 * outcome of an attempt, and a Presenter, which starts an attempt from an area code, account name
 * and password, with an image code or slide token on a retry.
 */
package com.iqiyi.passportsdk.login;

import com.iqiyi.passportsdk.bean.CheckEnvResult;

/**
 * The password login page and its presenter.
 */
public interface PwdLoginContract {

    interface View {
        void showLoading();

        void dismissLoading();

        void onLoginNetworkError();

        void onLoginSuccess();

        void onLoginFailed(String failReason, String msg);

        void onLoginNewDevice();

        void onLoginNewDeviceH5();

        void onLoginVcode(String msg);

        void onLoginProtect(String msg);

        void onLoginMustVerifyPhone();

        void onLoginSlideVerification(String msg);

        void onDisableAlterWhenLogin(String msg);

        /**
         * Gets the code, message, token, level and auth type of a risk-check reply.
         */
        void onP00223(CheckEnvResult result);
    }

    interface Presenter {
        void login(String areaCode, String name, String password);

        void loginWithVcode(String areaCode, String name, String password, String vcode);

        void loginWithSlideToken(String areaCode, String name, String password, String slideToken);
    }
}
