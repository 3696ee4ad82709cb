/*
 * Offers a re-login dialog that sends an SMS code to the phone number remembered for this user,
 * then passes on to the code entry dialog. onCreateDialog builds the view, and initData reads the
 * finger flag from the arguments and picks the phone number and area code. The dialog then offers
 * finger login based on that flag. Submit calls getVerifyCodeNew, which shows the loading bar and
 * asks RegisterManager for a code with needVcodeCallback as the single place where results land.
 * If the server asks for slide verification, the callback opens it with SLIDE_REQUET_CODE, and
 * onActivityResult repeats the request with the returned token.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.constant.PassportConstants;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteReSmsLoginUI extends LiteBaseFragment implements View.OnClickListener {

    public static final String TAG = "LiteReSmsLoginUI";
    public static final String KEY_CHECK_FINGER = "key_check_finger";
    protected TextView tv_relogin_name;
    protected View mContentView;
    /**
     * Stays false unless the arguments say finger login was already checked; it is set in initData
     * and read right after it in onCreateDialog.
     */
    private boolean isAlreadyCheckFinger;
    protected TextView tv_submit;
    protected View rl_submit;
    /**
     * Links the slide verification launched in onSlideVerification to the check in
     * onActivityResult.
     */
    private static final int SLIDE_REQUET_CODE = 1899;
    protected String area_code;
    protected String phoneNumber;
    //人机校验需要
    private String mSlideToken;

    public static void show(FragmentActivity activity) {
        LiteReSmsLoginUI fragment = new LiteReSmsLoginUI();
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Use this variant to pass "KEY_FINGER_FROM", which initData turns into isAlreadyCheckFinger.
     */
    public static void show(FragmentActivity activity, Bundle bundle) {
        LiteReSmsLoginUI fragment = new LiteReSmsLoginUI();
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_lite_login_resms, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentView = getContentView();
        TextView protocolText = (TextView) mContentView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity, protocolText);

        initTopLeftTex(mContentView, getRpage());
        TextView tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        String mTitle = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(mTitle)) {
            tv_title.setText(mTitle);
        }
        rl_submit = mContentView.findViewById(R.id.rl_submit);
        tv_relogin_name = (TextView) mContentView.findViewById(R.id.tv_relogin_name);

        // Only rl_submit uses this fragment as its listener, which is why onClick only tests
        // R.id.rl_submit.
        rl_submit.setOnClickListener(this);
        mContentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PassportPingback.clickL("psprt_close", getRpage());
                // Finishes the whole host activity instead of only dismissing the dialog.
                mActivity.finish();
            }
        });
        // Must run after tv_relogin_name is found and before checkFingerLogin, because it sets
        // both isAlreadyCheckFinger and phoneNumber.
        initData();
        PassportPingback.showL(getRpage());
        PViewConfig.apply(mContentView);
        checkFingerLogin(mActivity, isAlreadyCheckFinger);
        return createDialog(mContentView);
    }

    @Override
    public void checkFingerLogin(AccountBaseActivity activity, boolean isAlreadyCheckFinger) {
        if (isAlreadyCheckFinger) {
            FingerLoginHelper.showRequestFingerLoginDialog(activity, phoneNumber);
        } else {
            FingerLoginHelper.requestFingerLogin(mActivity, true);
        }
    }

    private void getVerifyCodeNew(boolean usingToken) {
        // Loading is shown before every request, and each needVcodeCallback branch dismisses it.
        showLoading();
        // With this class's page "re_sms_login", the second test is false, so "sl_login" is sent
        // even when the last login way was "LoginBySMSUI". "sl_relogin" is sent only if an
        // override of getRpage returns "sms_login_embed".
        if ("LoginBySMSUI".equals(UserBehavior.getLastLoginWay()) && getRpage().equals("sms_login_embed")) {
            PassportPingback.clickL("sl_relogin", getRpage());
        } else {
            PassportPingback.clickL("sl_login", getRpage());
        }
        // true comes only from onActivityResult, after slide verification has produced
        // mSlideToken.
        if (usingToken) {
            RegisterManager.getInstance().getSmsCodeWithSlideToken(getRequestType(), phoneNumber, area_code, mSlideToken, needVcodeCallback);
        } else {
            RegisterManager.getInstance().getSmsCode(getRequestType(), phoneNumber, area_code, needVcodeCallback);
        }
    }


    /**
     * Passed with the request code when slide verification is launched; it can be overridden.
     */
    protected Fragment getFragment() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored here, and a non-OK result does nothing, so the user
        // stays on this dialog.
        if (requestCode == SLIDE_REQUET_CODE) {
            String token = null;
            if (Activity.RESULT_OK == resultCode) {
                // A missing Intent leaves the token null, yet the token path is still taken.
                if (data != null) {
                    token = data.getStringExtra("token");
                }
                mSlideToken = token;
                getVerifyCodeNew(true);
            }
        }
    }

    @Override
    protected int getPageAction() {
        return RequestTypeMapper.PAGE_ACTION_SMSLOGIN;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (R.id.rl_submit == id) {
            getVerifyCodeNew(false);
        }
    }

    protected String getRpage() {
        return "re_sms_login";
    }

    protected void initData() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // getInt returns 0 for a missing key, so a bundle without "KEY_FINGER_FROM" counts as
            // not checked.
            isAlreadyCheckFinger = mBundle.getInt("KEY_FINGER_FROM") == PassportConstants.VALUE_FINGER_ALREDY_CHECKED;
        }

        UserInfo userInfo = Passport.getCurrentUser();
        // The number saved at logout takes precedence; the current user's number is used only when
        // that one is empty. The area code always comes from the current user.
        phoneNumber = PassportUtil.getUserPhoneWhenLogout();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = userInfo.getUserPhoneNum();
        }
        area_code = userInfo.getAreaCode();

        // The text shown combines the area code and the number, so both must be set before this
        // line.
        String username = FormatStringUtils.getFormatNumber(area_code, phoneNumber);
        tv_relogin_name.setText(username);
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        finishActivity();
    }
    
    /**
     * Every branch dismisses the loading bar that getVerifyCodeNew showed.
     */
    private GetSmsCodeCallback needVcodeCallback = new GetSmsCodeCallback() {
        @Override
        public void onSuccess() {
            dismissLoading();
            Passport.basecore().toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
            // These keys carry the number, area code and page action into the verification dialog,
            // which is shown before this dialog is dismissed.
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", area_code);
            bundle.putInt("page_action_vcode", getPageAction());
            LoginFlow.get().setThirdpartyLogin(false);
            LiteSmsVerifyUI.show(mActivity.getSupportFragmentManager(), "LiteSmsVerifyUI", bundle);
            dismiss();
        }

        @Override
        public void onFailed(String code, String msg) {
            //短信验证码接口，错误码
            PassportPingback.appendL(getRpage(), code);
            dismissLoading();
            Passport.basecore().toast(mActivity, msg);
        }

        @Override
        public void onNetworkError() {
            dismissLoading();
            PassportPingback.clickL("psprt_timeout", getRpage());
            Passport.basecore().toast(mActivity, R.string.psdk_net_err);
        }

        @Override
        public void onNeedVcode(String msg) {
            dismissLoading();
            Passport.basecore().toast(mActivity, msg);
        }

        @Override
        public void onVerifyUpSMS() {
            dismissLoading();
            PassportPingback.clickL("psprt_P00174", getRpage());

            // The left button only records an event and closes the prompt. The right one opens
            // PhoneAccountActivity with actionid 26 and the same number, area code and page
            // action, then finishes the current activity.
            ConfirmDialog.show(mActivity,
                    getString(R.string.psdk_sms_over_limit_tips),
                    getString(R.string.psdk_btn_cancel),
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            PassportPingback.clickL("psprt_P00174_1/2", getRpage());
                        }
                    },
                    getString(R.string.psdk_sms_btn_use_up),
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            LoginFlow.get().setThirdpartyLogin(false);
                            Intent intent = new Intent();
                            intent.setClass(mActivity, PhoneAccountActivity.class);
                            intent.putExtra("actionid", 26);
                            intent.putExtra("phoneNumber", phoneNumber);
                            intent.putExtra("areaCode", area_code);
                            intent.putExtra("page_action_vcode", getPageAction());
                            mActivity.startActivity(intent);
                            mActivity.finish();
                            PassportPingback.clickL("psprt_P00174_2/2", getRpage());
                        }
                    });
        }

        @Override
        public void onSlideVerification() {
            dismissLoading();
            // The result returns through onActivityResult under SLIDE_REQUET_CODE, which retries
            // getVerifyCodeNew(true).
            PassportHelper.toSlideVerification(mActivity, getFragment(), SLIDE_REQUET_CODE);
        }
    };
}
