/*
 * Runs a third-party login inside a web view and routes each outcome the SDK reports to the next
 * account page. onViewCreated requires an SNSType in the activity's transform data and finishes
 * the activity when it is missing. Otherwise it sets up the title and back button, attaches
 * mThirdpartyLoginCallback and starts login with login_type. The callback dismisses the loading
 * bar, then records and announces a success, or falls back to the phone login page on failure. It
 * also opens device verification, phone verification, protection, switch-off or registration
 * dialogs and pages.
 */
package org.velreren.android.video.ui.account.sns;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyWebView;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.AbsMultiAccountUI;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

/**
 * 第三方登录引导页面
 */
public class PhoneSNSLogin extends AbsMultiAccountUI {
    private static final String TAG = "PhoneSNSLogin";
    private ThirdpartyWebView thirdpartyWebView;
    private SNSType mSnsType;

    /**
     * Every handler except beforeLogin dismisses the loading bar that beforeLogin shows;
     * onMustVerifyPhone does so only while the fragment is added.
     */
    private ThirdpartyLoginCallback mThirdpartyLoginCallback = new ThirdpartyLoginCallback() {
        @Override
        public void beforeLogin() {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
        }

        @Override
        @SuppressLint("StringFormatInvalid")
        public void onSuccess() {
            mActivity.dismissLoadingBar();
            // Stores the login type and the last login way before any navigation, so both are
            // recorded on either branch below.
            PassportUtil.setLoginType(mSnsType.login_type);
            UserBehavior.setLastLoginWay(String.valueOf(mSnsType.login_type));
            // Each listed login_type sends its own pingback key; any other type sends none.
            switch (mSnsType.login_type) {
                case 2:
                    PassportPingback.show("mba3rdlgnok_wb");
                    break;
                case 5:
                    PassportPingback.show("mba3rdlgnok_zfb");
                    break;
                case 4:
                    PassportPingback.show("mba3rdlgnok_QQ");
                    break;
                case 28:
                    PassportPingback.show("mba3rdlgnok_fb");
                    break;
                case 32:
                    PassportPingback.show("mba3rdlgnok_gg");
                    break;
            }
            Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_login_success,
                    mActivity.getString(PassportHelper.getNameByLoginType(mSnsType.login_type))));

            // Goes to the bind-phone page, replacing this one, when the verification state is
            // anything but 1 and the helper asks for a phone bind after login; otherwise it
            // continues with the inherited multi-account check.
            if (PassportUtil.getVerificationState() != 1 && PassportHelper.isNeedToBindPhoneAfterLogin()) {
                mActivity.replaceUIPage(PhoneAccountActivity.UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
            } else {
                isSatisfyMultiAccount();
            }
        }

        @Override
        @SuppressLint("StringFormatInvalid")
        public void onFailed() {
            mActivity.dismissLoadingBar();
            Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_login_fail,
                    mActivity.getString(PassportHelper.getNameByLoginType(mSnsType.login_type))));
            // An exception from opening the page is logged and not rethrown.
            try {
                mActivity.openUIPage(PhoneAccountActivity.UiId.LOGIN_PHONE.ordinal());
            } catch (Exception e) {
                PassportLog.d(TAG, "openUIPage:%s", e.getMessage());
            }
        }

        @Override
        public void onNewDevice() {
            mActivity.dismissLoadingBar();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSetPrimaryDevice", false);
            mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_DEVICE.ordinal(), bundle);
        }

        @Override
        public void onNewDeviceH5() {
            mActivity.dismissLoadingBar();
            mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_DEVICE_H5.ordinal());
        }

        @Override
        public void onProtect(String url) {
            mActivity.dismissLoadingBar();
            ConfirmDialog.showLoginProtectTipsDialog(mActivity, url, getRpage());
        }

        @Override
        public void onMustVerifyPhone() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                // Marks the pending login in LoginFlow as third-party and not password based
                // before the verification entrance page opens.
                LoginFlow.get().setThirdpartyLogin(true);
                LoginFlow.get().setPwdLogin(false);
                mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
            }
        }

        @Override
        public void onRemoteSwitchOff(String title, String msg) {
            mActivity.dismissLoadingBar();
            ConfirmDialog.showWhenRemoteSwiterOff(mActivity, msg, null);
        }

        @Override
        public void onShowRegisterDialog(String title, String msg) {
            mActivity.dismissLoadingBar();
            ConfirmDialog.showRegisterProtocolDialog(mActivity);
        }

    };


    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_sns_webview;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        includeView = contentView;

        Object obj = mActivity.getTransformData();
        if (obj instanceof SNSType) {
            mSnsType = (SNSType) obj;
        }

        // Without an SNSType the activity is closed, and the method returns before initView and
        // the web view setup, both of which read mSnsType.
        if (null == mSnsType) {
            mActivity.finish();
            return;
        } else {
            initView();
        }

        thirdpartyWebView = (ThirdpartyWebView) includeView.findViewById(R.id.thirdpartyWebView);
        thirdpartyWebView.setThirdpartyLoginCallback(mThirdpartyLoginCallback);
        // The callback is attached before login starts so that login outcomes reach it.
        thirdpartyWebView.login(mSnsType.login_type);
        PViewConfig.apply(mActivity);
    }

    public void initView() {
        ((TextView) includeView.findViewById(R.id.phoneTopMyAccountBack))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Clears the transform data to false before going back; if sending the
                        // back key throws, the activity is finished instead.
                        mActivity.setTransformData(false);
                        try {
                            mActivity.sendBackKey();
                        } catch (Exception e) {
                            mActivity.finish();
                        }
                    }
                });
        TextView tvTitle = (TextView) includeView.findViewById(R.id.phoneTitle);
        // If the name lookup for login_type throws, the error is logged and the title falls back
        // to a fixed string.
        try {
            tvTitle.setText(mActivity.getString(PassportHelper.getNameByLoginType(mSnsType.login_type)));
        } catch (Exception e) {
            PassportLog.d(TAG, "getNameByLoginType:%s", e.getMessage());
            tvTitle.setText("三方登录");
        }
    }

    @Override
    protected String getPageTag() {
        return "";
    }

    /**
     * onProtect passes this result to the login-protect dialog.
     */
    @Override
    protected String getRpage() {
        return "";
    }

    @Override
    protected void endLogin() {
        // Hook override that shows the fingerprint-login guide dialog.
        FingerLoginHelper.showFingerGuideDialog(mActivity);
    }
}
