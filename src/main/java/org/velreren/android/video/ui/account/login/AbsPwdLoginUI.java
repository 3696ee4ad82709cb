/*
 * Shared base for password login pages. Subclasses supply the account name, the area code and
 * name, and the fragment; this class binds the common views, sends logins through a
 * PwdLoginPresenter, and routes each presenter callback to a dialog, page or toast. The captcha
 * dialog is created the first time the server asks for a code and is kept afterwards, so later
 * login clicks reopen it and resubmit through onVcodeGet. Slide checks return through
 * onActivityResult under request codes 2 and 3 and retry the login with a token. A successful
 * login moves on to insecure-account handling, phone binding, or the inherited multi-account step,
 * which ends in endLogin. Most callbacks do nothing when the fragment is no longer added.
 */
package org.velreren.android.video.ui.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.PwdLoginContract;
import com.iqiyi.passportsdk.login.PwdLoginPresenter;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.VcodeEnterDialog;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.login.helper.PassportIdTransfer;
import org.velreren.android.video.ui.account.util.PassportHelper;

public abstract class AbsPwdLoginUI extends AbsMultiAccountUI
        implements View.OnClickListener, PwdLoginContract.View, VcodeEnterDialog.IVcodeGetter {
    /**
     * Request codes for the two slide checks; onActivityResult retries the login with the slide
     * token for both.
     */
    protected static final int REQUEST_CODE_TO_SLIDE_VERIFICTION = 2;
    protected static final int REQUEST_CODE_TO_SLIDE_INSPECT_PWD_LOGIN = 3;
    /**
     * Created in onViewCreated, so login, onVcodeGet and onActivityResult rely on the view already
     * existing.
     */
    private PwdLoginContract.Presenter loginPresenter;
    /**
     * Null until onLoginVcode first assigns it, and never cleared here. Once set, every login
     * click shows it instead of calling the presenter directly.
     */
    private VcodeEnterDialog vcodeEnterDialog;
    protected TextView tv_login;
    protected TextView tv_help;
    protected ImageView img_delete_b;
    protected EditText et_pwd;
    protected OtherWayView mOtherWayView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must be a PhoneAccountActivity, or this cast fails.
        mActivity = (PhoneAccountActivity) context;
    }

    @Override
    public void onViewCreated(View splitView, Bundle savedInstanceState) {
        super.onViewCreated(splitView, savedInstanceState);
        // Must be set before initBaseView, which looks up every view through includeView.
        includeView = splitView;
        loginPresenter = new PwdLoginPresenter(this);
        initBaseView();
        Passport.client().listener().onLoginUiCreated(mActivity.getIntent(), getRpage());
    }

    protected abstract String getName();

    protected abstract String getAreaCode();

    protected abstract String getAreaName();

    protected abstract Fragment getCurrentFragment();

    /**
     * Turning off either the help entry or the forget-password entry hides the shared line_help
     * divider.
     */
    public void initBaseView() {
        mOtherWayView = (OtherWayView) includeView.findViewById(R.id.other_way_view);
        mOtherWayView.setFragment(getCurrentFragment());
        tv_help = (TextView) includeView.findViewById(R.id.tv_help);
        tv_login = (TextView) includeView.findViewById(R.id.tv_login);
        et_pwd = (EditText) includeView.findViewById(R.id.et_pwd);
        final CheckBox cb_show_passwd = (CheckBox) includeView.findViewById(R.id.cb_show_passwd);
        TextView tv_forget_pwd = (TextView) includeView.findViewById(R.id.tv_forget_pwd);
        img_delete_b = (ImageView) includeView.findViewById(R.id.img_delete_b);
        tv_login.setOnClickListener(this);
        if (Passport.uiconfig().isShowHelpFeedback()) {
            tv_help.setOnClickListener(this);
        } else {
            includeView.findViewById(R.id.line_help).setVisibility(View.GONE);
            tv_help.setVisibility(View.GONE);
        }
        if (Passport.uiconfig().isShowForgetPassword()) {
            tv_forget_pwd.setOnClickListener(this);
        } else {
            includeView.findViewById(R.id.line_help).setVisibility(View.GONE);
            tv_forget_pwd.setVisibility(View.GONE);
        }
        img_delete_b.setOnClickListener(this);

        //隐藏或显示密码
        cb_show_passwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    PassportPingback.click("psprt_swvisi", getRpage());
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                et_pwd.setSelection(et_pwd.length());
                UserBehavior.setPasswordShow(isChecked);
            }
        });

        // Restores the saved visibility. If the saved value differs from the checkbox's current
        // state, setChecked also fires the listener above, which sends its pingback and saves the
        // value again.
        boolean isPasswordShow = UserBehavior.isPasswordShow();
        if (isPasswordShow) {
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        cb_show_passwd.setChecked(isPasswordShow);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.tv_login) {
            // Disabled to stop repeated submits. dismissLoading enables it again, or login does so
            // directly when the captcha dialog is reused.
            refreshLoginBtnEnable(false);
            login();
        } else if (id == R.id.tv_help) {
            PassportPingback.click("psprt_help", getRpage());
            Passport.client().startOnlineServiceActivity(mActivity);
        } else if (id == R.id.tv_forget_pwd) {
            toModifyPasswordUI();
        } else if (id == R.id.img_delete_b) {
            et_pwd.setText(null);
        }
    }

    private void login() {
        // Every direct login click clears all stored tokens first. onVcodeGet does not.
        PassportHelper.clearAllTokens();
        PassportPingback.click("login_btn", getRpage());
        if (vcodeEnterDialog != null) {
            // No request runs here, so the button is enabled again right away.
            refreshLoginBtnEnable(true);
            // No request is sent here. The code entered in the dialog comes back through
            // onVcodeGet, which repeats the login with it.
            vcodeEnterDialog.show(mActivity.getSupportFragmentManager(), getPageTag());
        } else {
            // The area name is stored in LoginFlow before each request, on both the direct path
            // and the vcode path.
            LoginFlow.get().setNewdevice_areaName(getAreaName());
            loginPresenter.login(getAreaCode(), getName(), et_pwd.getText().toString());
        }
        PassportHelper.hideSoftkeyboard(mActivity);
    }

    /**
     * Same request as the direct path, plus the captcha code, sent through loginWithVcode.
     */
    public void onVcodeGet(String vcode) {
        PassportPingback.click("login_btn", getRpage());
        LoginFlow.get().setNewdevice_areaName(getAreaName());
        loginPresenter.loginWithVcode(getAreaCode(), getName(), et_pwd.getText().toString(), vcode);
    }

    /**
     * A null message falls back to the default wrong-password text. The three buttons lead to SMS
     * login, to password reset, or only report the cancel; each pingback uses the rpage passed in,
     * not getRpage.
     */
    private void showRetrievePasswordDialog(String message, final String rpage) {
        if (message == null) {
            message = mActivity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_text);
        }
        ConfirmDialog.showRetrievePasswordDialog(
                mActivity,
                message,
                mActivity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn1),
                new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        PassportPingback.click("psprt_go2sl", rpage);
                        Bundle bundle = new Bundle();
                        bundle.putString("areaCode", getAreaCode());
                        bundle.putString("areaName", getAreaName());
                        // The name is pre-filled as a phone number only when its length is valid
                        // for the area code; otherwise the SMS page gets no number.
                        if (PsdkUtils.isPhoneLengthValid(getAreaCode(), getName())) {
                            bundle.putString("phoneNumber", getName());
                        }
                        mActivity.openUIPage(PhoneAccountActivity.UiId.LOGIN_SMS.ordinal(), bundle);
                    }

                },
                mActivity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn2),
                new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        PassportPingback.click("lost_pwd", rpage);
                        toModifyPasswordUI();
                    }
                },
                mActivity.getString(R.string.psdk_btn_cancel),
                new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        PassportPingback.click("psprt_cncl", rpage);
                    }
                });
    }

    private void toModifyPasswordUI() {
        PassportPingback.click("psprt_findpwd", getRpage());
        PassportHelper.hideSoftkeyboard(mActivity);
        // The "LoginByPhoneUI" tag stores ModifyPwdCall.create(1) and every other tag stores
        // create(0). Both then open the same entrance page, which reads the stored call.
        switch (getPageTag()) {
            case "LoginByPhoneUI":
                MdeviceCache.get().setModifyPwdCall(ModifyPwdCall.create(1));
                jumpToPhoneEntrancePage();
                break;
            default:
                MdeviceCache.get().setModifyPwdCall(ModifyPwdCall.create(0));
                jumpToPhoneEntrancePage();
                break;
        }
    }

    private void jumpToPhoneEntrancePage() {
        mActivity.openUIPage(PhoneAccountActivity.UiId.MODIFY_PWD_ENTRANCE.ordinal());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released only if initBaseView got far enough to find the view.
        if (mOtherWayView != null) {
            mOtherWayView.release();
        }
    }

    /**
     * RESULT_OK under code 2 or 3 retries the password login with the slide token, which is null
     * when data is null. RESULT_OK under code 102 counts as a finished login. Every result is also
     * passed on to mOtherWayView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_CODE_TO_SLIDE_VERIFICTION || requestCode == REQUEST_CODE_TO_SLIDE_INSPECT_PWD_LOGIN) && resultCode == Activity.RESULT_OK) {
            String token = data != null ? data.getStringExtra("token") : null;
            loginPresenter.loginWithSlideToken(getAreaCode(), getName(), et_pwd.getText().toString(), token);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            onLoginSuccess();
        }
        if (mOtherWayView != null) {
            mOtherWayView.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void refreshLoginBtnEnable(boolean refreshEnable) {
        // Guarded because presenter callbacks can arrive before the views are bound.
        if (tv_login != null) {
            tv_login.setEnabled(refreshEnable);
        }
    }

    @Override
    public void showLoading() {
        // Presenter callbacks can arrive after the fragment is detached, so UI work is skipped
        // then.
        if (isAdded()) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
        }
    }

    @Override
    public void dismissLoading() {
        if (isAdded()) {
            // This is where the button disabled in onClick becomes usable again after a request.
            refreshLoginBtnEnable(true);
            mActivity.dismissLoadingBar();
        }
    }

    @Override
    public void onLoginNetworkError() {
        if (isAdded()) {
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }

            PassportPingback.click("psprt_timeout", getRpage());
            Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
        }
    }

    @Override
    public void onLoginSuccess() {
        // The bookkeeping (last login way, login type 0, pingback, listener) runs even when the
        // fragment is detached; only the navigation below needs isAdded. Navigation order: an
        // insecure account first, then a required phone binding (the H5 page when email is
        // active), otherwise the multi-account check.
        UserBehavior.setLastLoginWay(getPageTag());

        PassportUtil.setLoginType(0);
        PassportPingback.show("mbapwdlgnok");
        Passport.client().listener().onPwdLoginSuccess();
        if (isAdded()) {
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            PassportHelper.hideSoftkeyboard(mActivity);
            if (LoginFlow.get().isInsecure_account()) {
                handleInsecure_account();
            } else if (PassportHelper.isNeedToBindPhoneAfterLogin()) {
                if (PassportUtil.isEmailActivite()) {
                    mActivity.replaceUIPage(PhoneAccountActivity.UiId.BIND_PHONE_H5.ordinal(), true, null);
                } else {
                    mActivity.replaceUIPage(PhoneAccountActivity.UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
                }
            } else {
                isSatisfyMultiAccount();
            }
        }
    }

    private void handleInsecure_account() {
        // Login actions 7, 17 and 30 close the activity without the warning. Any other action
        // shows the must-change-password dialog.
        if (LoginFlow.get().getLoginAction() == 7
                || LoginFlow.get().getLoginAction() == 17
                || LoginFlow.get().getLoginAction() == 30) {
            mActivity.finish();
        } else {
            ConfirmDialog.showInsecure(mActivity,
                    getString(R.string.psdk_phone_my_account_mustchangepsw0),
                    getString(R.string.psdk_phone_my_account_mustchangepsw),
                    getString(R.string.psdk_phone_my_account_mustchangepsw1),
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            PassportPingback.click("CoAttack_tip_chgpwd", "CoAttack_tip");
                            // The reset mode (5) must be stored before the modify-password
                            // entrance replaces this page.
                            MdeviceCache.get().setModifyPwdCall(ModifyPwdCall.create(5));
                            mActivity.replaceUIPage(PhoneAccountActivity.UiId.MODIFY_PWD_ENTRANCE.ordinal(), true, null);
                        }
                    },
                    getString(R.string.psdk_phone_my_account_mustchangepsw3),
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            PassportPingback.click("CoAttack_tip_cancel", "CoAttack_tip");
                            mActivity.finish();
                        }
                    });
            // Sent after the dialog is shown, and only on the warning branch.
            PassportPingback.show("CoAttack_tip");
        }
    }

    @Override
    public void onLoginFailed(String failReason, String msg) {
        // The captcha dialog is closed before the failure is shown, so the two do not stack.
        if (isAdded()) {
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            handleLoginFailed(failReason, msg);
        }
    }

    @Override
    public void onLoginNewDevice() {
        if (isAdded()) {
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            PassportPingback.click("psprt_P00801", getRpage());
            PassportHelper.hideSoftkeyboard(mActivity);
            // LoginFlow decides between QR-code verification and device verification. The latter
            // is opened with isSetPrimaryDevice false.
            if (LoginFlow.get().isRecommend_qrcode()) {
                mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_QR_CODE.ordinal());
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSetPrimaryDevice", false);
                mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_DEVICE.ordinal(), bundle);
            }
        }
    }

    @Override
    public void onLoginNewDeviceH5() {
        if (isAdded()) {
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            PassportPingback.click("psprt_P00803", getRpage());
            PassportHelper.hideSoftkeyboard(mActivity);
            mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_DEVICE_H5.ordinal());
        }
    }

    /**
     * This is the only place that assigns vcodeEnterDialog. The first request creates and shows
     * it; later requests, such as a wrong code, only pass the message to the open dialog.
     */
    @Override
    public void onLoginVcode(String msg) {
        if (isAdded()) {
            PassportPingback.click("psprt_P00107", getRpage());
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.onVcodeError(msg);
            } else {
                vcodeEnterDialog = VcodeEnterDialog.newInstance(getPageTag(), getRpage());
                vcodeEnterDialog.show(mActivity.getSupportFragmentManager(), getPageTag());
            }
        }
    }

    @Override
    public void onLoginProtect(String msg) {
        if (isAdded()) {
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            // Only the captcha dialog is closed; the protect tips dialog shows the server message.
            ConfirmDialog.showLoginProtectTipsDialog(mActivity, msg, getRpage());
        }
    }

    @Override
    public void onLoginMustVerifyPhone() {
        if (isAdded()) {
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }

            PassportPingback.click("psprt_P00807", getRpage());
            PassportHelper.hideSoftkeyboard(mActivity);
            // The flow flags mark the login as a password login, not a third-party one, before
            // phone verification opens.
            LoginFlow.get().setThirdpartyLogin(false);
            LoginFlow.get().setPwdLogin(true);
            mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
        }
    }

    /**
     * Not guarded by isAdded. The slide result returns through onActivityResult under code 2.
     */
    @Override
    public void onLoginSlideVerification(String msg) {
        PassportPingback.append(getRpage(), msg);
        PassportHelper.toSlideVerification(mActivity, mActivity.getCurrentUIPage(), REQUEST_CODE_TO_SLIDE_VERIFICTION);
    }

    @Override
    public void onDisableAlterWhenLogin(String msg) {
        if (isAdded()) {
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            ConfirmDialog.showdialogWhenVerifyPhone(mActivity,
                    getString(R.string.psdk_verification_phone_entrance_title),
                    getString(R.string.psdk_system_preserve),
                    getString(R.string.psdk_phone_my_account_cancel),
                    getString(R.string.psdk_btn_OK), new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                        }
                    }, true);
        }
    }

    /**
     * A null result is ignored. Level 3 opens the QR verify page; any other level starts slide
     * inspection with the result's token, which returns under code 3.
     */
    @Override
    public void onP00223(CheckEnvResult result) {
        if (isAdded() && result != null) {
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            if (result.getLevel() == 3) {
                jumpToQrVerifyPage();
            } else {
                PassportHelper.toSlideInspection(mActivity, mActivity.getCurrentUIPage(), REQUEST_CODE_TO_SLIDE_INSPECT_PWD_LOGIN, result.getToken(), 0);
            }
        }
    }

    @Override
    protected void endLogin() {
        // Login action 0 replaces this page with the logged-in page. Any other action stays here
        // and shows the fingerprint guide dialog.
        if (LoginFlow.get().getLoginAction() == 0) {
            mActivity.replaceUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal(),
                    true, null);
        } else {
            FingerLoginHelper.showFingerGuideDialog(mActivity);
        }
    }

    /**
     * Maps server codes to an internal type, then acts on it. For example, "P00125" becomes 3 and
     * shows the retrieve dialog with the server message; "P00119" becomes 2 and shows it with the
     * default text; an unlisted code keeps -1 and toasts msg followed by the code in parentheses.
     */
    private void handleLoginFailed(String failReason, String msg) {
        int failType = -1;
        PassportPingback.append(getRpage(), failReason);
        switch (failReason) {
            case "P00117":
                failType = 1;
                break;
            case "P00119":
                failType = 2;
                break;
            case "P00125": // 提示找回密码
                failType = 3;
                break;
            case "P00159": // 引导二维码验证
                failType = 4;
                break;
            case "P00108":  // 未注册
                failType = 0;
                break;
        }
        switch (failType) {
            case 0:
                PassportPingback.show("al_noreg");
                Passport.basecore().toast(mActivity, R.string.psdk_account_not_register);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBaseLine", true);
                bundle.putString("areaCode", getAreaCode());
                bundle.putString("areaName", getAreaName());
                bundle.putString("phoneNumber", getName());
                // An unregistered account replaces this page with registration, pre-filled with
                // the entered number and area.
                mActivity.replaceUIPage(PhoneAccountActivity.UiId.REGISTER.ordinal(), true, bundle);
                break;
            case 1:
                PassportPingback.show("al_ronpwd");
                Passport.basecore().toast(mActivity, msg);
                break;
            case 2:
                PassportPingback.show("al_fgtpwd");
                showRetrievePasswordDialog(null, "al_fgtpwd");
                break;
            case 3:
                PassportPingback.show("al_fgtpwd");
                showRetrievePasswordDialog(msg, "al_fgtpwd");
                break;
            case 4:
                jumpToQrVerifyPage();
                break;
            default:
                Passport.basecore().toast(mActivity, msg + "(" + failReason + ")");
                break;
        }
    }

    /**
     * The entered name is passed both as the account to verify and as the phone number. "security"
     * is always true on this path.
     */
    private void jumpToQrVerifyPage() {
        Bundle bundle = new Bundle();
        bundle.putString("to_verify_account", getName());
        bundle.putString("phoneNumber", getName());
        bundle.putString("areaCode", getAreaCode());
        bundle.putString("areaName", getAreaName());
        bundle.putBoolean("security", true);
        mActivity.jumpToPageId(PassportIdTransfer.PASSPORT_QR_VERIFY_PAGE, false, false, bundle);
    }
}
