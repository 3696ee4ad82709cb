/*
 * Shows a dialog where the user types an SMS code sent to a phone number, then sends that code to
 * one of several passport flows. onCreateDialog inflates the layout, reads the phone, area code,
 * page action and inspect flag from the arguments, binds the views and sends message 1 to
 * ReceiveSmsHandler, whose countDown and reCount callbacks drive the resend button. When every box
 * is filled, onSmsCodeFill joins the digits into authCode and picks SMS login-or-register, a
 * fingerprint step or plain code verification by page_action_vcode. A resend goes through
 * getVerifyCodeRetry and needVcodeCallback, and may detour through slide verification and come
 * back via onActivityResult with mSlideToken. Most network callbacks first check isAdded, then
 * close the shared loading dialog and send message 2 before updating the UI.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.LoadingProgressDialog;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.lite.info.page.helper.LiteSelfInfoShowHelper;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;
import org.velreren.android.video.ui.account.verify.ReceiveSmsHandler;
import org.velreren.android.video.ui.account.view.PViewConfig;

/**
 * Implements ISmsCodeUI so the code view holder can report a filled code or a retry click, and
 * ReceiveSmsHandler.IUI so the handler can update the resend button.
 */
public class LiteSmsVerifyUI extends LiteBaseFragment implements ISmsCodeUI, ReceiveSmsHandler.IUI
{
    public static final String TAG = "LiteSmsVerifyUI";
    private String phoneNumber;
    private ReceiveSmsHandler handler;
    private int page_action_vcode;
    private String authCode;
    private LoadingProgressDialog loadingProgressDialog;
    private View includeView = null;
    private SmsCodeViewHolder smsView;
    private String areaCode = "";
    /**
     * Pingback block name logged on every network-error path below.
     */
    private static final String REEAT_PSPRT_TIMEOUT = "psprt_timeout"; // 重试超时
    /**
     * When true, verifySmsCode sends only the code to PassportApi.verifyCenterVerify instead of
     * RegisterManager.verifySmsCode.
     */
    private boolean isFromInspect; // 验证中心验证手机的标志位
    /**
     * Set only from a successful slide verification result and read by getVerifyCodeRetry(true).
     */
    private String mSlideToken;
    /**
     * Passed to PassportHelper.toSlideVerification and matched again in onActivityResult.
     */
    private static final int SLIDE_REQUET_CODE_GETSMS = 1505;

    public LiteSmsVerifyUI()
    {
        // The handler is built in the constructor so it already exists when onCreateDialog sends
        // its first message.
        handler = new ReceiveSmsHandler(this);
    }

    @Override
    public void countDown(int remainSeconds)
    {
        // Shows the remaining seconds on the resend button and disables it, so no new code can be
        // requested while the count runs.
        smsView.tv_verify_code.setText(mActivity.getString(R.string.psdk_bind_phone_number_remain_counter,
                remainSeconds));
        smsView.tv_verify_code.setEnabled(false);
    }

    @Override
    public void reCount()
    {
        // Restores the resend label and enables the button again so onClickRetry can fire.
        smsView.tv_verify_code.setText(R.string.psdk_bind_phone_number_get_verify_code);
        smsView.tv_verify_code.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result re-requests the code; a cancelled slide check leaves the page as it
        // is. With null data the token is null and the request is still sent with it.
        if (requestCode == SLIDE_REQUET_CODE_GETSMS && resultCode == Activity.RESULT_OK) {
            mSlideToken = data != null ? data.getStringExtra("token") : null;    // 校验通过后返回的唯一凭证
            getVerifyCodeRetry(true);
        }
    }

    /**
     * The bundle is read by getTransformData under the keys "phoneNumber", "areaCode",
     * "page_action_vcode" and "KEY_INSPECT_FLAG".
     */
    public static void show(FragmentManager fragmentManager, String tag, Bundle bundle)
    {
        LiteSmsVerifyUI fragment = new LiteSmsVerifyUI();
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, tag);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops queued what=1 messages so none is handled after the view has been torn down.
        handler.removeMessages(1);
    }

    /**
     * Must run after includeView is inflated and before initViews, because initViews and every
     * later callback use smsView.
     */
    private void findViews()
    {
        smsView = new SmsCodeViewHolder(includeView, this);
        includeView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                PassportPingback.clickL("psprt_back", getRpage());
                // Back finishes the host activity for a logged-in user and otherwise opens the SMS
                // login page.
                if (Passport.isLogin()) {
                    finishActivity();
                } else {
                    LiteSmsLoginUI.show(mActivity);
                }
            }
        });
        includeView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                PassportPingback.clickL("psprt_close", getRpage());
                // The keyboard is hidden before finishing, while the focused box is still
                // attached.
                hideKeyboard(smsView.getFocus());
                mActivity.finish();
            }
        });
    }

    /**
     * Resets the boxes after a rejected code: the paste buffer is cleared, every line is set to
     * its enabled and selected state, the message is toasted, all boxes are emptied and focus
     * returns to the first box.
     */
    public void onVcodeError(String msg, String code)
    {
        smsView.mPasteCode = null;
        for (View line : smsView.vcode_lines) {
            line.setEnabled(true);
            line.setSelected(true);
        }
        Passport.basecore().toast(mActivity, msg);
        smsView.currentInput = 0;
        smsView.getFocus().requestFocus();
        for (TextView edittext : smsView.editTexts) {
            edittext.setText(null);
        }
        smsView.isErrorPending = true;
        // The flag and smsView's clearRunnable, posted 850 ms later, both belong to
        // SmsCodeViewHolder.
        smsView.clearHandler.postDelayed(smsView.clearRunnable, 850L);
    }

    private void initViews(Bundle savedInstanceState)
    {
        // Arguments take priority; saved state is read only when the arguments gave no phone
        // number.
        if (TextUtils.isEmpty(phoneNumber) && savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        }
        smsView.tv_sms_phone.setText(getFormatPhone());
        // Message 1 is sent on opening and again on each resend, while failed requests send
        // message 2.
        handler.sendEmptyMessage(1);
        smsView.mPasteCode = null;
    }

    private String getFormatPhone()
    {
        return FormatStringUtils.getFormatNumber(areaCode, phoneNumber);
    }

    /**
     * Runs only after verifySmsCode succeeds with page action 9.
     */
    private void handleVerifyPhone()
    {
        final PhoneVerifyHandler phoneVerifyHandler = new PhoneVerifyHandler();
        phoneVerifyHandler.onNormalVerify(areaCode, phoneNumber, new IVerifyCallback()
        {
            @Override
            public void onSuccess(String phoneSecrect)
            {
                // Completion is handed to the handler with the same area code and number that were
                // verified.
                phoneVerifyHandler.handleNormalVerifyResult(mActivity, areaCode, phoneNumber);
            }

            @Override
            public void onFailed(String code, String errormsg)
            {
                mActivity.dismissLoadingBar();
                // A non-empty code means the server answered with a reason, shown in a dialog; an
                // empty code is treated as a network failure.
                if (!TextUtils.isEmpty(code)) {
                    ConfirmDialog.show(mActivity, errormsg, null);
                } else {
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    @Override
    public void showKeyboard(View focus)
    {
        super.showKeyboard(focus);
    }

    /**
     * Called once every box is filled; for boxes holding 1,2,3,4,5,6 the loop yields authCode
     * "123456".
     */
    @Override
    public void onSmsCodeFill()
    {
        PassportPingback.clickL("iv_sent", getRpage());
        smsView.mPasteCode = null;
        showLoading();
        // Reset before the loop, otherwise a second attempt would append to the previous code.
        authCode = "";
        for (EditText editText : smsView.editTexts) {
            authCode += editText.getText().toString();
        }
        // Page actions 1, 4 and 5 log in or register, 13 and 14 pass the code to fingerprint
        // flows, and every other value, including 0 from missing arguments, goes to plain
        // verification.
        switch (page_action_vcode) {
            case 1:
            case 4:
            case 5:
                loginOrRegisterBySms();
                break;
            case 13:
                FingerLoginHelper.guideSetLoginFinger(mActivity, authCode);
                break;
            case 14:
                // Fingerprint login result held by RegisterManager, sent along with the code.
                String params = RegisterManager.getInstance().getLoginFingerResult();
                FingerLoginHelper.confirmLoginByFinger(mActivity, params, authCode);
                break;
            default:
                verifySmsCode();
        }
    }

    @Override
    public void onClickRetry()
    {
        getVerifyCodeRetry(false);
    }

    /**
     * Page name used in every pingback here and passed to the login-protect dialog.
     */
    private String getRpage()
    {
        return page_action_vcode == 9 ?
                "ol_verification_sms" : "sl_input_verification";
    }

    /**
     * All three callbacks ignore the result when the fragment is detached, since getString and the
     * views need an attached fragment; otherwise they close the loading dialog and send message 2.
     */
    private void verifySmsCode()
    {
        final RequestCallback requestCallback = new RequestCallback()
        {
            @Override
            public void onSuccess()
            {
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                handler.sendEmptyMessage(2);
                Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_vcode_success);
                if (page_action_vcode == 9) {    // 超限验证码成功后需要处理客户的手机，走验证流程
                    handleVerifyPhone();
                }
            }

            @Override
            public void onFailed(String code, String msg)
            {
                // The failure code is logged before the isAdded check, so it is recorded even if
                // the dialog is gone.
                PassportPingback.appendL(getRpage(), code);
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                handler.sendEmptyMessage(2);
                onVcodeError(msg, code);
            }

            @Override
            public void onNetworkError()
            {
                if (!isAdded()) {
                    return;
                }
                PassportPingback.clickL(REEAT_PSPRT_TIMEOUT, getRpage());
                dismissLoading();
                handler.sendEmptyMessage(2);
                onVcodeError(getString(R.string.psdk_net_err), null);
            }
        };
        if (isFromInspect) {
            PassportApi.verifyCenterVerify(authCode, requestCallback);
        } else {
            RegisterManager.getInstance()
                    .verifySmsCode(areaCode, authCode, phoneNumber, getRequestType(), requestCallback);
        }
    }

    /**
     * First step of the login path: on success the auth cookie and new-user flag go to
     * smsLoginByAuth and the loading dialog stays up until that step ends.
     */
    private void loginOrRegisterBySms()
    {
        Passport.loginOrRegisterBySms(getRequestType(), areaCode, phoneNumber, authCode,
                new LoginOrRegisterCallback()
        {
            @Override
            public void onSuccess(final String authCookie, final boolean isNewUser)
            {
                smsLoginByAuth(authCookie, isNewUser);
            }

            @Override
            public void onFailed(String code)
            {
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                handler.sendEmptyMessage(2);
                // For codes starting with P00182 or P00180 the text after the first '#' is shown;
                // for "P00180#abc" indexOf gives 6 and substring(7) gives "abc". Without a '#'
                // indexOf is -1 and substring(0) shows the whole code.
                if (!TextUtils.isEmpty(code) && (code.startsWith("P00182") || code.startsWith("P00180"))) {
                    int index = code.indexOf('#');
                    ConfirmDialog.showWhenRemoteSwiterOff(mActivity, code.substring(index + 1), null);
                } else {
                    // Any other failure shows the code string itself as the toast text.
                    onVcodeError(code, null);
                }
            }

            @Override
            public void onLoginProtect(String protectToken)
            {
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                handler.sendEmptyMessage(2);
                // Login protection is reported through a dialog holding the server's token.
                ConfirmDialog.showLoginProtectTipsDialog(mActivity, protectToken, getRpage());
            }

            @Override
            public void onNetworkError()
            {
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                PassportPingback.clickL(REEAT_PSPRT_TIMEOUT, getRpage());
                handler.sendEmptyMessage(2);
                onVcodeError(getString(R.string.psdk_net_err), null);
            }
        });
    }

    /**
     * Second step of the login path: exchanges the cookie for a logged-in session.
     */
    private void smsLoginByAuth(String cookie, final boolean isNewUser)
    {
        Passport.loginByAuth(cookie, new RequestCallback()
        {
            @Override
            public void onFailed(String code, String msg)
            {
                PassportPingback.appendL(getRpage(), code);
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                handler.sendEmptyMessage(2);
                onVcodeError(msg, code);
            }

            @Override
            public void onSuccess()
            {
                // Pingback and last login way are saved before the isAdded check, so they are kept
                // even if the dialog was closed.
                PassportPingback.showL("mbasmslgnok");
                UserBehavior.setLastLoginWay("LoginBySMSUI");
                if (!isAdded()) {
                    return;
                }
                hideKeyboard(smsView.getFocus());
                dismissLoading();
                // A new user goes to the profile dialog when multi-edit lite is on and either
                // config flag asks for info after sign-up; otherwise they get a success toast and
                // the fingerprint guide, as existing users do.
                if (isNewUser) {
                    if (EditInfoUtils.isGotoMultiEditInfoLite() &&
                            (Passport.uiconfig().isToModifyPersonalInfoAfterRegister() || Passport.client()
                                    .sdkLogin()
                                    .isImproveInfoAferRegister())) {
                        // The fragment is dismissed before the profile dialog opens on the same
                        // activity.
                        dismiss();
                        LiteSelfInfoShowHelper.showSelfIntroDialog(mActivity);
                    } else {
                        Passport.basecore().toast(mActivity, getString(R.string.psdk_phone_my_account_reg_success));
                        checkIfNeedGuideRegisterFinger();
                    }
                } else {
                    checkIfNeedGuideRegisterFinger();
                }

            }

            @Override
            public void onNetworkError()
            {
                if (!isAdded()) {
                    return;
                }
                PassportPingback.clickL(REEAT_PSPRT_TIMEOUT, getRpage());
                dismissLoading();
                handler.sendEmptyMessage(2);
                onVcodeError(getString(R.string.psdk_net_err), null);
            }
        });
    }

    private void checkIfNeedGuideRegisterFinger()
    {
        FingerLoginHelper.showFingerGuideDialog(mActivity);
    }

    // 重新获取验证码
    private void getVerifyCodeRetry(boolean withSlideToken)
    {
        showLoading();
        PassportPingback.clickL("iv_resent", getRpage());
        // The count is restarted before the request finishes; failure callbacks send message 2.
        handler.sendEmptyMessage(1);
        if (withSlideToken) {
            RegisterManager.getInstance().getSmsCodeWithSlideToken(getRequestType(), phoneNumber, areaCode, mSlideToken, needVcodeCallback);
        } else {
            RegisterManager.getInstance().getSmsCode(getRequestType(), phoneNumber, areaCode, needVcodeCallback);
        }
    }

    @Override
    protected int getPageAction()
    {
        return page_action_vcode;
    }

    /**
     * The dialog is built once and reused; any exception while building or showing it is only
     * logged, so the flow carries on without a spinner.
     */
    @Override
    protected void showLoading()
    {
        String message = mActivity.getString(R.string.psdk_loading_wait);
        try {
            if (loadingProgressDialog == null) {
                loadingProgressDialog = new LoadingProgressDialog(mActivity);
                loadingProgressDialog.getWindow().setGravity(Gravity.CENTER);
                loadingProgressDialog.setMessage(message);
                loadingProgressDialog.setCancelable(true);
                loadingProgressDialog.setCanceledOnTouchOutside(false);
                loadingProgressDialog.setIsLoginStyle(true);
            }
            if (!PsdkUtils.isEmpty(message)) {
                loadingProgressDialog.setDisplayedText(message);
            }
            loadingProgressDialog.show();
        } catch (Exception e) {
            PassportLog.d("showLoading", e.toString());
        }
    }

    @Override
    protected void dismissLoading()
    {
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
        }
    }

    /**
     * The first back press only hides an open keyboard; with no keyboard showing, it leaves the
     * same way as the back icon.
     */
    @Override
    protected void onBackKeyEvent()
    {
        PassportPingback.clickL("psprt_back", getRpage());
        if (isKeyboardShowing) {
            hideKeyboard(smsView.getFocus());
        } else {
            if (Passport.isLogin()) {
                finishActivity();
            } else {
                LiteSmsLoginUI.show(mActivity);
            }
        }
    }

    /**
     * Page actions 2, 3, 4 and 5 may offer upward SMS verification when the send limit is hit.
     */
    private boolean canVerifyUpSMS()
    {
        if (page_action_vcode == 4
                || page_action_vcode == 5
                || page_action_vcode == 3
                || page_action_vcode == 2)
        {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shared by getSmsCode and getSmsCodeWithSlideToken, so both resend paths react the same way.
     */
    private GetSmsCodeCallback needVcodeCallback = new GetSmsCodeCallback()
    {
        @Override
        public void onSuccess()
        {
            if (!isAdded()) {
                return;
            }
            dismissLoading();
            Passport.basecore().toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
            // A new code was sent: focus goes back to the first box and all boxes are emptied
            // while the count keeps running.
            smsView.currentInput = 0;
            showKeyboard(smsView.getFocus());
            for (TextView edittext : smsView.editTexts) {
                edittext.setText(null);
            }
        }

        @Override
        public void onFailed(String code, String msg)
        {
            PassportPingback.appendL(getRpage(), code);
            if (!isAdded()) {
                return;
            }
            dismissLoading();
            // Failure sends message 2, as the other failed requests do, then shows the server
            // message.
            handler.sendEmptyMessage(2);
            Passport.basecore().toast(mActivity, msg);
        }

        @Override
        public void onNetworkError()
        {
            if (!isAdded()) {
                return;
            }
            PassportPingback.clickL(REEAT_PSPRT_TIMEOUT, getRpage());
            dismissLoading();
            handler.sendEmptyMessage(2);
            Passport.basecore().toast(mActivity, R.string.psdk_net_err);
        }

        @Override
        public void onNeedVcode(String msg)
        {
            if (!isAdded()) {
                return;
            }
            // No message 2 is sent here, unlike the failure paths.
            dismissLoading();
            Passport.basecore().toast(mActivity, msg);
        }

        @Override
        public void onVerifyUpSMS()
        {
            if (!isAdded()) {
                return;
            }
            dismissLoading();
            // For allowed page actions a dialog offers a switch: cancel only logs its click, while
            // the other button opens PhoneAccountActivity with action id 26, the phone, the area
            // code and the page action, then finishes this activity. Other actions only get a
            // toast.
            if (canVerifyUpSMS()) {
                hideKeyboard(smsView.getFocus());
                ConfirmDialog.show(mActivity, getString(R.string.psdk_sms_over_limit_tips),
                        getString(R.string.psdk_btn_cancel), new View.OnClickListener()
                {

                    @Override
                    @Instrumented
                    public void onClick(View v)
                    {
                        VdsAgent.onClick(this, v);
                    }
                }, getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener()
                {
                    @Override
                    @Instrumented
                    public void onClick(View v)
                    {
                        VdsAgent.onClick(this, v);
                        // The third-party login flag is cleared before the upward SMS flow starts.
                        LoginFlow.get().setThirdpartyLogin(false);
                        Intent intent = new Intent();
                        intent.setClass(mActivity, PhoneAccountActivity.class);
                        intent.putExtra("actionid", 26);
                        intent.putExtra("phoneNumber", phoneNumber);
                        intent.putExtra("areaCode", areaCode);
                        intent.putExtra("page_action_vcode", getPageAction());
                        mActivity.startActivity(intent);
                        mActivity.finish();
                    }
                });
            } else {
                Passport.basecore().toast(mActivity, R.string.psdk_sms_over_limit_tips);
            }
        }

        /**
         * <p>
         * 需要二次（滑动）验证码校验，跳转至滑动验证页面去验证
         */
        @Override
        public void onSlideVerification()
        {
            if (!isAdded()) {
                return;
            }
            dismissLoading();
            // The fragment is passed so the result returns to this class's onActivityResult with
            // SLIDE_REQUET_CODE_GETSMS.
            PassportHelper.toSlideVerification(mActivity, LiteSmsVerifyUI.this, SLIDE_REQUET_CODE_GETSMS);
        }
    };

    /**
     * Missing keys fall back to "" for phone and area code, 0 for page action and false for the
     * inspect flag; with no bundle at all the fields keep their initial values.
     */
    private void getTransformData()
    {
        Bundle data = getArguments();
        if (data != null) {
            phoneNumber = data.getString("phoneNumber", "");
            areaCode = data.getString("areaCode", "");
            page_action_vcode = data.getInt("page_action_vcode");
            isFromInspect = data.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The order matters: the layout must exist before findViews, and the arguments must be
        // read before initViews shows the number and getRpage picks a page name.
        includeView = View.inflate(mActivity, R.layout.psdk_lite_verify_sms, null);
        getTransformData();
        findViews();
        initViews(savedInstanceState);
        PViewConfig.apply(mActivity);
        PassportPingback.showL(getRpage());
        return createDialog(includeView);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The keyboard is raised on every resume so the focused box is ready for input.
        showKeyboard(smsView.getFocus());
    }

    @Override
    public void onPasteSms(String sms)
    {
        // Pasted SMS text is handed to the view holder, which owns the boxes.
        smsView.onPasteSms(sms);
    }
}
