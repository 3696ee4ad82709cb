/*
 * One-tap login page for the phone number already known to the device. On view creation it binds
 * the views and shows the masked number from LoginFlow, using the user's last avatar only when the
 * numbers match. It then notifies the client listener, starts mobile authorization with the SIM
 * operator and access code held in LoginFlow, and requests fingerprint login. The submit button
 * repeats authorization through ThirdLoginPresenter, which reports back through the
 * ThirdLoginContract.View callbacks at the end of the class. The back key and the "change login"
 * link both switch to the SMS or password page, depending on PassportHelper.isSmsLoginDefault().
 */
package org.velreren.android.video.ui.account.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PDraweeView;

/**
 * 本机号码一键登录页
 */
public class LoginByMobileUI extends AbsMultiAccountUI implements View.OnClickListener, ThirdLoginContract.View {

    public static final String PAGE_TAG = "LoginByMobileUI";

    private PDraweeView avatar;
    private TextView tv_relogin_name;
    private TextView mProtocolTv;
    private OtherWayView other_way_view;

    private ThirdLoginPresenter mPresenter;

    @Override
    protected int getContentLayoutId() {
        // The tag is written into the shared LoginFlow when the layout id is requested, before the
        // view exists, so the flow already names this page while it is being built.
        LoginFlow.get().setPageTag(PAGE_TAG);
        return R.layout.psdk_login_mobile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // includeView must be assigned before initView(), because every findViewById lookup goes
        // through it.
        includeView = view;
        // The presenter is given this page as its view; login results come back through the
        // callbacks overridden below.
        mPresenter = new ThirdLoginPresenter(this);

        // initView() must run before initViewData(), which writes to the avatar, name and protocol
        // views that initView() binds.
        initView();
        initViewData();
        Passport.client().listener().onLoginUiCreated(mActivity.getIntent(), LoginFlow.get().getQrloginRpage());
        onUICreated();

        int vendorType = LoginFlow.get().getSimOperator();
        String accessCode = LoginFlow.get().getAccessCode();
        // Authorization is started as soon as the page appears, with the operator and access code
        // taken from LoginFlow; the remaining arguments are passed as 0, null and null.
        Passport.client().sdkLogin().mobileAuthorize(mActivity, vendorType, accessCode, 0, null, null);

        // The cast requires the host activity to be a PhoneAccountActivity; any other host throws
        // ClassCastException here.
        checkFingerLogin((PhoneAccountActivity) mActivity);
    }

    private void checkFingerLogin(final PhoneAccountActivity activity) {
        FingerLoginHelper.requestFingerLogin(activity, true);
    }

    private void initViewData() {
        UserInfo userInfo = Passport.getCurrentUser();
        // The current user's number is formatted with its area code, so it can be compared with
        // the security phone string that LoginFlow holds.
        String loginPhoneNumber = FormatStringUtils.getFormatNumber(userInfo.getAreaCode(), userInfo.getUserPhoneNum());
        String securityphone = LoginFlow.get().getSecurityphone();
        // The last avatar URI is loaded only when the numbers are equal and the icon is non-empty;
        // every other case shows the default login image.
        if (loginPhoneNumber.equals(securityphone)) {
            if (!PsdkUtils.isEmpty(userInfo.getLastIcon())) {
                avatar.setImageURI(Uri.parse(userInfo.getLastIcon()));
            } else {
                avatar.setImageResource(R.drawable.psdk_my_main_login_img);
            }
        } else {
            avatar.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        tv_relogin_name.setText(securityphone);

        PassportHelper.buildMobileLinkedProtocolText(mActivity, mProtocolTv);
    }

    public void initView() {
        avatar = (PDraweeView) includeView.findViewById(R.id.phone_avatar_icon);
        tv_relogin_name = (TextView) includeView.findViewById(R.id.tv_relogin_name);
        TextView tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        TextView tv_chg_login = (TextView) includeView.findViewById(R.id.tv_chg_login);
        mProtocolTv = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);

        tv_submit.setOnClickListener(this);
        // Submit is enabled unconditionally because this page has no input to validate.
        tv_submit.setEnabled(true);
        tv_chg_login.setOnClickListener(this);

        other_way_view = (OtherWayView) includeView.findViewById(R.id.other_way_view);
        other_way_view.setFragment(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the back key, consuming it; every other key returns false and is
        // left to default handling.
        boolean isTaken = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) { //后退键
            // Back reports mobile pingback 1, and submit reports 0 (see onClick).
            PassportPingback.mobileSdkPingback(1);
            sendChangeAccoutPingback();
            if (PassportHelper.isSmsLoginDefault()) {
                if (null != mActivity)
                    mActivity.replaceUIPage(PhoneAccountActivity.UiId.LOGIN_SMS.ordinal(), true, null);
            } else {
                if (null != mActivity)
                    mActivity.replaceUIPage(PhoneAccountActivity.UiId.LOGIN_PHONE.ordinal(), true, null);
            }
        } else {
            isTaken = false;
        }
        return isTaken;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PassportPingback.mobileSdkPingback(0);
            // Submit only delegates to the presenter; success or failure arrives later in
            // onThirdLoginSuccess or onThirdLoginFailed.
            mPresenter.mobileAuthorize(mActivity);
        } else if (id == R.id.tv_chg_login) {
            PassportPingback.click("psprt_other", getRpage());
            if (PassportHelper.isSmsLoginDefault()) {
                mActivity.replaceUIPage(PhoneAccountActivity.UiId.LOGIN_SMS.ordinal(), true, null);
            } else {
                mActivity.replaceUIPage(PhoneAccountActivity.UiId.LOGIN_PHONE.ordinal(), true, null);
            }
            sendChangeAccoutPingback();
        }
    }

    private void sendChangeAccoutPingback() {
        // Sends the SIM operator number as a string together with the fixed code "A6", for both
        // the back key and the change-login link.
        PassportPingback.sendMobileLoginPingback(String.valueOf(LoginFlow.get().getSimOperator()), "A6");
    }

    @Override
    protected void endLogin() {
        // The "actionid" extra defaults to 1 when absent; only 0 opens the UNDERLOGIN page, and
        // any other value shows the fingerprint guide dialog.
        int type = mActivity.getIntent().getIntExtra("actionid", 1);
        if (type == 0)
            mActivity.replaceUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal(), true, null);
        else {
            FingerLoginHelper.showFingerGuideDialog(mActivity);
        }
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected String getRpage() {
        // Maps the login origin to a page name: 1 gives quick_login2, 2 gives quick_login3, 3
        // gives quick_login4, and any other value, such as 0, gives quick_login1.
        int origin = LoginFlow.get().getMobileLoginOrigin();
        String rpage = origin == 1 ? "quick_login2" :
                origin == 2 ? "quick_login3" :
                        origin == 3 ? "quick_login4" : "quick_login1";
        return rpage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the other-way view, which handles its own alternative logins;
        // the null check covers a result that arrives before initView() has run.
        if (other_way_view != null) {
            other_way_view.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (other_way_view != null) {
            // The other-way view is released together with this page's views.
            other_way_view.release();
        }
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_login));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }


    @Override
    public void onThirdLoginFailed(int type) {
        PassportLog.d(PAGE_TAG, "onThirdLoginFailed");
        // After the failure toast, origin 3 falls back to the register page; otherwise the SMS or
        // password page opens, following the same default as the back key.
        Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_mobile_login_failed));
        if (LoginFlow.get().getMobileLoginOrigin() == 3) {
            mActivity.replaceUIPage(PhoneAccountActivity.UiId.REGISTER.ordinal(), true, null);
        } else if (PassportHelper.isSmsLoginDefault()) {
            mActivity.replaceUIPage(PhoneAccountActivity.UiId.LOGIN_SMS.ordinal(), true, null);
        } else {
            mActivity.replaceUIPage(PhoneAccountActivity.UiId.LOGIN_PHONE.ordinal(), true, null);
        }
    }

    @Override
    public void onThirdLoginSuccess(int type) {
        // The login type is stored in both places before the success toast; the fingerprint guide
        // dialog is then shown.
        PassportUtil.setLoginType(type);
        UserBehavior.setLastLoginWay(String.valueOf(type));
        Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_login_success));
        FingerLoginHelper.showFingerGuideDialog(mActivity);
    }

    @Override
    public void onLoginNewDevice() {
        Bundle bundle = new Bundle();
        // The device-verification page is opened with isSetPrimaryDevice set to false.
        bundle.putBoolean("isSetPrimaryDevice", false);
        mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_DEVICE.ordinal(), bundle);
    }

    @Override
    public void onLoginNewDeviceH5() {
        mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_DEVICE_H5.ordinal());
    }

    @Override
    public void onLoginProtect(String s) {
        ConfirmDialog.showLoginProtectTipsDialog(mActivity, s, getRpage());
    }

    @Override
    public void onLoginMustVerifyPhone() {
        // Both flags are set in LoginFlow before the verification entrance opens, so the flow is
        // already marked as a non-password third-party login when that page starts.
        LoginFlow.get().setThirdpartyLogin(true);
        LoginFlow.get().setPwdLogin(false);
        mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    @Override
    public void onShowDialogWhenRemoteSwiterOff(String title, String content) {
        // Only the content is shown; the title argument is not used.
        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, content, null);
    }

    @Override
    public void onShowReigsterProtocol(String agree, String disagree) {
        // The agree and disagree texts are not used; the dialog is built from the activity alone.
        ConfirmDialog.showRegisterProtocolDialog(mActivity);
    }
}
