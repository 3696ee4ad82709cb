/*
 * Runs the fingerprint side of the passport flows: login by fingerprint after logout, guiding the
 * user to register a login fingerprint, and registering or checking a fingerprint for payment.
 * Each flow first calls the finger SDK helper for a server step, then runs the local biometric
 * prompt through FingerPassportUtils, then sends the resulting UAF string back wrapped as a JSON
 * object under "uafResponse". When the server asks for extra verification, the flow requests an
 * SMS code through CommonGetSmsCodeCallback and opens the SMS verify page with a page action that
 * tells that page which flow to resume. Login state comes from the LoginFlow singleton, and the
 * UAF request comes from RegisterManager. Payment outcomes go only to the LoginFlow payment
 * listener.
 */
package org.velreren.android.video.ui.account.login.finger;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.constant.PassportConstants;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerPassportUtils;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.VcodeEnterDialog;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.lite.LiteReSmsLoginUI;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verify.PhoneVerifySmsCodeUI;
import org.velreren.android.video.ui.account.verify.ReceiveSmsHandler;
import org.velreren.video.module.icommunication.Callback;

/**
 * Static-only helper. Every callback here runs against the AccountBaseActivity passed in, so that
 * activity must still be alive when the SDK answers.
 */
public class FingerLoginHelper {
    /**
     * Used as the log tag, and also as the tag of the VcodeEnterDialog created in
     * CommonGetSmsCodeCallback.
     */
    public static final String TAG = "FingerLoginHelper ";

    /**
     * Not instantiable; all entry points are static.
     */
    private FingerLoginHelper() {
    }

    /**
     * Starts finger login for the user who last logged out, using the user id and phone number
     * saved at logout. It does nothing when matchFingerLogin says no, and errors never show a
     * dialog here because the four-argument overload passes showErrorDialog as false.
     */
    public static void requestFingerLogin(final AccountBaseActivity activity, final boolean directlyShowFingerDialog) {
        if (matchFingerLogin()) {
            final String lastUserId = PassportUtil.getLastUserIdWhenLogout();
            final String lastUserPhoneNum = PassportUtil.getUserPhoneWhenLogout();

            requestFingerLoginReal(activity, directlyShowFingerDialog, lastUserId, lastUserPhoneNum);
        }
    }

    /**
     * Returns false once the finger login dialog has been shown (showRequestFingerLoginDialog sets
     * that flag), so the prompt appears at most once per flag reset; otherwise it defers to the
     * SDK's own match check.
     */
    public static boolean matchFingerLogin() {
        boolean match;
        if (FingerSDKLoginHelper.isShowFingerDialogAlready()) {
            PassportLog.d(TAG, "finger login dialog has show already ");
            match = false;
        } else {
            match = FingerSDKLoginHelper.matchFingerLogin();
        }
        return match;
    }

    /**
     * Posts the capability probe to the base core's async runner so it stays off the caller's
     * thread. The finger type check runs only when the FIDO or keystore support check returns
     * false.
     */
    public static void checkIfMatchFingerLogin() {
        Passport.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                if (!FingerSDKLoginHelper.checkSupportFidoOrKeystore()) {
                    FingerSDKLoginHelper.checkSupportFingerType();
                }
            }
        });
    }

    /**
     * Same as passing directlyShowFingerDialog false, so a successful request leads to the re-SMS
     * login page rather than the biometric prompt.
     */
    public static void requestFingerLogin(final AccountBaseActivity activity) {
        requestFingerLogin(activity, false);
    }

    /**
     * Shows a loading bar, asks the SDK to start finger login for userId with an empty second
     * argument, and always dismisses the bar in each callback. On success it either opens the
     * biometric prompt (directlyShowFingerDialog) or the SMS re-login page. On failure or network
     * error it finishes the activity only for outer logins; see finishActivity(Activity).
     */
    public static void requestFingerLoginReal(final AccountBaseActivity activity,
                                  final boolean directlyShowFingerDialog, String userId, final String lastUserPhoneNum, final boolean showErrorDialog) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        FingerSDKLoginHelper.requestFingerLogin(userId, "", new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                if (directlyShowFingerDialog) {
                    showRequestFingerLoginDialog(activity, lastUserPhoneNum);
                } else {
                    jumpToPhoneSmsPage(activity);
                }
            }

            @Override
            public void onFailed(String code, String failMsg) {
                activity.dismissLoadingBar();
                if (showErrorDialog) {
                    // The activity is finished only after the user dismisses the error dialog, so
                    // the message stays readable.
                    ConfirmDialog.show(activity, failMsg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finishActivity(activity);
                        }
                    });
                } else {
                    finishActivity(activity);
                }

            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                finishActivity(activity);
            }
        });
    }

    /**
     * Finishes the activity only when the login came from outside the app, so an in-app login page
     * stays on screen after a failed finger step.
     */
    private static void finishActivity(Activity activity) {
        if (LoginFlow.get().isFromOuterLogin()) {
            finishActivity(activity, true);
        }
    }

    /**
     * Defaults showErrorDialog to false: failures close the outer-login activity silently.
     */
    public static void requestFingerLoginReal(final AccountBaseActivity activity,
                                  final boolean directlyShowFingerDialog, String userId, final String lastUserPhoneNum) {
        requestFingerLoginReal(activity, directlyShowFingerDialog, userId, lastUserPhoneNum, false);
    }

    /**
     * Marks the dialog as shown before the prompt opens, so matchFingerLogin returns false from
     * then on even if the user cancels. The prompt result is read three ways: empty means failure
     * (toast), "cancel" means the user backed out, and anything else is the UAF response.
     */
    public static void showRequestFingerLoginDialog(final AccountBaseActivity activity, final String phoneNum) {
        FingerSDKLoginHelper.saveShowFingerDialogAlready(true);

        final RegisterManager registerManager = RegisterManager.getInstance();
        FingerPassportUtils.loginByFinger(RegisterManager.getInstance().getUafResquest(), RegisterManager.getInstance().isFidoEnable(), new Callback<String>() {
            @Override
            public void onSuccess(String uafResult) {
                if (PsdkUtils.isEmpty(uafResult)) {
                    activity.dismissLoadingBar();
                    Passport.basecore().toast(activity, R.string.psdk_finger_auth_failed);
                    PassportPingback.click("psprt_cncl", "finger_login");
                    finishActivity(activity);
                } else if ("cancel".equals(uafResult)) {
                    activity.dismissLoadingBar();
                    PassportPingback.click("psprt_cncl", "check_finger");
                    PassportPingback.click("psprt_cncl", "finger_login");
                    finishActivity(activity);
                } else {
                    // The result is stored in RegisterManager before any SMS step, so the code
                    // flow that resumes after SMS verification can read it from there.
                    RegisterManager.getInstance().setLoginFingerResult(uafResult);
                    // When the server requires extra verification, an SMS code of request type 33
                    // is sent to the phone saved at logout. CommonGetSmsCodeCallback maps type 33
                    // to the re-auth finger page action.
                    if (registerManager.isNeedVerify()) {
                        PassportPingback.click("get_sms", "sms_fingerchack");
                        obtainSmsCode(activity, phoneNum, 33, "");
                    } else {
                        confirmLoginByFinger(activity, uafResult, "");
                    }
                }
            }
        });
    }

    /**
     * Uses the phone saved at logout. If it is empty, or the host is neither PhoneAccountActivity
     * nor LiteAccountActivity, nothing happens and the user stays on the current page.
     */
    private static void jumpToPhoneSmsPage(final AccountBaseActivity activity) {
        String phoneNum = PassportUtil.getUserPhoneWhenLogout();
        if (!PsdkUtils.isEmpty(phoneNum)) {
            Bundle from_bundle = new Bundle();
            // Tells the re-SMS page that the fingerprint check is already done.
            from_bundle.putInt("KEY_FINGER_FROM", PassportConstants.VALUE_FINGER_ALREDY_CHECKED);
            if (activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) activity).replaceUIPage(PhoneAccountActivity.UiId.LOGIN_RESMS.ordinal(), true, from_bundle);
            } else if (activity instanceof LiteAccountActivity) {
                LiteReSmsLoginUI.show(activity, from_bundle);
            }
        }
    }

    /**
     * Login confirmation without an SMS page, so a P00405 code falls through to the generic error
     * dialog.
     */
    public static void confirmLoginByFinger(final AccountBaseActivity activity, String uafResponse, String rpage) {
        confirmLoginByFinger(activity, uafResponse, rpage, null, null);
    }

    /**
     * Sends the UAF response to the server as {"uafResponse": value}. On success it records finger
     * login as the last login way, sets the finger-login-available sign and finishes the activity.
     */
    public static void confirmLoginByFinger(final AccountBaseActivity activity, String uafResponse, String rpage,
                                final AccountBaseUIPage uiPage, final ReceiveSmsHandler receiveSmsHandler) {
        Map<String, String> extras = new HashMap<>();
        extras.put("uafResponse", uafResponse);

        FingerSDKLoginHelper.confirmFingerLogin(rpage, new JSONObject(extras).toString(), new RequestCallback() {
            @Override
            public void onSuccess() {
                PassportPingback.click("", "finger_login0k");
                UserBehavior.setLastLoginWay("PassportFingerLoginActivity: ");
                FingerSDKLoginHelper.saveFingerLoginAvailableSign(true);
                activity.dismissLoadingBar();
                activity.finish();
                PassportLog.d(TAG, "login by finger success");
            }

            @Override
            public void onFailed(String code, String failMsg) {
                activity.dismissLoadingBar();
                // P00908 shows the login-protect tips dialog and does not finish the activity.
                if ("P00908".equals(code)) {
                    ConfirmDialog.showLoginProtectTipsDialog(activity, failMsg, "accguard_unprodevlogin");
                } else if ("P00405".equals(code) &&
                        uiPage instanceof PhoneVerifySmsCodeUI && receiveSmsHandler != null) {
                    // P00405 is handled on the SMS verify page only when that page and its handler
                    // were passed in: the handler gets message 2 and the page shows the code
                    // error, so the user can retry on the same page.
                    PhoneVerifySmsCodeUI phoneVerifySmsCodeUI = (PhoneVerifySmsCodeUI) uiPage;

                    receiveSmsHandler.sendEmptyMessage(2);

                    phoneVerifySmsCodeUI.onVcodeErrorToast(failMsg, code);
                } else {
                    // Any other code shows the message and then applies the outer-login-only
                    // finish rule.
                    ConfirmDialog.show(activity, failMsg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finishActivity(activity);
                        }
                    });
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
                finishActivity(activity);
            }
        });
    }
    
//  登录回调不为空时不弹出指纹登录界面
    public static void showFingerGuideDialog(Activity activity) {
        // Finishes the calling activity by default once the guide decision is made.
        showFingerGuideDialog(activity, true);
    }

    /**
     * Skips the guide when the login has a callback or the SDK says guiding is not allowed.
     * Otherwise it starts PassportFingerLoginActivity in guide-register mode. In every branch the
     * current activity is finished only if finishCurAc is true, and the new activity is started
     * before that finish.
     */
    public static void showFingerGuideDialog(Activity activity, boolean finishCurAc) {
        if (isLoginHasCallback(activity)) {
            finishActivity(activity, finishCurAc);
            PassportLog.d(TAG, "login has callback so not register finger");
            return;
        }
        if (!FingerSDKLoginHelper.checkCanGuideRegisterFigner()) {
            finishActivity(activity, finishCurAc);
            PassportLog.d(TAG, "login not macth finger, so not guide");
            return;
        }

        PassportFingerLoginActivity.start(activity, PassportFingerLoginActivity.VALUE_GUIDE_REGISTER);
        finishActivity(activity, finishCurAc);
    }

    /**
     * A null activity or a false flag is a no-op.
     */
    private static void finishActivity(Activity activity, boolean finish) {
        if (finish && activity != null) {
            activity.finish();
        }
    }

    /**
     * True for login actions 7, 17 and 30. For LiteAccountActivity it also reads the "actionid"
     * intent extra, which defaults to 1 when absent, so only an explicit 17 counts.
     */
    private static boolean isLoginHasCallback(Activity activity) {
        if (LoginFlow.get().getLoginAction() == 7 ||
                LoginFlow.get().getLoginAction() == 17 ||
                LoginFlow.get().getLoginAction() == 30) {
            return true;
        }
        if (activity instanceof LiteAccountActivity) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                return PsdkUtils.getIntExtra(intent, "actionid", 1) == 17;
            }
        }
        return false;
    }

    //region 指纹支付逻辑处理
    private static void callbackSuccessForPay(final String result) {
        // With no payment listener registered, results are silently dropped.
        LoginFlow.IFingerForPayListener listener = LoginFlow.get().getFingerForPayListener();
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    /**
     * Failures use empty strings for code and message on network errors and empty prompt results,
     * and "cancel" for both when the user cancels.
     */
    public static void callbackFailedForPay(final String code, final String msg) {
        LoginFlow.IFingerForPayListener listener = LoginFlow.get().getFingerForPayListener();
        if (listener != null) {
            listener.onFailed(code, msg);
        }
    }

    /**
     * Without an SMS page and handler, a P00405 code falls through to the generic failure path.
     */
    public static void guideRegPayFinger(final AccountBaseActivity activity,  String rpage) {
        guideRegPayFinger(activity, rpage, null, null);
    }

    //注册支付指纹
    public static void guideRegPayFinger(final AccountBaseActivity activity, String rpage,
                             final AccountBaseUIPage uiPage, final ReceiveSmsHandler receiveSmsHandler) {
        // Runs the pre-pay server step, then registers the fingerprint with FIDO. Every exit
        // finishes the activity and reports to the payment listener, except the SMS branches,
        // which hand over to the verify page.
        FingerSDKLoginHelper.preFingerForPay(rpage, new RequestCallback() {
            @Override
            public void onSuccess() {
                FingerPassportUtils.registerToFido(RegisterManager.getInstance().getUafResquest(), RegisterManager.getInstance().isFidoEnable(), new Callback<String>() {
                    @Override
                    public void onSuccess(String fidoResult) {
                        // An empty result counts as failure, "cancel" as user cancellation, and
                        // any other string is the registration response passed to
                        // setLoginFingerForPay.
                        if (!PsdkUtils.isEmpty(fidoResult)) {
                            if ("cancel".equals(fidoResult)) {
                                PassportPingback.click("psprt_cncl", "check_finger");
                                activity.finish();
                                callbackFailedForPay("cancel", "cancel");
                            } else {
                                setLoginFingerForPay(activity, fidoResult);
                            }
                        } else {
                            activity.finish();
                            callbackFailedForPay("", "");
                        }
                    }
                });
            }

            @Override
            public void onFailed(String code, String failMsg) {
                // P01100 asks for an SMS check: a type-32 code goes to the current user's phone,
                // with the payment flag set so the verify page resumes payment registration.
                if ("P01100".equals(code)) {
                    String phoneNum = PassportUtil.getUserPhone();
                    PassportPingback.click("get_sms", "sms_fingerchack");
                    obtainSmsCodeForPayRegFinger(activity, phoneNum, 32);
                } else if ("P00405".equals(code) &&
                        uiPage instanceof PhoneVerifySmsCodeUI && receiveSmsHandler != null) {
                    activity.dismissLoadingBar();
                    PhoneVerifySmsCodeUI phoneVerifySmsCodeUI = (PhoneVerifySmsCodeUI) uiPage;
                    receiveSmsHandler.sendEmptyMessage(2);

                    phoneVerifySmsCodeUI.onVcodeErrorToast(failMsg, code);
                } else {
                    activity.dismissLoadingBar();
                    activity.finish();
                    callbackFailedForPay(code, failMsg);
                }
            }

            @Override
            public void onNetworkError() {
                activity.finish();
                callbackFailedForPay("", "");
            }
        });
    }

    /**
     * Runs the biometric prompt with FIDO forced on and no activity; the outcome reaches only the
     * payment listener. On success the listener gets {"uafResponse": result} as a JSON string
     * rather than the raw result.
     */
    public static void authFingerForPay(String uafRequest) {
        FingerPassportUtils.loginByFinger(uafRequest, true, new Callback<String>() {
            @Override
            public void onSuccess(String fidoResult) {
                if (PsdkUtils.isEmpty(fidoResult)) {
                    callbackFailedForPay("", "");
                } else if ("cancel".equals(fidoResult)) {
                    PassportPingback.click("psprt_cncl", "check_finger");
                    PassportPingback.click("psprt_cncl", "finger_login");
                    callbackFailedForPay("cancel", "cancel");
                } else {
                    Map<String, String> extras = new HashMap<>();
                    extras.put("uafResponse", fidoResult);
                    String fidoJson = new JSONObject(extras).toString();
                    callbackSuccessForPay(fidoJson);
                }
            }
        });
    }
    //endregion

    //region 普通设置登录指纹逻辑处理
    public static void guideSetLoginFinger(final AccountBaseActivity activity, String rpage) {
        // Convenience overload with no SMS page or handler.
        guideSetLoginFinger(activity, rpage, null, null);
    }

    /**
     * Same shape as guideRegPayFinger but for login fingerprints: the result goes to
     * setLoginFinger, and failures show a toast or dialog and finish the activity instead of
     * notifying a listener.
     */
    public static void guideSetLoginFinger(final AccountBaseActivity activity, String rpage,
                               final AccountBaseUIPage uiPage, final ReceiveSmsHandler receiveSmsHandler) {
        FingerSDKLoginHelper.guideRegisterLoginFinger(rpage, new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                FingerPassportUtils.registerToFido(RegisterManager.getInstance().getUafResquest(), RegisterManager.getInstance().isFidoEnable(), new Callback<String>() {
                    @Override
                    public void onSuccess(String fidoResult) {
                        if (!PsdkUtils.isEmpty(fidoResult)) {
                            if ("cancel".equals(fidoResult)) {
                                PassportPingback.click("psprt_cncl", "check_finger");
                                activity.dismissLoadingBar();
                                activity.finish();
                            } else {
                                setLoginFinger(activity, fidoResult);
                            }
                        } else {
                            activity.dismissLoadingBar();
                            Passport.basecore().toast(activity, R.string.psdk_finger_set_failed);
                            activity.finish();
                        }
                    }
                });
            }

            @Override
            public void onFailed(String code, String failMsg) {
                // P01100 requests a type-32 SMS code without the payment flag, which maps to the
                // set-finger page action.
                if ("P01100".equals(code)) {
                    String phoneNum = PassportUtil.getUserPhone();
                    PassportPingback.click("get_sms", "sms_fingerchack");
                    obtainSmsCode(activity, phoneNum, 32, "");
                } else if ("P00405".equals(code) &&
                        uiPage instanceof PhoneVerifySmsCodeUI && receiveSmsHandler != null) {
                    activity.dismissLoadingBar();
                    PhoneVerifySmsCodeUI phoneVerifySmsCodeUI = (PhoneVerifySmsCodeUI) uiPage;

                    receiveSmsHandler.sendEmptyMessage(2);

                    phoneVerifySmsCodeUI.onVcodeErrorToast(failMsg, code);
                } else {
                    activity.dismissLoadingBar();
                    ConfirmDialog.show(activity, failMsg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            activity.finish();
                        }
                    });
                }

            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
                activity.finish();
            }
        });
    }

    //支付指纹设置
    private static void setLoginFingerForPay(final AccountBaseActivity activity, String uafResponse) {
        // Saves the fingerprint with type 2, where setLoginFinger uses 1. On success the listener
        // gets the literal "success". On a server failure it is told only after the error dialog
        // closes.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        Map<String, String> extras = new HashMap<>();
        extras.put("uafResponse", uafResponse);
        final String exts = new JSONObject(extras).toString();
        FingerSDKLoginHelper.setLoginFinger(exts, 2, new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                PassportPingback.click("", "open_fingerok");

                String msg = activity.getString(R.string.psdk_finger_set_success);
                Passport.basecore().toast(activity, msg);

                callbackSuccessForPay("success");
                activity.finish();
            }

            @Override
            public void onFailed(final String code, final String failMsg) {
                activity.dismissLoadingBar();
                ConfirmDialog.show(activity, failMsg, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callbackFailedForPay(code, failMsg);
                        activity.finish();
                    }
                });
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                callbackFailedForPay("", "");
                Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
                activity.finish();
            }
        });
    }

    // 主要用到exts字段，也就是uafResponse
    private static void setLoginFinger(final AccountBaseActivity activity, String uafResponse) {
        // Saves a login fingerprint (type 1). On success it sets the finger-login-available sign
        // and broadcasts FINGER_SET_RESULT_SUCCESS, so in-process receivers can update their state
        // before this activity finishes.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        Map<String, String> extras = new HashMap<>();
        extras.put("uafResponse", uafResponse);
        final String exts = new JSONObject(extras).toString();
        FingerSDKLoginHelper.setLoginFinger(exts, 1, new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                PassportPingback.click("", "open_fingerok");

                String userName = PassportUtil.getUserName();
                String tips = activity.getString(R.string.psdk_set_finger_success, userName);
                Passport.basecore().toast(activity, tips);

                FingerSDKLoginHelper.saveFingerLoginAvailableSign(true);
                sendBroadcastToSwitch(activity, "FINGER_SET_RESULT_SUCCESS");
                activity.finish();
            }

            @Override
            public void onFailed(String code, String failMsg) {
                activity.dismissLoadingBar();
                ConfirmDialog.show(activity, failMsg, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.finish();
                    }
                });
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
                activity.finish();
            }
        });
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process for
     * "IPassport.BroadCast.Finger.Register" get it; the result string is in the
     * "KEY_FINGER_RESULT" extra.
     */
    public static void sendBroadcastToSwitch(Context context, String loginResult) {
        Intent intent = new Intent();
        intent.setAction("IPassport.BroadCast.Finger.Register");
        intent.putExtra("KEY_FINGER_RESULT", loginResult);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The area code always comes from the logged-in user's stored phone area code, not from the
     * caller.
     */
    private static void obtainSmsCode(AccountBaseActivity activity, String phoneNum, int type, String from) {
        String areaCode = PassportUtil.getUserPhoneAreaCode();
        RegisterManager.getInstance().getSmsCode(type, phoneNum, areaCode, new CommonGetSmsCodeCallback(activity, phoneNum, areaCode, type, from));
    }

    /**
     * Same as obtainSmsCode but marks the callback as a payment flow, so failures also reach the
     * payment listener and success opens the pay registration page action.
     */
    private static void obtainSmsCodeForPayRegFinger(AccountBaseActivity activity, String phoneNum, int type) {
        String areaCode = PassportUtil.getUserPhoneAreaCode();
        RegisterManager.getInstance().getSmsCode(type, phoneNum, areaCode, new CommonGetSmsCodeCallback(activity, phoneNum, areaCode, type, true, ""));
    }

    /**
     * Repeats the SMS request with a slide-verification token; results go through the same
     * callback as a fresh request.
     */
    public static void obtainSmsCodeWithSlideToken(AccountBaseActivity activity, String phoneNum, String token, int type, String from) {
        String areaCode = PassportUtil.getUserPhoneAreaCode();
        RegisterManager.getInstance().getSmsCodeWithSlideToken(type, phoneNum, areaCode, token, new CommonGetSmsCodeCallback(activity, phoneNum, areaCode, type, from));
    }

    /**
     * Only PassportFingerLoginActivity is closed after SMS handling; other hosts stay open.
     */
    private static void finishFingerActivity(Activity activity) {
        if (activity instanceof PassportFingerLoginActivity) {
            activity.finish();
        }
    }
    //endregion

    private static class CommonGetSmsCodeCallback implements GetSmsCodeCallback {
        /**
         * Created lazily in onNeedVcode and reused on later onNeedVcode calls; dismissed on every
         * terminal outcome except onSlideVerification.
         */
        VcodeEnterDialog vcodeEnterDialog;
        AccountBaseActivity activity;
        String phoneNumber;
        String areaCode;
        int requestType;
        /**
         * Holds the "from" argument. It is used as the page name for pingbacks, the error dialog
         * and the vcode dialog tag.
         */
        String rpage;
        boolean mIsForPay;

        /**
         * Non-payment variant; mIsForPay defaults to false.
         */
        private CommonGetSmsCodeCallback(AccountBaseActivity activity, String phoneNumber, String areaCode, int requestType, String from) {
            this(activity, phoneNumber, areaCode, requestType, false, from);
        }

        private CommonGetSmsCodeCallback(AccountBaseActivity activity, String phoneNumber, String areaCode, int requestType, boolean forPay, String from) {
            this.activity = activity;
            this.phoneNumber = phoneNumber;
            this.areaCode = areaCode;
            this.requestType = requestType;
            this.rpage = from;
            this.mIsForPay = forPay;
        }

        /**
         * Puts the phone number, area code and a page action in the bundle, then opens the SMS
         * verify page. For example, type 32 with mIsForPay set gives
         * PAGE_ACTION_REG_FINGER_FOR_PAY, and type 33 gives PAGE_ACTION_RE_AUTH_FINGER; any other
         * type adds no page action.
         */
        @Override
        public void onSuccess() {
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            activity.dismissLoadingBar();
            Passport.basecore().toast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            PassportHelper.hideSoftkeyboard(activity);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", areaCode);
            if (requestType == 32) {
                if (mIsForPay) {
                    bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_REG_FINGER_FOR_PAY);
                } else {
                    bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_SET_FINGER);
                }
            } else if (requestType == 33) {
                bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_RE_AUTH_FINGER);
            }

            // Clears the third-party login flag before the verify page opens.
            LoginFlow.get().setThirdpartyLogin(false);
            activity.jumpToSmsVerifyPage(activity, 36, true, bundle);
            finishFingerActivity(activity);
        }

        /**
         * The payment listener and the activity finish wait until the error dialog is dismissed.
         */
        @Override
        public void onFailed(final String code, final String failMsg) {
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            activity.dismissLoadingBar();
            ConfirmDialog.show(activity, failMsg, code, rpage, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mIsForPay) {
                        callbackFailedForPay(code, failMsg);
                    }
                    finishFingerActivity(activity);
                }
            });
        }

        @Override
        public void onNetworkError() {
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            activity.dismissLoadingBar();
            Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
            if (mIsForPay) {
                callbackFailedForPay("", "");
            }
            finishFingerActivity(activity);
        }

        /**
         * The first call creates and shows the vcode dialog. Later calls pass the new slide token
         * to the same dialog as an error instead of stacking another dialog.
         */
        @Override
        public void onNeedVcode(String slideToken) {
            activity.dismissLoadingBar();
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.onVcodeError(slideToken);
            } else {
                vcodeEnterDialog = VcodeEnterDialog.newInstance(TAG, rpage);
                vcodeEnterDialog.show(activity.getSupportFragmentManager(), rpage);
            }
        }

        /**
         * Treated as a terminal failure: it shows the over-limit toast and, for payment, reports
         * empty code and message.
         */
        @Override
        public void onVerifyUpSMS() {
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            activity.dismissLoadingBar();
            PassportPingback.click("psprt_P00174", rpage);
            Passport.basecore().toast(activity, R.string.psdk_sms_over_limit_tips);
            if (mIsForPay) {
                callbackFailedForPay("", "");
            }
            finishFingerActivity(activity);
        }

        /**
         * Maps the request type to a slide-verification source (33 to auth login, 32 to set login,
         * anything else 0). The vcode dialog and the activity are left as they are.
         */
        @Override
        public void onSlideVerification() {
            activity.dismissLoadingBar();
            PassportPingback.click("psprt_P00107", rpage);
            int from = 0;
            if (requestType == 33) {
                from = PassportConstants.FINGE_AUTH_LOGIN_SLIDE_REQUEST;
            } else if (requestType == 32) {
                from = PassportConstants.FINGE_SET_LOGIN_SLIDE_REQUEST;
            }
            PassportHelper.toSlideVerification(activity, null, from);
        }
    }

}
