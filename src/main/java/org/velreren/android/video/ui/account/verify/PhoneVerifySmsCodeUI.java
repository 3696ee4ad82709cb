/*
 * A page that collects an SMS verification code for the phone number it was opened with and, once
 * the input boxes are filled, sends that code to the passport operation chosen by the page action.
 * That operation may be SMS login or registration, new-device login, primary-device setup, phone
 * replacement or binding, device management, finger enrolment, or a plain code check. Parameters
 * come from the activity's transform bundle on first creation or from the saved-instance bundle,
 * and onSaveInstanceState writes the same keys back. onSmsCodeFill joins the boxes into authCode,
 * then handleSmsCodeFill dispatches on mPageActionVcode; after a plain check, handlePageAction
 * dispatches on it again for the follow-up. Resends go through getVerifyCodeRetry, onVcodeGet or a
 * slide-check result, and their outcome lands in needVcodeCallback or, in the inspect flow,
 * sendSmsCallback.
 */
package org.velreren.android.video.ui.account.verify;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.model.IOnKeyboardShowingListener;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.register.SlideRequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.ProblemsDialog;
import org.velreren.android.video.ui.account.dialog.VcodeEnterDialog;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;
import org.velreren.android.video.ui.account.inspection.InspectBizUtils;
import org.velreren.android.video.ui.account.lite.ISmsCodeUI;
import org.velreren.android.video.ui.account.lite.SmsCodeViewHolder;
import org.velreren.android.video.ui.account.login.AbsMultiAccountUI;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.login.helper.PassportIdTransfer;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;

/**
 * The three implemented interfaces let the image-code dialog (onVcodeGet), the code-input holder
 * (fill, retry, keyboard and paste callbacks) and the ReceiveSmsHandler (countDown and reCount)
 * call back into this page. Most asynchronous results are handled by anonymous callbacks that
 * capture this page's fields.
 */
public class PhoneVerifySmsCodeUI extends AbsMultiAccountUI implements VcodeEnterDialog.IVcodeGetter, ISmsCodeUI, ReceiveSmsHandler.IUI
{
    /**
     * Serves as the page tag returned by getPageTag and as the fragment-manager tag and rpage seed
     * for the image-code dialog. The literal passed in getVerifyCodeRetry has the same text.
     */
    public static final String PAGE_TAG = "PhoneVerifyCodeUI";
    /**
     * Request code for the slide check launched when replacing the phone fails with
     * onSlideVerification; onActivityResult matches it and routes an OK result to checkCaptcha,
     * and any other result back to the logged-in page with a failure toast.
     */
    public static final int REQUEST_CODE_REPLACE_PHONE_NUM = 1;
    /**
     * Request code for the slide check launched while requesting a new SMS; an OK result retries
     * the request with the returned slide token, and other results are ignored.
     */
    public static final int REQUEST_CODE_TO_SLIDE_VERIFICTION = 2;

    /**
     * Shared pingback key logged by every network-error path, always with the current rpage.
     */
    private static final String PSPRT_TIMEOUT = "psprt_timeout";
    /**
     * Starts as an empty string so getFormatPhone has a value before the bundle is read.
     */
    private String areaCode = "";
    private String areaName = "";

    private SmsCodeViewHolder smsView;
    private TextView tvProblems;
    private ProblemsDialog problemsDialog;
    private boolean isInspectFlow;//是否是检测流程，默认为否
    private String phoneNumber;
    private String mSecurePhone;
    private boolean isFromSeconInspect;//是否是二次检测流程

    private int mPageActionVcode;//请求参数,表示PhoneVerifyCodeUI的来源
    /**
     * Set only when the user confirms leaving from the back-key dialog; after that onKeyDown no
     * longer intercepts the back key.
     */
    private boolean isBackTipShowed;
    private boolean isBaseLine = false;
    /**
     * Passed to replacePhone, and decides whether the logged-in page is opened with the register
     * or the bind-phone page action after a successful replacement.
     */
    private boolean isMdeviceChangePhone;

    /**
     * Created lazily on the first onNeedVcode and kept for the page's lifetime. While it exists, a
     * retry re-shows it instead of sending a new SMS request, and result callbacks dismiss it
     * without clearing the reference.
     */
    private VcodeEnterDialog vcodeEnterDialog;
    /**
     * Constructed with this page as its IUI target. Message 1 is posted whenever a new code is
     * requested, and message 2 after a submit or request finishes or fails.
     */
    private ReceiveSmsHandler handler = new ReceiveSmsHandler(this);

    /**
     * Returned by attachKeyboardUtils in findViews and kept so onDestroyView can detach the same
     * listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Rebuilt from the input boxes on every onSmsCodeFill; every submit path that sends a code
     * reads it from here rather than from the views.
     */
    private String authCode;

    /**
     * Detaches the keyboard listener and drops any queued message 1, so neither reaches this page
     * after its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Passport.basecore().detachKeyboardUtils(mActivity, layoutListener);

        handler.removeMessages(1);
    }

    /**
     * The retry text view doubles as the countdown label. While counting, it shows the remaining
     * value and is disabled, so onClickRetry cannot fire.
     */
    @Override
    public void countDown(int countDown) {
        smsView.tv_verify_code.setText(mActivity.getString(R.string.psdk_bind_phone_number_remain_counter, countDown));
        smsView.tv_verify_code.setEnabled(false);
    }

    /**
     * Restores the retry label and re-enables it once the count ends.
     */
    @Override
    public void reCount() {
        smsView.tv_verify_code.setText(R.string.psdk_bind_phone_number_get_verify_code);
        smsView.tv_verify_code.setEnabled(true);
    }

    /**
     * Needs includeView to be set already, since the view holder and the problems link are both
     * looked up in it; onViewCreated assigns it first.
     */
    private void findViews() {
        smsView = new SmsCodeViewHolder(includeView, this);
        tvProblems = (TextView) includeView.findViewById(R.id.tv_problems);
        tvProblems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two package checks decide between the full problems dialog and a single tip
                // dialog whose dismiss listener does nothing.
                if (InterflowSdk.isQiyiPackage(mActivity) || PsdkUtils.isPpsPackage(mActivity)) {
                    showProblemsDialog();
                } else {
                    ConfirmDialog.show(mActivity, getString(R.string.psdk_phone_my_account_no_sms_tip), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
            }
        });
        // Keeps the problems link visible above the soft keyboard. Each call builds fresh
        // bottom-centred params, so the margin from an earlier showing is dropped when the
        // keyboard hides. For example, a keyboard height of 800 gives a bottom margin of 780, and
        // a hidden keyboard gives margin 0.
        layoutListener = Passport.basecore().attachKeyboardUtils(mActivity, new IOnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowed) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                if (isShowed) {
                    int keyboardHeight = Passport.basecore().getKeyboardHeight(mActivity);
                    params.bottomMargin = keyboardHeight - 20;
                }

                tvProblems.setLayoutParams(params);
            }

            @Override
            public void onKeyboardHeightChanged(int keyboardHeight) {

            }
        });
    }

    /**
     * The dialog and its item list are built once, the first time it is shown. The list depends on
     * mPageActionVcode, which does not change after creation, so caching it does not go stale. The
     * help pingback is logged on every show.
     */
    private void showProblemsDialog() {
        if (problemsDialog == null) {
            problemsDialog = new ProblemsDialog(mActivity);
            //绑定手机号逻辑
            if (mPageActionVcode == RequestTypeMapper.PAGE_ACTION_BINDPHONE || mPageActionVcode == RequestTypeMapper.PAGE_ACTION_REGISTER) {
                problemsDialog.setItems(mActivity.getResources().getStringArray(R.array.psdk_account_problems_verify3));
            } else {
                problemsDialog.setItems(mActivity.getResources().getStringArray(R.array.psdk_account_problems_verify2));
            }

            // Item positions mean different things per list. For bind or register, 0 is the
            // not-received-code path and 1 is more problems. For every other action, 0 is the
            // appeal or online-service path, 1 is the not-received-code path and 2 is more
            // problems.
            problemsDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    problemsDialog.dismiss();
                    switch (position) {
                        case 0:
                            if (mPageActionVcode == RequestTypeMapper.PAGE_ACTION_BINDPHONE || mPageActionVcode == RequestTypeMapper.PAGE_ACTION_REGISTER) {
                                onNotGetSmsCode();
                            } else {
                                onNotGetSmsCodeWhenChangePhoneNum();
                            }
                            break;
                        case 1:
                            if (mPageActionVcode == RequestTypeMapper.PAGE_ACTION_BINDPHONE || mPageActionVcode == RequestTypeMapper.PAGE_ACTION_REGISTER) {
                                onMoreProblem();
                            } else {
                                onNotGetSmsCode();
                            }
                            break;
                        case 2:
                            onMoreProblem();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        problemsDialog.show();
        PassportPingback.click("psprt_help", getRpage());
    }

    /**
     * Opens the appeal system when it is switched on; otherwise falls back to the client's
     * online-service page.
     */
    private void onNotGetSmsCodeWhenChangePhoneNum() {
        PassportPingback.click("psprt_appeal", getRpage());
        if (PassportHelper.isOpenAppealSys()) {
            PassportHelper.jump2Appeal();
        } else {
            Passport.client().startOnlineServiceActivity(mActivity);
        }
    }

    /**
     * 没有收到验证码
     */
    private void onNotGetSmsCode() {
        // The pingback is logged before the isAdded check, so it is recorded even when the page is
        // detached and nothing is shown.
        PassportPingback.click("psprt_smsdelay", getRpage());
        if (!isAdded())
            return;
        // Page actions that allow upstream SMS get a dialog with only a cancel button. The rest
        // get a toast whose text is the registration tip for the register action and the
        // over-limit tip otherwise.
        if (canVerifyUpSMS()) {
            ConfirmDialog.show(mActivity, getString(R.string.psdk_sms_over_reg_tips), getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportPingback.click("sxdx_ydwt_qx", "sxdx_ydwt");
                }
            });
        } else {
            if (mPageActionVcode == RequestTypeMapper.PAGE_ACTION_REGISTER) {
                Passport.basecore().toast(mActivity, R.string.psdk_sms_over_reg_tips);
            } else {
                Passport.basecore().toast(mActivity, R.string.psdk_sms_over_limit_tips);
            }
        }
    }

    private void onMoreProblem() {
        PassportPingback.click("psprt_help", getRpage());

        Passport.client().startOnlineServiceActivity(mActivity);
    }

    /**
     * Shows the error in a dialog and only resets the input when the user taps OK. The paste code
     * is cleared at once, and every underline view is set enabled and selected. A null errorCode
     * skips the error pingback.
     */
    public void onVcodeError(String vcodeError, final String errorCode) {
        smsView.mPasteCode = null;

        for (final View v : smsView.vcode_lines) {
            v.setEnabled(true);
            v.setSelected(true);
        }

        ConfirmDialog.show(mActivity, vcodeError, mActivity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorCode != null) {
                    PassportPingback.append(getRpage(), errorCode, "1/1");
                }

                // The input index is set back to the first box and focus is requested before the
                // boxes are emptied. isErrorPending is then set, and the holder's clear runnable
                // is posted to run 650 ms later.
                smsView.currentInput = 0;
                smsView.getFocus().requestFocus();
                for (final TextView ev : smsView.editTexts) {
                    ev.setText(null);
                }

                smsView.isErrorPending = true;
                smsView.clearHandler.postDelayed(smsView.clearRunnable, 650);
            }
        });
    }

    /**
     * Same reset as onVcodeError, but it runs immediately with a toast instead of waiting for a
     * dialog button. Callers use it for most server-side rejections and some network errors.
     */
    public void onVcodeErrorToast(String vcodeError, final String errorCode) {
        smsView.mPasteCode = null;

        for (final View v : smsView.vcode_lines) {
            v.setEnabled(true);
            v.setSelected(true);
        }

        Passport.basecore().toast(mActivity, vcodeError);
        if (errorCode != null) {
            PassportPingback.append(getRpage(), errorCode, "1/1");
        }

        smsView.currentInput = 0;
        smsView.getFocus().requestFocus();
        for (final TextView ev : smsView.editTexts) {
            ev.setText(null);
        }

        smsView.isErrorPending = true;
        smsView.clearHandler.postDelayed(smsView.clearRunnable, 650);
    }

    @Override
    public void showKeyboard(View verifyEditText) {
        PassportHelper.showSoftKeyboard(verifyEditText, mActivity);
    }

    /**
     * Called when every box holds a digit. The loading bar shown here is dismissed by whichever
     * result callback the dispatched request ends in.
     */
    @Override
    public void onSmsCodeFill() {
        smsView.mPasteCode = null;

        PassportPingback.click("iv_sent", getRpage());//"已输完验证码点击提交"埋点

        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        // authCode is rebuilt from scratch in box order; for example boxes holding 4, 8, 1, 5, 9,
        // 2 give "481592".
        authCode = "";
        for (EditText vrifyEditText : smsView.editTexts) {
            authCode += vrifyEditText.getText().toString();
        }
        handleSmsCodeFill(mPageActionVcode);
    }

    @Override
    public void onClickRetry() {
        PassportPingback.click("iv_resent", getRpage());//"重新获取验证码"点击埋点
        getVerifyCodeRetry();
    }

    /**
     * The parameter shadows the field but is always passed the field's value. The three finger
     * cases hand the code and the handler to FingerLoginHelper, and nothing else on this page
     * follows them. Any action not listed falls to a plain code check, whose success is routed
     * through handlePageAction.
     */
    private void handleSmsCodeFill(int mPageActionVcode) {
        switch (mPageActionVcode) {
            case RequestTypeMapper.PAGE_ACTION_REGISTER:
            case RequestTypeMapper.PAGE_ACTION_SMSLOGIN:
            case RequestTypeMapper.PAGE_ACTION_RESMSLOGIN:
                loginOrRegisterBySms();
                break;
            case RequestTypeMapper.PAGE_ACTION_VERIFYDEVICE://登录新设备
                verifyDeviceAndLogin();
                break;
            case RequestTypeMapper.PAGE_ACTION_PRIMARYDEVICE://主设备手机号输入框页面
                // In the inspect flow, primary-device and change-phone only verify the code here;
                // the actual change happens later in handlePageAction or handleChangeOrBindPhone.
                if (isInspectFlow) {
                    verifySmsCode();
                } else {
                    setPrimaryDevice();
                }
                break;
            case RequestTypeMapper.PAGE_ACTION_CHANGEPHONE: //替换手机号输入框页面
                if (isInspectFlow) {
                    verifySmsCode();
                } else {
                    changePhone();
                }
                break;
            case RequestTypeMapper.PAGE_ACTION_VERIFICATIONPHONE://从dm弹框验证手机验证码页面进入
                onVerifyPhone();
                break;
            case RequestTypeMapper.PAGE_ACTION_SET_FINGER: //引导用户使用指纹登录页面
                FingerLoginHelper.guideSetLoginFinger(mActivity, authCode, this, handler);
                break;
            case RequestTypeMapper.PAGE_ACTION_RE_AUTH_FINGER://使用指纹登录确认页面
                String transmitData = RegisterManager.getInstance().getLoginFingerResult();
                FingerLoginHelper.confirmLoginByFinger(mActivity, transmitData, authCode, this, handler);
                break;
            case RequestTypeMapper.PAGE_ACTION_REG_FINGER_FOR_PAY: //支付引导注册指纹-短信验证码验证页面
                FingerLoginHelper.guideRegPayFinger(mActivity, authCode, this, handler);
                break;
            default:
                verifySmsCode();
                break;
        }
    }

    /**
     * 根据验证类型分别调用设主设备、下线设备、移除设备或验证登录的接口
     */
    private void onVerifyPhone() {
        // Operation values outside 1 to 5, including the 0 written after a device operation
        // succeeds, fall through to a plain code check.
        int operation = MdeviceCache.get().getVerifyPhone();
        if (operation == 1) {
            setPrimaryDeviceFromDM(false);
        } else if (operation == 5) {
            setPrimaryDeviceFromDM(true);
        } else if (operation == 2) {
            offlineDevice();
        } else if (operation == 3) {
            deleteDevice();
        } else if (operation == 4) {
            verifyLogin();
        } else {
            verifySmsCode();
        }
    }

    /**
     * Restores the number only when it is still empty. onViewCreated has already read these keys
     * from the same bundle when it is non-null, so this re-read is a fallback.
     */
    private void initViews(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(phoneNumber) && savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        }

        smsView.tv_sms_phone.setText(getFormatPhone());//显示给用户看
        // Message 1 is posted on every creation of the view, including after a restore.
        handler.sendEmptyMessage(1);

        smsView.mPasteCode = null;
    }

    private String getFormatPhone() {
        // Formats the area code and number for display only; requests always use the raw
        // phoneNumber and areaCode fields.
        return FormatStringUtils.getFormatNumber(areaCode, phoneNumber);
    }

    /**
     * The keys written here must match the keys read in the restore branch of onViewCreated. A
     * renamed key would silently restore as null, false or 0.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("areaName", areaName);
        outState.putBoolean("isBaseLine", isBaseLine);
        outState.putBoolean("isMdeviceChangePhone", isMdeviceChangePhone);
        outState.putInt("page_action_vcode", mPageActionVcode);
        outState.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
        outState.putBoolean("from_second_inspect", isFromSeconInspect);
        outState.putString("psdk_hidden_phoneNum", mSecurePhone);

    }

    /**
     * The originating page action goes along with the second-inspect flag, so the logout page can
     * tell which of the three logout actions opened it.
     */
    private void openLogoutPage(int from) {
        Bundle data = new Bundle();
        data.putBoolean("from_second_inspect", true);
        data.putInt("from_second_inspect_action", from);
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.ACCOUNT_LOGOUT_PAGE.ordinal(), true, data);
    }

    /**
     * Runs after the SMS code has been accepted for the verification-phone action. On success, the
     * verify handler takes over the follow-up and this page does not dismiss the loading bar.
     */
    private void handleVerifyPhone() {
        final PhoneVerifyHandler hanlder = new PhoneVerifyHandler();

        hanlder.onNormalVerify(areaCode, phoneNumber, new IVerifyCallback() {
            @Override
            public void onSuccess(String msg) {
                hanlder.handleNormalVerifyResult(mActivity, areaCode, phoneNumber);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                // G00000 reopens the real-name page with the same number. Any other non-empty code
                // shows the server message and finishes the activity when it is dismissed. A null
                // or empty code is treated as a network failure.
                if ("G00000".equals(code)) {
                    reOpenVerifyPhonePage();
                } else {
                    if (!TextUtils.isEmpty(code)) {
                        ConfirmDialog.show(mActivity, msg, new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mActivity.finish();
                            }
                        });
                    } else {
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            }
        });
    }

    private void reOpenVerifyPhonePage() {
        Bundle data = new Bundle();
        data.putBoolean("from_second_inspect", true);
        data.putString("areaCode", areaCode);
        data.putString("phoneNumber", phoneNumber);
        mActivity.jumpToPageId(PassportIdTransfer.PASSPORT_AUTH_REAL_NAME, true, true, data);
    }

    /**
     * Hides the keyboard, starts the multi-field edit-info activity and finishes the current
     * activity, so back does not return to this page.
     */
    private void jumpToMultiEditInfo() {
        PassportHelper.hideSoftkeyboard(mActivity);
        Intent intent = new Intent(mActivity, MultiEditInfoActivity.class);
        startActivity(intent);
        mActivity.finish();
    }

    private void verifyDeviceAndLogin() {
        // Pingback for submitting the code on the new-device page.
        PassportPingback.click("xsb_sryzm_wcbd", "xsb_sryzm");

        RegisterManager.getInstance().verifyDeviceAndLogin(areaCode, phoneNumber, authCode, new RequestCallback() {
            @Override
            public void onSuccess() {
                // The last-login way and login type are recorded before the isAdded check, so they
                // are saved even when the page is already detached.
                UserBehavior.setLastLoginWay("LoginByPhoneUI");
                PassportUtil.setLoginType(0);

                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    handler.sendEmptyMessage(2);
                    jumpUnderLoginOrFinish();
                    PassportPingback.show("xsb_dlcg");
                }
            }

            @Override
            public void onFailed(String code, String error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    handler.sendEmptyMessage(2);
                    PassportPingback.append(getRpage(), code);
                    // Server rejections are toasted and the boxes reset. Network errors use the
                    // dialog form instead, so the boxes stay filled until the user taps OK.
                    onVcodeErrorToast(error, code);
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    handler.sendEmptyMessage(2);
                    PassportPingback.click(PSPRT_TIMEOUT, getRpage());
                    onVcodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }
        });
    }

    // 判断是否为检测验证手机
    private boolean judgeVerifyPhone(int pageAction) {
        // Returns true only for the verification-phone action with an operation from 1 to 5, which
        // is exactly the set that onVerifyPhone routes to device or login calls instead of a plain
        // check.
        if (pageAction == RequestTypeMapper.PAGE_ACTION_VERIFICATIONPHONE) {
            int operation = MdeviceCache.get().getVerifyPhone();
            if (operation == 1 ||
                    operation == 2 ||
                    operation == 3 ||
                    operation == 4 ||
                    operation == 5) {
                return true;
            }
        }

        return false;
    }

    /**
     * One callback object serves both verification endpoints. Its success path does not dismiss
     * the loading bar; handlePageAction or the step it starts does that.
     */
    private void verifySmsCode() {
        final RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess() {

                if (isAdded()) {

                    handler.sendEmptyMessage(2);
                    Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_vcode_success);
                    handlePageAction(mPageActionVcode);
                }
            }

            @Override
            public void onFailed(String code, String error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.append(getRpage(), code);
                    handler.sendEmptyMessage(2);
                    onVcodeError(error, code);
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click(PSPRT_TIMEOUT, getRpage());
                    handler.sendEmptyMessage(2);
                    onVcodeErrorToast(getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }
        };

        // The inspect flow sends only the code to the verify centre, because the number was tied
        // to that flow when its SMS was sent. Otherwise the area code, number and request type
        // derived from the page action are sent too.
        if (isInspectFlow) {
            PassportApi.verifyCenterVerify(authCode, callback);
        } else {
            RegisterManager.getInstance().verifySmsCode(areaCode, authCode, phoneNumber, getRequestType(), callback);
        }
    }

    /**
     * Chooses what happens after a plain code check succeeds. The keyboard is hidden first for
     * every branch. Branches that open another page dismiss the loading bar themselves, while bind
     * and primary-device requests leave it to their own callbacks.
     */
    private void handlePageAction(int pageAction) {
        PassportHelper.hideSoftkeyboard(mActivity);
        switch (pageAction) {
            case RequestTypeMapper.PAGE_ACTION_BINDPHONE:
            case RequestTypeMapper.PAGE_ACTION_CHANGEPHONE:
                handleChangeOrBindPhone();
                break;
            case RequestTypeMapper.PAGE_ACTION_PRIMARYDEVICE:
                if (isInspectFlow) {
                    InspectBizUtils.setOrChangeMainDevice(mActivity, mSecurePhone, mPageActionVcode, phoneNumber, areaCode, PassportUtil.getUserEmail(), false, getRpage());
                } else {
                    requestBindPhoneTask(false);
                }
                break;
            case RequestTypeMapper.PAGE_ACTION_FINDPWD:
            case RequestTypeMapper.PAGE_ACTION_CHANGEPWD:
                // For find and change password, the inspect flow passes its flag, action and
                // number to the password page. The normal flow clears the to-pwd-apply flag in
                // LoginFlow and opens the page with no arguments.
                mActivity.dismissLoadingBar();
                if (isInspectFlow) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("KEY_INSPECT_FLAG", true);
                    bundle.putInt("page_action_vcode", mPageActionVcode);
                    bundle.putString("phoneNumber", phoneNumber);
                    bundle.putString("areaCode", areaCode);
                    mActivity.replaceUIPage(PhoneAccountActivity.UiId.MODIFY_PWD_APPLY.ordinal(), true, bundle);
                } else {
                    LoginFlow.get().setToPwdApply(false);
                    mActivity.replaceUIPage(PhoneAccountActivity.UiId.MODIFY_PWD_APPLY.ordinal(), true, null);
                }
                break;
            case RequestTypeMapper.PAGE_ACTION_VERIFICATIONPHONE:
                handleVerifyPhone();
                break;
            case RequestTypeMapper.PAGE_ACTION_CHANGE_PHONE_VERIFY_OLD_PHONE:
                // After the old phone is verified, the change-phone page is opened with the
                // inspect flag, the hidden number and isMdeviceChangePhone forced to false.
                mActivity.dismissLoadingBar();
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
                bundle.putBoolean("isMdeviceChangePhone", false);
                bundle.putString("psdk_hidden_phoneNum", mSecurePhone);
                mActivity.replaceUIPage(PhoneAccountActivity.UiId.CHANGE_PHONE.ordinal(), bundle);
                break;
            case RequestTypeMapper.PAGE_ACTION_SEND_LOGOUT_REQUEST:
            case RequestTypeMapper.PAGE_ACTION_UNFREEZE_LOGOUT:
            case RequestTypeMapper.PAGE_ACTION_REQUEST_LOGOUT_PROCESS:
                mActivity.dismissLoadingBar();
                openLogoutPage(pageAction);
                break;
            // Every action not listed above, including bind phone outside the inspect flow, ends
            // in a bind request with the verified code.
            default:
                requestBindPhoneTask(false);
                break;
        }
    }

    /**
     * Outside the inspect flow this is a plain bind. Inside it, a second-inspect entry binds or
     * changes the number directly through InspectBizUtils. A first entry only moves on to the
     * change-phone or bind-phone input page, where a new number is collected.
     */
    private void handleChangeOrBindPhone() {
        if (isInspectFlow) {

            if (isFromSeconInspect) {
                InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, mSecurePhone, phoneNumber, areaCode, mPageActionVcode, false, getRpage());
            } else {
                mActivity.dismissLoadingBar();
                if (mPageActionVcode == RequestTypeMapper.PAGE_ACTION_CHANGEPHONE) {
                    jumpToChangePhoneNumPage();
                } else if (mPageActionVcode == RequestTypeMapper.PAGE_ACTION_BINDPHONE) {
                    jumpToBindPhoneNumPage();
                }
            }
        } else {
            requestBindPhoneTask(false);
        }
    }

    /**
     * 跳转到换绑手机号页面
     */
    private void jumpToChangePhoneNumPage() {
        // Opens the change-phone page in inspect mode with the change-phone action, so the next
        // code page it leads to takes the inspect branch of handleChangeOrBindPhone.
        Bundle params = new Bundle();
        params.putBoolean("KEY_INSPECT_FLAG", true);
        params.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_CHANGEPHONE);
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.CHANGE_PHONE.ordinal(), params);
    }

    /**
     * 跳转到绑定手机号页面
     */
    private void jumpToBindPhoneNumPage() {
        // Unlike the change-phone jump, this opens the bind page with openUIPage rather than
        // replaceUIPage.
        Bundle params = new Bundle();
        params.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_BINDPHONE);
        params.putBoolean("KEY_INSPECT_FLAG", true);
        mActivity.openUIPage(PhoneAccountActivity.UiId.BIND_PHONE_NUMBER.ordinal(), params);
    }


    /**
     * Sets this device as primary from the device-management verification. The cached verify type
     * is reset to 0 on success, so a later code on this page takes the plain-check path.
     * isLoginProtect, true for operation 5, sends the user to the trusted-device page instead of
     * the account-protect page. Both pages are asked to refresh their data.
     */
    private void setPrimaryDeviceFromDM(final boolean isLoginProtect) {
        MdeviceApi.setMdevice(authCode, areaCode, phoneNumber, new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportHelper.hideSoftkeyboard(mActivity);
                    
                    //设为主设备，将验证类型清空
                    MdeviceCache.get().setVerifyPhone(0);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNeedRefreshData", true);
                    if (isLoginProtect) {
                        mActivity.replaceUIPage(PhoneAccountActivity.UiId.TRUST_DEVICE.ordinal(), true, bundle);
                    } else {
                        mActivity.replaceUIPage(PhoneAccountActivity.UiId.ACCOUNT_PROTECT.ordinal(), true, bundle);
                    }
                }
            }

            @Override
            public void onFailed(Object data) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    handler.sendEmptyMessage(2);
                    // A String failure is a server message and is toasted. Any other failure
                    // value, including null, is handled as a network error with the dialog and the
                    // timeout pingback.
                    if (data instanceof String) {
                        onVcodeErrorToast((String) data, null);
                    } else {
                        PassportPingback.click(PSPRT_TIMEOUT, getRpage());
                        onVcodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                    }
                }
            }
        });
    }

    /**
     * Same request as setPrimaryDeviceFromDM, but a success shows the result dialog from
     * jumpToMainDevicePage instead of leaving the cached verify type alone and replacing the page
     * at once.
     */
    private void setPrimaryDevice() {
        MdeviceApi.setMdevice(authCode, areaCode, phoneNumber, new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    jumpToMainDevicePage();
                }
            }

            @Override
            public void onFailed(Object data) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    handler.sendEmptyMessage(2);
                    if (data instanceof String) {
                        onVcodeErrorToast((String) data, null);
                    } else {
                        PassportPingback.click(PSPRT_TIMEOUT, getRpage());
                        onVcodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                    }
                }
            }
        });
    }

    //新设主设备的设置成功时的弹窗
    private void jumpToMainDevicePage() {
        String title;
        String subTitle;
        // The set type is read from the cache twice: once for the dialog text and again when the
        // dialog closes, to choose the primary-action value 11 or 14 passed on.
        if ("1".equals(MdeviceCache.get().getSetMdeviceType())) {
            title = getString(R.string.psdk_account_primarydevice_setsuccuss_edit);
            subTitle = getString(R.string.psdk_account_primarydevice_setsuccusstext_edit);
        } else {
            title = getString(R.string.psdk_account_primarydevice_setsuccuss);
            subTitle = getString(R.string.psdk_account_primarydevice_setsuccusstext);
        }

        ConfirmDialog.showWithTitle(mActivity, title, subTitle, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Bundle bundle = new Bundle();
                bundle.putString("areaCode", areaCode);
                bundle.putString("phoneNumber", phoneNumber);
                if ("1".equals(MdeviceCache.get().getSetMdeviceType())) {
                    bundle.putInt("page_action_primary", 11);
                } else {
                    bundle.putInt("page_action_primary", 14);
                }

                mActivity.replaceUIPage(PhoneAccountActivity.UiId.PRIMARYDEVICE.ordinal(), true, bundle);
            }
        });
    }

    /**
     * Replaces the account phone with the verified code. A slide-check demand launches the slide
     * page under REQUEST_CODE_REPLACE_PHONE_NUM, and its token comes back through onActivityResult
     * to checkCaptcha, which finishes the replacement without the SMS code.
     */
    private void changePhone() {
        RegisterManager.getInstance().replacePhone(isMdeviceChangePhone, authCode, areaCode, phoneNumber, new SlideRequestCallback() {
            @Override
            public void onSuccess() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    Passport.basecore().toast(mActivity, getString(R.string.psdk_account_changephone_setsuccuss));
                    Bundle bundle = new Bundle();
                    bundle.putString("areaCode", areaCode);
                    bundle.putString("phoneNumber", phoneNumber);
                    if (isMdeviceChangePhone) {
                        bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_REGISTER);
                    } else {
                        bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_BINDPHONE);
                    }
                    mActivity.replaceUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal(), true, bundle);
                }
            }

            @Override
            public void onFailed(String code, String error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    handler.sendEmptyMessage(2);
                    PassportPingback.append(getRpage(), code);
                    // P00159 sends the user to the web page flow and finishes the activity once
                    // the dialog closes. P00183 shows the remote-switch dialog. Any other code is
                    // toasted and the boxes reset.
                    if ("P00159".equals(code)) {
                        ConfirmDialog.show(mActivity, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                PassportPingback.click("psprt_P00159_1/1", getRpage());
                                // 跳转到h5的拍摄页面
                                PassportHelper.toH5ChangePhone(mActivity);
                                mActivity.finish();
                            }
                        });
                    } else if ("P00183".equals(code)) {
                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, error, null);
                    } else {
                        onVcodeErrorToast(error, code);
                    }

                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click(PSPRT_TIMEOUT, getRpage());
                    handler.sendEmptyMessage(2);
                    onVcodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }

            @Override
            public void onSlideVerification() {
                // No isAdded check here, unlike the other outcomes of this callback.
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_P00913", getRpage());
                PassportHelper.toSlideVerification(mActivity, mActivity.getCurrentUIPage(),
                        REQUEST_CODE_REPLACE_PHONE_NUM);
            }
        });
    }

    /**
     * Completes a phone replacement with the slide token. Every outcome, success or failure, lands
     * on the logged-in page, and only the toast differs. The token is null when the slide page
     * returned no data.
     */
    private void checkCaptcha(String token) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        RegisterManager.getInstance().replacePhoneByCaptcha(areaCode, phoneNumber, token, new RequestCallback() {
            @Override
            public void onSuccess() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    mActivity.openUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal());
                    Passport.basecore().toast(mActivity, R.string.psdk_account_changephone_setsuccuss);
                }
            }

            @Override
            public void onFailed(String code, String error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.append(getRpage(), code);
                    mActivity.openUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal());
                    Passport.basecore().toast(mActivity, error);
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click(PSPRT_TIMEOUT, getRpage());
                    mActivity.openUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal());
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });

    }

    private void loginOrRegisterBySms() {
        // The request type is derived from the page action, so register, SMS login and re-SMS
        // login share this call. A success only yields an auth cookie, which smsLoginByAuth
        // exchanges for a session.
        Passport.loginOrRegisterBySms(getRequestType(), areaCode, phoneNumber, authCode, new LoginOrRegisterCallback() {
            @Override
            public void onSuccess(String authCookie, boolean isNewUser) {

                if (mPageActionVcode == RequestTypeMapper.PAGE_ACTION_REGISTER && !isNewUser) {
                    PassportPingback.show("ar_alreadyreg");
                }
                smsLoginByAuth(authCookie, isNewUser);
            }

            @Override
            public void onFailed(String s) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    handler.sendEmptyMessage(2);
                    // A P00182 failure carries its message after the first '#'. For example
                    // "P00182#Try later" has '#' at index 6, so the text from index 7 is shown.
                    // Without a '#', indexOf returns -1 and the whole string is shown.
                    if (!TextUtils.isEmpty(s) && s.startsWith("P00182")) {
                        // P00182#后为提示文案
                        int index = s.indexOf("#");
                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, s.substring(index + 1), null);
                    } else {
                        onVcodeErrorToast(s, null);
                    }
                }
            }

            @Override
            public void onLoginProtect(String s) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    handler.sendEmptyMessage(2);
                    ConfirmDialog.showLoginProtectTipsDialog(mActivity, s, getRpage());

                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    handler.sendEmptyMessage(2);
                    PassportPingback.click(PSPRT_TIMEOUT, getRpage());
                    onVcodeErrorToast(getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }
        });
    }

    /**
     * Exchanges the auth cookie for a login. The last-login way and pingback are recorded before
     * the isAdded check. After that, a new registered user goes to edit info or sees a success
     * toast and finishes, and every other case hides the keyboard and runs the multi-account
     * check.
     */
    private void smsLoginByAuth(String authCookie, final boolean isNewUser) {
        Passport.loginByAuth(authCookie, new RequestCallback() {
            @Override
            public void onSuccess() {
                if (mPageActionVcode == RequestTypeMapper.PAGE_ACTION_SMSLOGIN || mPageActionVcode == RequestTypeMapper.PAGE_ACTION_RESMSLOGIN) {
                    UserBehavior.setLastLoginWay("LoginBySMSUI");
                    PassportPingback.show("mbasmslgnok");
                }
                if (mPageActionVcode == RequestTypeMapper.PAGE_ACTION_REGISTER) {
                    UserBehavior.setLastLoginWay("LoginBySMSUI");
                }

                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // The success toast is shown only for an existing user coming from register or
                    // SMS login; re-SMS login gets none.
                    if (!isNewUser && (mPageActionVcode == RequestTypeMapper.PAGE_ACTION_REGISTER || mPageActionVcode == RequestTypeMapper.PAGE_ACTION_SMSLOGIN)) {
                        Passport.basecore().toast(mActivity, getString(R.string.psdk_login_success));
                    }

                    if (mPageActionVcode == RequestTypeMapper.PAGE_ACTION_REGISTER && isNewUser) {
                        PassportPingback.show("set_pwd");

                        // Edit info opens only when the edit-info page is enabled and either the
                        // UI config or the client's SDK login asks for profile completion after
                        // registration.
                        if (EditInfoUtils.isGotoMultiEditInfo() && (Passport.uiconfig().isToModifyPersonalInfoAfterRegister()
                                || Passport.client().sdkLogin().isImproveInfoAferRegister())) {
                            jumpToMultiEditInfo();
                        } else {
                            PassportHelper.hideSoftkeyboard(mActivity);
                            Passport.basecore().toast(mActivity, getString(R.string.psdk_phone_my_account_reg_success));
                            mActivity.finish();
                        }
                    } else {
                        PassportHelper.hideSoftkeyboard(mActivity);
                        isSatisfyMultiAccount();
                    }
                }
            }

            @Override
            public void onFailed(String code, String error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    handler.sendEmptyMessage(2);
                    PassportPingback.append(getRpage(), code);
                    onVcodeError(error, code);
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    handler.sendEmptyMessage(2);
                    PassportPingback.click(PSPRT_TIMEOUT, getRpage());
                    onVcodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }
        });
    }

    @Override
    protected void endLogin() {
        FingerLoginHelper.showFingerGuideDialog(mActivity);
    }

    /**
     * Binds the current number using authCode. Every call on this page passes false for
     * authorizeConfirmed. Success goes to jumpUnderLoginOrFinish; P00183 gets the remote-switch
     * dialog; other failures show the error dialog.
     */
    private void requestBindPhoneTask(boolean authorizeConfirmed) {
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportHelper.hideSoftkeyboard(mActivity);
                    Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_bind_success);
                    jumpUnderLoginOrFinish();
                }
            }

            @Override
            public void onFailed(String code, String error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.append(getRpage(), code);

                    PassportHelper.hideSoftkeyboard(mActivity);
                    handler.sendEmptyMessage(2);
                    if ("P00183".equals(code)) {
                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, error, null);
                    } else {
                        onVcodeError(error, code);
                    }
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportHelper.hideSoftkeyboard(mActivity);
                    handler.sendEmptyMessage(2);
                    PassportPingback.click(PSPRT_TIMEOUT, getRpage());
                    onVcodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }

        };

        RegisterManager.getInstance().bindPhone(authorizeConfirmed, areaCode, phoneNumber, authCode, "", callback);
    }


    /**
     * Where the flow goes after a bind or a new-device login. isFromPassport equal to 2 opens edit
     * personal info; otherwise login action 0 replaces this page with the logged-in page; any
     * other action finishes the activity.
     */
    private void jumpUnderLoginOrFinish() {
        PassportHelper.hideSoftkeyboard(mActivity);
        if (LoginFlow.get().isFromPassport() == 2) {
            mActivity.openUIPage(PhoneAccountActivity.UiId.EDIT_PERSONAL_INFO.ordinal());
        } else if (LoginFlow.get().getLoginAction() == 0) {
            mActivity.replaceUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            mActivity.finish();
        }
    }

    private void getVerifyCodeRetry() {
        // 已有图形验证码弹框时直接再次弹出，否则重新请求短信验证码
        if (vcodeEnterDialog != null) {
            vcodeEnterDialog.show(mActivity.getSupportFragmentManager(), "PhoneVerifyCodeUI");
        } else {
            // The loading bar and message 1 go out before the request; all result paths of the
            // chosen callback dismiss the bar.
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            handler.sendEmptyMessage(1);
            if (isInspectFlow) {
                // The inspect flow resends through the verify centre with the two inspect tokens
                // held by RegisterManager, and its result goes to sendSmsCallback rather than
                // needVcodeCallback.
                PassportApi.verifyCenterSendSmsV2(phoneNumber, RegisterManager.getInstance().getInspectToken1(), RegisterManager
                        .getInstance().getInspectHelpToken(), areaCode, sendSmsCallback);
            } else {
                RegisterManager.getInstance().getSmsCode(getRequestType(), phoneNumber, areaCode, needVcodeCallback);
            }
        }
    }

    @Override
    public void onVcodeGet(String vcode) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        handler.sendEmptyMessage(1);
        RegisterManager.getInstance().getSmsCodeWithVcode(getRequestType(), phoneNumber, areaCode, vcode, null, needVcodeCallback);
    }

    /**
     * Shared result handler for the plain, image-code and slide-token SMS requests outside the
     * inspect flow. Outcomes that end the request dismiss the image-code dialog if it exists;
     * onNeedVcode instead shows or updates it.
     */
    private GetSmsCodeCallback needVcodeCallback = new GetSmsCodeCallback() {
        @Override
        public void onSuccess() {
            if (isAdded()) {
                if (vcodeEnterDialog != null) {
                    vcodeEnterDialog.dismiss();
                }
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
                // 生成验证码成功时，需要把editTexts清空，重新获取焦点
                smsView.currentInput = 0;
                for (final TextView ev : smsView.editTexts) {
                    ev.setText(null);
                }
                PassportHelper.showSoftKeyboard(smsView.getFocus(), mActivity);
            }
        }

        @Override
        public void onFailed(String code, String msg) {
            if (isAdded()) {
                if (vcodeEnterDialog != null) {
                    vcodeEnterDialog.dismiss();
                }
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), code);
                handler.sendEmptyMessage(2);

                // Only the verification-phone action gives P00421 and P00422 their own dialogs
                // with OK pingbacks and show events; every other code, and every other action,
                // uses the generic code dialog.
                if (mPageActionVcode == RequestTypeMapper.PAGE_ACTION_VERIFICATIONPHONE) {
                    if ("P00421".equals(code)) {
                        ConfirmDialog.show(mActivity, msg, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PassportPingback.click("psprt_P00421_1/1", getRpage());
                            }
                        });

                        PassportPingback.show("ver_versmstop");
                    } else if ("P00422".equals(code)) {
                        ConfirmDialog.show(mActivity, msg, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PassportPingback.click("psprt_P00422_1/1", getRpage());
                            }
                        });

                        PassportPingback.show("ver_vercounttop");
                    } else {
                        ConfirmDialog.show(mActivity, msg, code, getRpage());
                    }
                } else {
                    ConfirmDialog.show(mActivity, msg, code, getRpage());
                }

            }
        }

        @Override
        public void onNetworkError() {
            if (isAdded()) {
                if (vcodeEnterDialog != null) {
                    vcodeEnterDialog.dismiss();
                }
                mActivity.dismissLoadingBar();
                handler.sendEmptyMessage(2);
                PassportPingback.click(PSPRT_TIMEOUT, getRpage());
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }

        @Override
        public void onNeedVcode(String msg) {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_P00107", getRpage());

                // A second image-code demand reuses the open dialog and passes it the error
                // message instead of stacking another dialog.
                if (vcodeEnterDialog != null) {
                    vcodeEnterDialog.onVcodeError(msg);
                } else {
                    vcodeEnterDialog = VcodeEnterDialog.newInstance(PAGE_TAG, getRpage());
                    vcodeEnterDialog.show(mActivity.getSupportFragmentManager(), PAGE_TAG);
                }

            }
        }

        @Override
        public void onVerifyUpSMS() {
            if (isAdded()) {
                if (vcodeEnterDialog != null) {
                    vcodeEnterDialog.dismiss();
                }
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_P00174", getRpage());
                // Outside the inspect flow, actions not allowed to use upstream SMS stop here with
                // the over-limit toast. The inspect flow always gets the dialog, where cancel is a
                // fixed exit label and finishes the activity.
                if (!isInspectFlow && !canVerifyUpSMS()) {
                    Passport.basecore().toast(mActivity, R.string.psdk_sms_over_limit_tips);
                    return;
                }

                String cancelBntText = isInspectFlow ? "\u9000\u51fa" : getString(R.string.psdk_btn_cancel);
                ConfirmDialog.show(mActivity, getString(R.string.psdk_sms_over_limit_tips), cancelBntText,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PassportPingback.click("psprt_P00174_1/2", getRpage());

                                if (isInspectFlow) {
                                    mActivity.finish();
                                }
                            }
                        },
                        getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener() {
                            // The upstream-SMS page gets the number, area and page action, so it
                            // can finish the same operation. The third-party login flag is cleared
                            // before it opens.
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("phoneNumber", phoneNumber);
                                bundle.putString("areaCode", areaCode);
                                bundle.putString("areaName", areaName);
                                bundle.putInt("page_action_vcode", mPageActionVcode);
                                LoginFlow.get().setThirdpartyLogin(false);
                                mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_UP_SMS.ordinal(), bundle);
                                PassportPingback.click("psprt_P00174_2/2", getRpage());
                            }
                        });
                // The show event differs only by whether this is the verification-phone action.
                if (mPageActionVcode == RequestTypeMapper.PAGE_ACTION_VERIFICATIONPHONE) {
                    PassportPingback.show("ver_smstop");
                } else {
                    PassportPingback.show("sxdx_dxsx");
                }

            }
        }

        // A slide check was requested for the SMS send. Its result returns through
        // REQUEST_CODE_TO_SLIDE_VERIFICTION and is retried with getSmsCodeWithSlideToken. No
        // isAdded check is made here.
        @Override
        public void onSlideVerification() {
            mActivity.dismissLoadingBar();
            PassportPingback.click("psprt_P00107", getRpage());
            PassportHelper.toSlideVerification(mActivity, mActivity.getCurrentUIPage(),
                    REQUEST_CODE_TO_SLIDE_VERIFICTION);
        }
    };

    /**
     * Result handler for inspect-flow resends only. It differs from needVcodeCallback in that the
     * upstream-SMS dialog is always offered with the fixed exit label, the opened page also
     * receives the inspect flag, and failures always use the generic code dialog.
     */
    private final InspectSendSmsCallback sendSmsCallback = new InspectSendSmsCallback() {
        @Override
        public void onVerifyUpSMS() {
            if (isAdded()) {

                if (vcodeEnterDialog != null) {
                    vcodeEnterDialog.dismiss();
                }
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_P00174", getRpage());
                String cancel = "\u9000\u51fa";

                ConfirmDialog.show(mActivity, getString(R.string.psdk_sms_over_limit_tips), cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("psprt_P00174_1/2", getRpage());
                        if (isInspectFlow) {
                            mActivity.finish();
                        }
                    }
                }, getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNumber", phoneNumber);
                        bundle.putString("areaCode", areaCode);
                        bundle.putString("areaName", areaName);
                        bundle.putInt("page_action_vcode", mPageActionVcode);
                        bundle.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
                        LoginFlow.get().setThirdpartyLogin(false);
                        mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_UP_SMS.ordinal(), bundle);
                        PassportPingback.click("psprt_P00174_2/2", getRpage());
                    }
                });
            }
        }

        @Override
        public void onSuccess() {
            if (isAdded()) {
                if (vcodeEnterDialog != null) {
                    vcodeEnterDialog.dismiss();
                }
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
                // 生成验证码成功时，需要把editTexts清空，重新获取焦点
                smsView.currentInput = 0;
                for (final TextView ev : smsView.editTexts) {
                    ev.setText(null);
                }
                PassportHelper.showSoftKeyboard(smsView.getFocus(), mActivity);
            }
        }

        @Override
        public void onFailed(String code, String msg) {
            if (isAdded()) {
                if (vcodeEnterDialog != null) {
                    vcodeEnterDialog.dismiss();
                }
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), code);
                handler.sendEmptyMessage(2);
                ConfirmDialog.show(mActivity, msg, code, getRpage());
            }
        }

        @Override
        public void onNetworkError() {
            if (isAdded()) {
                if (vcodeEnterDialog != null) {
                    vcodeEnterDialog.dismiss();
                }
                mActivity.dismissLoadingBar();
                handler.sendEmptyMessage(2);
                PassportPingback.click(PSPRT_TIMEOUT, getRpage());
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }

    };

    private int getRequestType() {
        // Maps the page action to the request type sent with SMS and verification requests; see
        // RequestTypeMapper for the table.
        return RequestTypeMapper.getRequestType(mPageActionVcode);
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected String getRpage() {
        // Chooses the rpage by page action, tested in this order. For example, the
        // verification-phone action gives "ol_verification_sms" during a third-party login,
        // "al_verification_sms" during a password login, and "input_verification_phone" otherwise.
        // Any action not named, such as bind phone, gives "bn_input_verification".
        return mPageActionVcode == RequestTypeMapper.PAGE_ACTION_RESMSLOGIN ? "resl_input_verification" :
                mPageActionVcode == RequestTypeMapper.PAGE_ACTION_SMSLOGIN ? "sl_input_verification" :
                        mPageActionVcode == RequestTypeMapper.PAGE_ACTION_REGISTER ? "input_verification" :
                                mPageActionVcode == RequestTypeMapper.PAGE_ACTION_VERIFYDEVICE ? "xsb_sryzm" :
                                        mPageActionVcode == RequestTypeMapper.PAGE_ACTION_VERIFICATIONPHONE ?
                                                (LoginFlow.get().isThirdpartyLogin() ? "ol_verification_sms" :
                                                        LoginFlow.get().isPwdLogin() ? "al_verification_sms" : "input_verification_phone") :
                                                mPageActionVcode == RequestTypeMapper.PAGE_ACTION_FINDPWD ? "al_findpwd_input_verification" :
                                                        "bn_input_verification";

    }

    /**
     * 下线设备
     */
    private void offlineDevice() {
        MdeviceApi.offlineDevice(new RequestCallback() {

            @Override
            public void onSuccess() {
                mActivity.dismissLoadingBar();
                PassportHelper.hideSoftkeyboard(mActivity);
                Passport.basecore().toast(mActivity, R.string.psdk_offline_device_success);
                MdeviceCache.get().setVerifyPhone(0);
                Bundle bundle = new Bundle();
                OnlineDeviceInfo onlineDeviceInfo = MdeviceCache.get().getOnlineDeviceInfo();
                if (onlineDeviceInfo != null) {
                    onlineDeviceInfo.device_list.remove(MdeviceCache.get().getCurrentDevice());
                    bundle.putBoolean("isNeedRefreshData", false);
                } else {
                    bundle.putBoolean("isNeedRefreshData", true);
                }
                mActivity.replaceUIPage(PhoneAccountActivity.UiId.ACCOUNT_PROTECT.ordinal(), true, bundle);
            }

            @Override
            public void onFailed(String code, String error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    handler.sendEmptyMessage(2);
                    onVcodeErrorToast(error, code);
                }

            }

            @Override
            public void onNetworkError() {
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }

        }, MdeviceCache.get().getCurrentDevice(), phoneNumber, authCode, "1", String.valueOf(RequestTypeMapper.getRequestType(mPageActionVcode)));
    }

    /**
     * 删除可信设备
     */
    private void deleteDevice() {
        // Mirrors offlineDevice for the trusted-device list: the cached list is pruned when
        // present, the page is told whether to refresh, and it returns to the trusted-device page.
        MdeviceApi.deleteDevice(new RequestCallback() {
            @Override
            public void onSuccess() {
                mActivity.dismissLoadingBar();
                PassportHelper.hideSoftkeyboard(mActivity);
                Passport.basecore().toast(mActivity, R.string.psdk_delete_device_success);
                MdeviceCache.get().setVerifyPhone(0);
                Bundle bundle = new Bundle();
                OnlineDeviceInfo trustDevices = MdeviceCache.get().getTrustDevices();
                if (trustDevices != null) {
                    trustDevices.device_list.remove(MdeviceCache.get().getCurrentDevice());
                    bundle.putBoolean("isNeedRefreshData", false);
                } else {
                    bundle.putBoolean("isNeedRefreshData", true);
                }
                mActivity.replaceUIPage(PhoneAccountActivity.UiId.TRUST_DEVICE.ordinal(), true, bundle);
            }

            @Override
            public void onFailed(String code, String error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    handler.sendEmptyMessage(2);
                    onVcodeErrorToast(error, code);
                }

            }

            @Override
            public void onNetworkError() {
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);

            }
        }, MdeviceCache.get().getCurrentDevice(), phoneNumber, authCode, "1", String.valueOf(RequestTypeMapper.getRequestType(mPageActionVcode)));
    }

    /**
     * Confirms a multi-account login in two steps. First the temporary token from LoginFlow and
     * the code are verified for an auth cookie, then that cookie is exchanged for a session. The
     * cached verify type is cleared as soon as the first step succeeds, even if the second step
     * fails.
     */
    private void verifyLogin() {
        final MultiAccountPresenter presenter = new MultiAccountPresenter();
        String tempToken = LoginFlow.get().getMultiAccount().token;
        presenter.verifyLogin(tempToken, authCode, areaCode, phoneNumber, new ICallback() {
            @Override
            public void onSuccess(Object authCookie) {
                //登录成功清空验证类型
                MdeviceCache.get().setVerifyPhone(0);
                String cookie = (String) authCookie;
                presenter.loginbyAuth(cookie, new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        mActivity.dismissLoadingBar();
                        MultiAccountResult.MultiAccount account = LoginFlow.get().getMultiAccount();
                        // The toast names the account from LoginFlow, or uses an empty name when
                        // there is none.
                        String toastMsg = String.format(getString(R.string.psdk_use_account_login), account != null ? account.name : "");
                        Passport.basecore().toast(mActivity, toastMsg);
                        mActivity.finish();
                    }

                    @Override
                    public void onFailed(String code, String error) {
                        mActivity.dismissLoadingBar();
                        handler.sendEmptyMessage(2);
                        onVcodeError(error, code);
                    }

                    @Override
                    public void onNetworkError() {
                        mActivity.dismissLoadingBar();
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }

                });

            }

            @Override
            public void onFailed(Object data) {
                // A non-null failure value is cast to String and toasted; a null value is treated
                // as a network error.
                if (data != null) {
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        handler.sendEmptyMessage(2);
                        onVcodeErrorToast((String) data, null);
                    }
                } else {
                    mActivity.dismissLoadingBar();
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });

    }


    /**
     * The page actions that may fall back to upstream SMS when sending is over limit; it also
     * picks the dialog or the toast in onNotGetSmsCode.
     */
    private boolean canVerifyUpSMS() {
        return mPageActionVcode == RequestTypeMapper.PAGE_ACTION_SMSLOGIN
                || mPageActionVcode == RequestTypeMapper.PAGE_ACTION_RESMSLOGIN
                || mPageActionVcode == RequestTypeMapper.PAGE_ACTION_VERIFYDEVICE
                || mPageActionVcode == RequestTypeMapper.PAGE_ACTION_BINDPHONE;
    }

    /**
     * Reads only when the transform data is a Bundle; the instanceof test already rejects null. A
     * missing page action reads as 0, the number and area code default to empty strings, and the
     * area name and hidden number default to null.
     */
    private void getTransformData() {
        Object transform = mActivity.getTransformData();
        if (transform != null && transform instanceof Bundle) {
            Bundle data = (Bundle) transform;
            phoneNumber = data.getString("phoneNumber", "");
            areaCode = data.getString("areaCode", "");
            areaName = data.getString("areaName");
            mSecurePhone = data.getString("psdk_hidden_phoneNum");
            isInspectFlow = data.getBoolean("KEY_INSPECT_FLAG", false);
            isBaseLine = data.getBoolean("isBaseLine", false);
            isMdeviceChangePhone = data.getBoolean(
                    "isMdeviceChangePhone", false);
            mPageActionVcode = data.getInt("page_action_vcode");
            isFromSeconInspect = data.getBoolean("from_second_inspect");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_code;
    }

    /**
     * The order matters: includeView must be set before findViews builds the holder, and initViews
     * and setSoftInputMode both use smsView. Parameters come from the transform bundle on first
     * creation and from saved state after a restore.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;

        //初始化参数
        if (savedInstanceState == null) {
            getTransformData();
        } else {
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
            areaName = savedInstanceState.getString("areaName");
            isBaseLine = savedInstanceState.getBoolean("isBaseLine");
            isMdeviceChangePhone = savedInstanceState.getBoolean(
                    "isMdeviceChangePhone");
            mPageActionVcode = savedInstanceState.getInt("page_action_vcode");
            isInspectFlow = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            isFromSeconInspect = savedInstanceState.getBoolean("from_second_inspect");
            mSecurePhone = savedInstanceState.getString("psdk_hidden_phoneNum");
        }

        findViews();
        initViews(savedInstanceState);
        setSoftInputMode();
        onUICreated();
    }

    /**
     * 自动弹出输入法
     */
    private void setSoftInputMode() {
        // The keyboard request runs 100 ms later on the focus view's queue rather than inside
        // onViewCreated.
        smsView.getFocus().postDelayed(new Runnable() {
            @Override
            public void run() {
                PassportHelper.showSoftKeyboard(smsView.getFocus(), mActivity);
            }
        }, 100);
    }

    /**
     * The first back press is consumed and shows a leave-or-wait dialog. Choosing to leave sets
     * isBackTipShowed, sends the pay failure callback if needed and re-sends the back key; with
     * the flag set, this method returns false. A detached page consumes the key silently.
     * Exceptions from leaving are only logged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.click("psprt_back", getRpage());
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBackTipShowed) {
            if (!isAdded()) {
                return true;
            }
            ConfirmDialog.show(mActivity, mActivity.getString(R.string.psdk_get_verify_code_back_tip),
                    getString(R.string.psdk_no_wait),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("psprt_cncl", getRpage());

                            isBackTipShowed = true;
                            try {
                                sendFailedCallbackForPayReg();
                                mActivity.sendBackKey();
                            } catch (Exception e) {
                                PassportLog.d("PhoneVerifyCodeUI", "sendBackKey:%s", e.getMessage());
                            }
                        }
                    },
                    getString(R.string.psdk_wait_again),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("psprt_ok", getRpage());
                        }
                    });

            return true;
        }

        return false;
    }

    //在支付注册指纹的验证短信界面,如果用户取消输入短信验证码,则给接入方失败回调
    private void sendFailedCallbackForPayReg() {
        // Only the pay finger-registration action reports a failure, with empty code and message,
        // when the user leaves.
        if (mPageActionVcode == RequestTypeMapper.PAGE_ACTION_REG_FINGER_FOR_PAY) {
            FingerLoginHelper.callbackFailedForPay("", "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent gives a null token, which checkCaptcha sends as is. A non-OK result for
        // the replace request returns to the logged-in page with a failure toast. A non-OK result
        // for the SMS slide request is ignored, and the page stays as it was.
        if (requestCode == REQUEST_CODE_REPLACE_PHONE_NUM && resultCode == Activity.RESULT_OK) {
            checkCaptcha(data != null ? data.getStringExtra("token") : null);
        } else if (requestCode == REQUEST_CODE_REPLACE_PHONE_NUM) {
            mActivity.openUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal());
            Passport.basecore().toast(mActivity, R.string.psdk_account_changephone_setfail);
        } else if (requestCode == REQUEST_CODE_TO_SLIDE_VERIFICTION && resultCode == Activity.RESULT_OK) {
            // The loading bar and message 1 go out before the retried SMS request, as in the other
            // send paths, and the result goes to needVcodeCallback.
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            handler.sendEmptyMessage(1);

            final String slideToken = data != null ? data.getStringExtra("token") : null;
            RegisterManager.getInstance().getSmsCodeWithSlideToken(getRequestType(), phoneNumber, areaCode,
                    slideToken, needVcodeCallback);
        }
    }

    @Override
    public void onPasteSms(String code) {
        smsView.onPasteSms(code);
    }
}
