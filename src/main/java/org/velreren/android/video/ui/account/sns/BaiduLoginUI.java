/*
 * Embeds the SAPI login page as a page inside the multi-account login flow, then turns a
 * successful web authorization into a passport login. When authorization succeeds,
 * bdussExchangeAtoken reads the current SAPI session and exchanges its bduss for an OAuth access
 * token. It then calls ThirdpartyLogin.login with type 1. mThirdpartyLoginCallback routes the
 * result to a success toast, phone binding, device verification, or a protection or register
 * dialog. mSapiAccout and mOauthResult carry the session and token between the two asynchronous
 * steps, and the web view exists only after onViewCreated.
 */
package org.velreren.android.video.ui.account.sns;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.OAuthResult;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.SapiUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLogin;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.AbsMultiAccountUI;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class BaiduLoginUI extends AbsMultiAccountUI {

    /**
     * A web authorization here only starts the passport login; the page stays open until the
     * third-party callback decides what comes next.
     */
    private AuthorizationListener authorizationListener = new AuthorizationListener() {
        @Override
        public void onSuccess() {
            // 登录授权成功
            bdussExchangeAtoken();
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            // 登录授权失败
            showFailToast();
        }
    };

    /**
     * Outcomes of ThirdpartyLogin.login. Most branches first dismiss the loading bar shown in
     * bdussExchangeAtoken.
     */
    private ThirdpartyLoginCallback mThirdpartyLoginCallback = new ThirdpartyLoginCallback() {
        @Override
        public void beforeLogin() {
        }

        @Override
        public void onSuccess() {
            // Login type and last login way are both recorded as 1, the same type passed to
            // ThirdpartyLogin.login.
            PassportUtil.setLoginType(1);
            UserBehavior.setLastLoginWay(String.valueOf(1));
            PassportPingback.show("mba3rdlgnok_bd");

            showSuccessToast();

            // Phone binding opens only when the verification state is not 1 and binding after
            // login is required. Otherwise the page is closed and the multi-account check runs.
            if (PassportUtil.getVerificationState() != 1 && PassportHelper.isNeedToBindPhoneAfterLogin()) {
                mActivity.replaceUIPage(PhoneAccountActivity.UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
            } else {
                mActivity.sendBackKey();
                isSatisfyMultiAccount();
            }
        }

        @Override
        public void onFailed() {
            showFailToast();
        }

        @Override
        public void onNewDevice() {
            // Device verification pages open with the loading bar dismissed. The native page
            // receives isSetPrimaryDevice=false.
            mActivity.dismissLoadingBar();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSetPrimaryDevice", false);
            mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_DEVICE.ordinal(),
                    bundle);
        }

        @Override
        public void onNewDeviceH5() {
            mActivity.dismissLoadingBar();
            mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_DEVICE_H5.ordinal());
        }

        @Override
        public void onProtect(String tips) {
            mActivity.dismissLoadingBar();
            ConfirmDialog.showLoginProtectTipsDialog(mActivity, tips, getRpage());
        }

        @Override
        public void onMustVerifyPhone() {
            // These branches run only while isAdded() is true; otherwise the callback does
            // nothing.
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                // These flags tell the verification entrance that this is a third-party login, not
                // a password login.
                LoginFlow.get().setThirdpartyLogin(true);
                LoginFlow.get().setPwdLogin(false);
                mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
            }
        }

        @Override
        public void onRemoteSwitchOff(String url, String tips) {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                ConfirmDialog.showWhenRemoteSwiterOff(mActivity, tips, null);
            }
        }

        @Override
        public void onShowRegisterDialog(String name, String pic) {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                ConfirmDialog.showRegisterProtocolDialog(mActivity);
            }
        }
    };

    /**
     * The session is captured in bdussExchangeAtoken and read again in the oauth success callback
     * for its uid and username.
     */
    private SapiAccount mSapiAccout;
    private OAuthResult mOauthResult;

    /**
     * Shows the loading bar, then asynchronously requests an OAuth token for the current session's
     * bduss. On success, the uid, username, access token and expiresIn go to
     * ThirdpartyLogin.login, with expiresIn as a string (for example 3600 becomes "3600") and an
     * empty sixth argument. On failure, the fail toast also clears the loading bar.
     */
    private void bdussExchangeAtoken() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
        mSapiAccout = SapiAccountManager.getInstance().getSession();
        SapiAccountManager.getInstance().getAccountService().oauth(new SapiCallback<OAuthResult>() {
            @Override
            public void onSuccess(OAuthResult oAuthResult) {
                mOauthResult = oAuthResult;
                ThirdpartyLogin.login(1, mSapiAccout.uid, mSapiAccout.username,
                        mOauthResult.accessToken, mOauthResult.expiresIn + "", "", mThirdpartyLoginCallback);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(OAuthResult oAuthResult) {
                showFailToast();
            }

            @Override
            public void onStart() {
            }
        }, mSapiAccout.bduss);
    }

    @SuppressLint("StringFormatInvalid")
    private void showFailToast() {
        // Fills the generic fail text with the provider title. Dismissing the loading bar here
        // ends every failure path.
        Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_login_fail,
                mActivity.getString(R.string.psdk_sns_title_baidu)));
        mActivity.dismissLoadingBar();
    }

    @SuppressLint("StringFormatInvalid")
    private void showSuccessToast() {
        Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_login_success,
                mActivity.getString(R.string.psdk_sns_title_baidu)));
        mActivity.dismissLoadingBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized in onCreate, before onViewCreated looks up the web view.
        Passport.client().sdkLogin()
                .initBaiduSapi();
    }

    private SapiWebView sapiWebView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_layout_sapi_webview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // includeView must be set before setupViews, which finds the web view through it.
        includeView = view;
        setupViews();
        PViewConfig.apply(mActivity);
    }

    protected void setupViews() {
        sapiWebView = (SapiWebView) includeView.findViewById(R.id.sapi_webview);

        addCustomView();

        // WEB交互界面完结
        // 当Web端的finish()事件触发后，需要进行的逻辑
        sapiWebView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                mActivity.sendBackKey();
            }
        });

        sapiWebView.setAuthorizationListener(authorizationListener);
        // 登录
        sapiWebView
                .loadLogin(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the web view, which is assigned only in onViewCreated.
        sapiWebView.onAuthorizedResult(requestCode, resultCode, data);
    }

    @Override
    protected String getRpage() {
        // Both page identifiers are empty strings. getRpage is the value onProtect passes to the
        // protection dialog.
        return "";
    }

    @Override
    protected String getPageTag() {
        return "";
    }

    /**
     * Ends the login by showing the fingerprint guide dialog.
     */
    @Override
    protected void endLogin() {
        //指纹登录引导弹窗
        FingerLoginHelper.showFingerGuideDialog(mActivity);
    }

    /**
     * 添加自定义视图
     */
    private void addCustomView() {
        /**
         * 显示自定义的"没有可用的网络"视图
         */
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Same error views and progress bar as BaiduBaseActivity.addCustomView, but the inflater
        // and context come from mActivity.
        final View noNetworkView = inflater.inflate(R.layout.psdk_load_data_exception_hint, null);
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                sapiWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        noNetworkView.setVisibility(View.INVISIBLE);
                        sapiWebView.reload();
                    }
                });
            }
        });
        sapiWebView.setNoNetworkView(noNetworkView);
        /**
         * 显示自定义的"连接超时"视图
         */
        final View timeoutView = inflater.inflate(R.layout.psdk_load_data_exception, null);
        timeoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                sapiWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        timeoutView.setVisibility(View.INVISIBLE);
                        sapiWebView.reload();
                    }
                });
            }
        });
        sapiWebView.setTimeoutView(timeoutView);

        /**
         * 添加进度条
         */
        try {
            // Unlike the activity version, a failure while building the progress bar is caught
            // without logging.
            final ProgressBar progressBar = new ProgressBar(mActivity, null,
                    android.R.attr.progressBarStyleHorizontal);
            final AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, SapiUtils.dip2px(mActivity, 2.0F),
                    0, 0);
            progressBar.setLayoutParams(layoutParams);
            sapiWebView.setProgressBar(progressBar);
        } catch (Throwable ignore) {
        }
    }
}
