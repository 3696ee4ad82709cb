package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.iqiyi.cable.process.ProcessUtils;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLogin;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * Forwards each third-party login request to the Passport SDK and turns its result callbacks into
 * calls on the view passed to the constructor.
 */
public class ThirdLoginPresenter implements ThirdLoginContract.Presenter{

    private ThirdLoginContract.View mView;

    public ThirdLoginPresenter(ThirdLoginContract.View view){
        this.mView = view;
    }

    @Override
    public void initFacebookSdk() {
        Passport.client().sdkLogin().facebook_init(mView, ThirdLoginPresenter.this);
    }

    @Override
    public void doFacebookLogin(Fragment fragment) {
        Passport.client().sdkLogin().doFacebookLogin(fragment);
    }

    @Override
    public void onFacebookLoginResult(int requestCode, int resultCode, Intent data) {
        Passport.client().sdkLogin().onFacebookLoginResult(requestCode, resultCode, data);
    }

    @Override
    public void initHuaweiLogin(Activity activity) {

    }

    @Override
    public void thirdpartyLogin(final int loginType, final String userName, String userIcon, String expireIn, String refreshToken) {
        // Every callback except beforeLogin dismisses the loading that beforeLogin showed before
        // it hands the result to the view, so each path leaves the view idle. The final loginType
        // is captured so the view learns which provider finished.
        ThirdpartyLogin.login(loginType, userName, userIcon, expireIn, refreshToken, "", new ThirdpartyLoginCallback() {
            @Override
            public void beforeLogin() {
                mView.showLoading();
            }

            @Override
            public void onSuccess() {
                mView.dismissLoading();
                mView.onThirdLoginSuccess(loginType);
            }

            @Override
            public void onFailed() {
                mView.dismissLoading();
                mView.onThirdLoginFailed(loginType);
            }

            @Override
            public void onNewDevice() {
                mView.dismissLoading();
                mView.onLoginNewDevice();
            }

            @Override
            public void onNewDeviceH5() {
                mView.dismissLoading();
                mView.onLoginNewDeviceH5();
            }

            @Override
            public void onProtect(String uid) {
                mView.dismissLoading();
                mView.onLoginProtect(uid);
            }

            @Override
            public void onMustVerifyPhone() {
                mView.dismissLoading();
                mView.onLoginMustVerifyPhone();
            }

            @Override
            public void onRemoteSwitchOff(String title, String msg) {
                mView.dismissLoading();
                mView.onShowDialogWhenRemoteSwiterOff(title, msg);
            }

            @Override
            public void onShowRegisterDialog(String title, String subtitle) {
                mView.dismissLoading();
                mView.onShowReigsterProtocol(title, subtitle);
            }
        });
    }



    @Override
    public void doHuaweiLogin() {

    }

    @Override
    public void doWeixinLogin(Activity activity) {
        PassportHelper.doWeixinLogin(activity);
    }

    @Override
    public void doSinaWeiboSdkLogin(Context context) {
        Passport.client().sdkLogin().doWeiboSDKLogin(context, mView, ThirdLoginPresenter.this);
    }

    @Override
    public void doQQSdkLogin(Context context) {
        Passport.client().sdkLogin().doQQSDKLogin(context, mView, ThirdLoginPresenter.this);
    }

    @Override
    public void doMobileSdkLogin(final String token) {
        // An empty token fails at once without a network request.
        if (PsdkUtils.isNotEmpty(token)) {
            ThirdpartyLogin.getAuthcookieByMobileToken(token, new ICallback() {
                @Override
                public void onSuccess(Object result) {
                    // origin 3: the mobile login was started as a registration
                    if (LoginFlow.get().getMobileLoginOrigin() == 3) {
                        PassportPingback.show("quick_regok");
                    } else {
                        PassportPingback.show("quick_logok");
                    }
                    mView.dismissLoading();
                    // Mobile-token login always reports type 15, on success and on every failure,
                    // so view handlers have to match that value.
                    mView.onThirdLoginSuccess(15);
                }

                @Override
                public void onFailed(Object result) {
                    if ("P01118".equals(result)) {
                        mView.dismissLoading();
                        mView.onShowReigsterProtocol("", "");
                    } else if ("P01119".equals(result)) {
                        doMobileSdkLogin(token);
                    } else {
                        mView.dismissLoading();
                        mView.onThirdLoginFailed(15);
                    }
                    // Sent after every failure, including the repeat branch, so each repeated
                    // attempt adds its own pingback.
                    PassportPingback.sendMobileLoginPingback(String.valueOf(LoginFlow.get().getSimOperator()), "A9");
                }
            });
        } else {
            ProcessUtils.execute(new Runnable() {
                @Override
                public void run() {
                    mView.dismissLoading();
                    mView.onThirdLoginFailed(15);
                }
            });
        }
    }

    @Override
    public void mobileAuthorize(Context context) {
        // Loading is shown before the SDK call, and this presenter is passed as the callback for
        // its result.
        mView.showLoading();

        int simOperator = LoginFlow.get().getSimOperator();

        String accessCode = LoginFlow.get().getAccessCode();

        Passport.client().sdkLogin().mobileAuthorize(context, simOperator, accessCode, 0, this, null);
    }
}
