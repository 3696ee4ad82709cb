/*
 * Declares the two sides of a third-party login screen: View receives results and prompts, and
 * Presenter starts each sign-in flow. Every member is abstract, so the shown code holds no state
 * or call order of its own.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public interface ThirdLoginContract {
    /**
     * Callbacks a screen implements; the loginType passed to the success and failure methods tells
     * which sign-in flow finished.
     */
    interface View {
        void onThirdLoginSuccess(int loginType);

        void onThirdLoginFailed(int loginType);

        void onShowDialogWhenRemoteSwiterOff(String code, String message);

        void onShowReigsterProtocol(String oauthCode, String token);

        void showLoading();

        void dismissLoading();

        void onLoginNewDevice();

        void onLoginNewDeviceH5();

        void onLoginMustVerifyPhone();

        void onLoginProtect(String url);
    }

    /**
     * Actions a screen triggers, one per sign-in channel plus a generic thirdpartyLogin; all of
     * them return void.
     */
    interface Presenter {

        void doWeixinLogin(Activity activity);

        void initFacebookSdk();

        void doFacebookLogin(Fragment fragment);

        void onFacebookLoginResult(int invokeType, int resultCode, Intent data);

        void doSinaWeiboSdkLogin(Context context);

        void doQQSdkLogin(Context context);

        void initHuaweiLogin(Activity activity);

        void doHuaweiLogin();

        void mobileAuthorize(Context context);

        void doMobileSdkLogin(String token);

        void thirdpartyLogin(int loginType, String code, String code1, String code2, String code3);
    }
}
