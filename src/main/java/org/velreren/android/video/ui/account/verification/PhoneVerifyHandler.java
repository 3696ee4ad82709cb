/*
 * Runs the phone-verification steps of the account screens by wrapping RegisterManager, LoginFlow
 * and PassportApi calls and turning their outcomes into IVerifyCallback results or dialogs, toasts
 * and page changes on an AccountBaseActivity. A typical caller gets a number with
 * tryToObtainPhoneNum, authorizes with obtainAccessTokenAndRefreshToken, and verifies it with
 * onMobileNumVerify or onNormalVerify. It then hands off to handleMobileVerifyResult or
 * handleNormalVerifyResult, which pick bind, verify, choice or bind-login by the stored
 * VerifyPhoneResult. The state shared between steps sits in the RegisterManager and LoginFlow
 * singletons (inspect token, SIM operator, verify result), which clearAllTokens resets. The
 * loading bar shown at the start of each request is hidden in that request's callbacks.
 */
package org.velreren.android.video.ui.account.verification;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.helper.PassportIdTransfer;
import org.velreren.android.video.ui.account.util.ModuleFetcher;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.video.module.icommunication.Callback;

public class PhoneVerifyHandler {

    /**
     * Shows the loading bar, then asks the server to check the phone environment for the request
     * type that RequestTypeMapper derives from verifyType. This method never hides the bar, so the
     * caller's callback must dismiss it.
     */
    public void checkMobileEnv(AccountBaseActivity activity, String phoneNum, int verifyType, ICallback<CheckEnvResult> callback) {
        activity.showLoginLoadingBar(null);
        PassportApi.checkSecurityPhoneEnvironment(phoneNum, RequestTypeMapper.getRequestType(verifyType), callback);
    }

    /**
     * Nulls the three inspect tokens, the session id and the secondary env-check result so a new
     * verification does not reuse them. verifyPhone and handleVerifyResult read inspectToken1, so
     * calling this between those steps drops the auth code they send.
     */
    public void clearAllTokens() {
        RegisterManager.getInstance().setInspectToken1(null);
        RegisterManager.getInstance().setInspectToken2(null);
        RegisterManager.getInstance().setInspectHelpToken(null);
        RegisterManager.getInstance().setSessionId(null);
        LoginFlow.get().setSecondaryCheckEnvResult(null);
    }

    /**
     * Reports a prefetched phone number through the callback, or a failure with empty code and
     * message. Failure comes when the mobile SDK is disabled, when the SIM operator's switch is
     * off, or when the prefetch fails or yields an empty string. For example, operator 2 with the
     * CUCC switch off fails before any prefetch. An operator value outside 1..3 skips every switch
     * check and goes straight to the prefetch.
     */
    public void tryToObtainPhoneNum(AccountBaseActivity activity, IVerifyCallback callback) {
        if (!PassportHelper.isMobileSdkEnable(activity)) {
            callbackForError("", "", callback);
        } else {
            // 1: CMCC, 2: CUCC, 3: CTCC
            int simOperator = LoginFlow.get().getSimOperator();
            if (simOperator == 1 && !PassportSpUtils.isOpenCmccMobileVerify()) {
                callbackForError("",  "", callback);
            } else if (simOperator == 2 && !PassportSpUtils.isOpenCuccMobileVerify()) {
                callbackForError("", "", callback);
            } else if (simOperator == 3 && !PassportSpUtils.isOpenCtccMobileVerify()) {
                callbackForError("", "", callback);
            } else {
                ModuleFetcher.getPassportModule().prefetchMobilePhone(activity, new Callback<String>() {
                    @Override
                    public void onSuccess(String phoneNum) {
                        if (!TextUtils.isEmpty(phoneNum)) {
                            callbackForSuccess(phoneNum, callback);
                        } else {
                            callbackForError("", "", callback);
                        }
                    }

                    @Override
                    public void onFail(Object o) {
                        callbackForError("", "", callback);
                    }
                });
            }
        }
    }

    /**
     * Null-safe forwarding, so every public entry point accepts a null callback and simply drops
     * the result.
     */
    private void callbackForError(String code, String message, IVerifyCallback callback) {
        if (callback != null) {
            callback.onFailed(code, message);
        }
    }

    private void callbackForSuccess(String msg, IVerifyCallback callback) {
        if (callback != null) {
            callback.onSuccess(msg);
        }
    }

    /**
     * Authorizes with the SIM operator and access code stored in LoginFlow. The stored values must
     * already be set before this runs.
     */
    public void obtainAccessTokenAndRefreshToken(final AccountBaseActivity activity, final int verifyType, final IVerifyCallback callback) {
        int simOperator = LoginFlow.get().getSimOperator();
        String token = LoginFlow.get().getAccessCode();
        Passport.client().sdkLogin().mobileAuthorize(activity, simOperator, token, 1, null, new Callback() {
            @Override
            public void onSuccess(Object object) {
                // Only a non-empty String counts as a token. A null, an empty string or any other
                // type (say an Integer) falls through to the empty-code failure below.
                if (object instanceof String) {
                    final String token = (String) object;
                    if (!TextUtils.isEmpty(token)) {
                        // The token refresh is posted through asyncPost rather than run inside the
                        // authorize callback. The return skips the failure call that follows.
                        Passport.basecore().asyncPost(new Runnable() {
                            @Override
                            public void run() {
                                refreshToken(token, verifyType, callback);
                            }
                        });
                        return;
                    }
                }
                callbackForError("", "", callback);
            }

            @Override
            public void onFail(Object o) {
                callbackForError("", "", callback);
            }
        });
    }

    /**
     * Exchanges the access token for the environment-check refresh via RegisterManager. Server
     * failures keep their code and message, while network errors report empty strings.
     */
    private void refreshToken(String accessToken, int verifyType, final IVerifyCallback callback) {
        RegisterManager.getInstance().envCheckRefreshToken(accessToken, verifyType, new RequestCallback() {
            @Override
            public void onSuccess() {
                callbackForSuccess("", callback);
            }

            @Override
            public void onFailed(String code, String error) {
                callbackForError(code, error, callback);
            }

            @Override
            public void onNetworkError() {
                callbackForError("", "", callback);
            }
        });
    }

    /**
     * Mobile one-tap path: sends only the hidden number, with empty phone number and area code.
     */
    public void onMobileNumVerify(final String hiddenPhoneNum, final IVerifyCallback callback) {
        Passport.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                verifyPhone(hiddenPhoneNum, "", "", callback);
            }
        });
    }

    /**
     * Manual-entry path: sends the area code and full number, with an empty hidden number.
     */
    public void onNormalVerify(final String areaCode, final String phoneNumber, final IVerifyCallback callback) {
        Passport.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                verifyPhone("", phoneNumber, areaCode, callback);
            }
        });
    }

    /**
     * Sends the phone to verifyUserPhoneNew with inspectToken1 as the auth token. A null or empty
     * token is sent as the empty string.
     */
    private void verifyPhone(String hiddenPhoneNum, String phoneNum, String areaCode, final IVerifyCallback callback) {
        String inspectToken1 = RegisterManager.getInstance().getInspectToken1();
        inspectToken1 = (PsdkUtils.isEmpty(inspectToken1) ? "" : inspectToken1);
        RegisterManager.getInstance().verifyUserPhoneNew(inspectToken1,
                    hiddenPhoneNum, areaCode, phoneNum, new RequestCallback() {
            @Override
            public void onSuccess() {
                callbackForSuccess("", callback);
            }

            @Override
            public void onFailed(String code, String error) {
                callbackForError(code, error, callback);
            }

            @Override
            public void onNetworkError() {
                callbackForError("", "", callback);
            }
        });
    }

    /**
     * Follows a mobile verification: only the hidden number is filled, matching what
     * onMobileNumVerify sent.
     */
    public void handleMobileVerifyResult(AccountBaseActivity activity, String hiddenPhoneNum) {
        handleVerifyResult(activity, "", "", hiddenPhoneNum);
    }

    public void handleNormalVerifyResult(AccountBaseActivity activity, String areaCode, String phoneNumber) {
        handleVerifyResult(activity, areaCode, phoneNumber, "");
    }

    /**
     * Chooses the next step from the newUser and toBind flags stored in LoginFlow, using
     * inspectToken1 as authCode. The four cases are: 0/1 binds the phone, 0/0 verifies the
     * account, 1/0 shows the choice dialog, and 1/1 binds for login. Any other flag value does
     * nothing, leaving whatever loading UI is showing in place. The result must already be stored
     * in LoginFlow before this is called.
     */
    private void handleVerifyResult(AccountBaseActivity activity, String areaCode, String phoneNumber, String hiddenPhoneNum){
        VerifyPhoneResult result = LoginFlow.get().getVerifyPhoneResult();
        String authCode = RegisterManager.getInstance().getInspectToken1();
        if (result.newUser == 0 && result.toBind == 1) {
            requestBindPhoneTask(activity, true, areaCode, phoneNumber, hiddenPhoneNum, authCode);
        } else if (result.newUser == 0 && result.toBind == 0) {
            verifyPhoneOnResult(activity, areaCode, phoneNumber, hiddenPhoneNum, authCode);
        } else if (result.newUser == 1 && result.toBind == 0) {
            showVerifyPhoneChoice(activity, areaCode, phoneNumber, hiddenPhoneNum, authCode);
        } else if (result.newUser == 1 && result.toBind == 1) {
            bindPhoneNumForLogin(activity, areaCode, phoneNumber, hiddenPhoneNum, authCode);
        }
    }

    /**
     * Binds the phone and logs in. Success toasts and finishes the activity. A server failure
     * shows the error and finishes only when that dialog is dismissed. A network error only
     * toasts, so the user stays on the page and can retry.
     */
    private void bindPhoneNumForLogin(final AccountBaseActivity activity, String areaCode, String phoneNumber, String hiddenPhoneNum, String authCode){
        activity.showLoginLoadingBar(null);
        RegisterManager.getInstance().bindLoginNew(areaCode,
                phoneNumber, hiddenPhoneNum, authCode, new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        PassportHelper.hideSoftkeyboard(activity);
                        activity.dismissLoadingBar();
                        activity.finishShowingDialog();
                        Passport.basecore().toast(activity, R.string.psdk_phone_my_account_bind_success);
                        activity.finish();
                    }

                    @Override
                    public void onFailed(String code, String error) {
                        PassportHelper.hideSoftkeyboard(activity);
                        activity.dismissLoadingBar();
                        activity.finishShowingDialog();
                        ConfirmDialog.show(activity, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                activity.finish();
                            }
                        });
                    }

                    @Override
                    public void onNetworkError() {
                        PassportHelper.hideSoftkeyboard(activity);
                        activity.dismissLoadingBar();
                        Passport.basecore().toast(activity, R.string.psdk_net_err);
                    }
                });
    }

    /**
     * Clears the loading bar and any open dialog, then offers four buttons: bind this phone for
     * login, switch login, third-party register, and cancel, which finishes the activity. The flag
     * from isIshowOrGame is passed to the dialog next to the third button.
     */
    private void showVerifyPhoneChoice(final AccountBaseActivity activity, final String areaCode,
                                       final String phoneNumber, final String hiddenPhoneNum, final String authCode) {
        activity.dismissLoadingBar();
        activity.finishShowingDialog();
        // accountType and name fill the placeholders in the choice texts. The first button's
        // format takes atype then name, in that order.
        String atype = LoginFlow.get().getVerifyPhoneResult().accountType;
        String name = LoginFlow.get().getVerifyPhoneResult().name;
        ConfirmDialog.showVerificationChoice(activity,
                String.format(activity.getString(R.string.psdk_verification_phone_choice_text), name),
                String.format(activity.getString(R.string.psdk_verification_phone_choice_btn1), atype, name),
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // A wait message is shown before the request; bindPhoneNumForLogin then
                        // calls showLoginLoadingBar again with null.
                        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
                        bindPhoneNumForLogin(activity, areaCode, phoneNumber, hiddenPhoneNum, authCode);
                    }
                }, String.format(activity.getString(R.string.psdk_verification_phone_choice_btn2), name),
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        switchLogin(activity, areaCode, phoneNumber, hiddenPhoneNum, authCode);
                    }
                }, activity.getString(R.string.psdk_verification_phone_choice_btn3),
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
                        thridPartyRegister(activity, areaCode, phoneNumber, hiddenPhoneNum, authCode);
                    }
                }, isIshowOrGame(), activity.getString(R.string.psdk_btn_cancel),
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        activity.finish();
                    }
                });
    }

    /**
     * Registers through RegisterManager.thirdpartyRegNew. accountType is read once before the
     * request, so the confirm text uses the value from this moment. Every outcome clears the
     * third-party login flag, but on success that happens only when OK is tapped. Cancel has a
     * null listener, so tapping it changes nothing.
     */
    private void thridPartyRegister(final AccountBaseActivity activity, final String areaCode,
                                    final String phoneNumber, String hiddenPhoneNum, String authCode) {
        activity.showLoginLoadingBar(null);
        final String atype = LoginFlow.get().getVerifyPhoneResult().accountType;
        RegisterManager.getInstance().thirdpartyRegNew(areaCode,
                phoneNumber, hiddenPhoneNum, authCode, new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        PassportHelper.hideSoftkeyboard(activity);
                        activity.dismissLoadingBar();
                        ConfirmDialog.show(activity,
                                String.format(activity.getString(R.string.psdk_verification_phone_choice_confirm),
                                        atype), activity.getString(R.string.psdk_btn_cancel),
                                null, activity.getString(R.string.psdk_btn_OK),
                                new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        LoginFlow.get().setThirdpartyLogin(false);
                                        // OK leads to a second dialog; only when that one is
                                        // dismissed does the flow navigate or finish through
                                        // jumpUnderLoginOrFinish.
                                        ConfirmDialog.showKnow(activity, activity.getString(
                                                R.string.psdk_verification_phone_comple_text1),
                                                new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialogInterface) {
                                                        jumpUnderLoginOrFinish(activity);
                                                    }
                                                });
                                    }
                                });
                    }

                    @Override
                    public void onFailed(String code, String error) {
                        // The flag is cleared before the error dialog, and the activity finishes
                        // only after the dialog is dismissed.
                        LoginFlow.get().setThirdpartyLogin(false);
                        activity.dismissLoadingBar();
                        ConfirmDialog.show(activity, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                activity.finish();
                            }
                        });
                    }

                    @Override
                    public void onNetworkError() {
                        LoginFlow.get().setThirdpartyLogin(false);
                        activity.dismissLoadingBar();
                        Passport.basecore().toast(activity, R.string.psdk_net_err);
                    }
                });
    }

    /**
     * Logs in on the existing account tied to the phone. Success toasts and finishes, a server
     * error finishes after its dialog is dismissed, and a network error only toasts.
     */
    private void switchLogin(final AccountBaseActivity activity, String areaCode,
                             String phoneNumber, String hiddenPhoneNum, String authCode) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        RegisterManager.getInstance().switchLoginNew(areaCode,
                phoneNumber, hiddenPhoneNum, authCode, new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        activity.dismissLoadingBar();
                        Passport.basecore().toast(activity, R.string.psdk_login_success);
                        activity.finish();
                    }

                    @Override
                    public void onFailed(String code, String error) {
                        activity.dismissLoadingBar();
                        ConfirmDialog.show(activity, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                activity.finish();
                            }
                        });
                    }

                    @Override
                    public void onNetworkError() {
                        activity.dismissLoadingBar();
                        Passport.basecore().toast(activity, R.string.psdk_net_err);
                    }
                });
    }

    /**
     * True only when LoginFlow's source plugin string equals one of the two listed values exactly.
     * A null source gives false.
     */
    private boolean isIshowOrGame() {
        String plugins = LoginFlow.get().getFromPlug();
        return "208".equals(plugins) || "218".equals(plugins);
    }

    /**
     * Binds the phone to the current account. bindType arrives as true from handleVerifyResult and
     * an empty string fills the extra bindPhoneNew argument. On success it toasts and leaves
     * through jumpUnderLoginOrFinish.
     */
    private void requestBindPhoneTask(final AccountBaseActivity activity, boolean bindType,
                    final String areaCode, final String phoneNumber, String hiddenPhoneNum, String authCode) {
        activity.showLoginLoadingBar(null);
        RegisterManager.getInstance().bindPhoneNew(bindType, areaCode,
                phoneNumber, hiddenPhoneNum, authCode, "",
                new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        activity.dismissLoadingBar();
                        activity.finishShowingDialog();
                        PassportHelper.hideSoftkeyboard(activity);
                        Passport.basecore().toast(activity, R.string.psdk_phone_my_account_bind_success);
                        jumpUnderLoginOrFinish(activity);
                    }

                    @Override
                    public void onFailed(String code, String error) {
                        activity.dismissLoadingBar();
                        // The failure code is recorded with PassportPingback before any dialog is
                        // shown.
                        PassportPingback.append(getRpage(), code);
                        PassportHelper.hideSoftkeyboard(activity);
                        activity.finishShowingDialog();
                        // Code P00183 gets a dedicated dialog that finishes the activity on
                        // dismiss. Any other code shows a plain dialog with no listener, so the
                        // page stays open.
                        if ("P00183".equals(code)) {
                            ConfirmDialog.showWhenRemoteSwiterOff(activity, error,
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            activity.finish();
                                        }
                                    });
                        } else {
                            ConfirmDialog.show(activity, error, null);
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        activity.dismissLoadingBar();
                        PassportHelper.hideSoftkeyboard(activity);
                        // A timeout click event is logged for the same page name used on failure.
                        PassportPingback.click("psprt_timeout", getRpage());
                        Passport.basecore().toast(activity, R.string.psdk_net_err);
                    }
                });
    }

    /**
     * Navigates by where the flow started. isFromPassport equal to 2 opens the personal-info edit
     * page. Otherwise a login action of 0 opens the under-login page with both flags true.
     * Anything else finishes the activity. For example, fromPage 1 with loginAction 0 goes to the
     * under-login page.
     */
    private void jumpUnderLoginOrFinish(AccountBaseActivity activity) {
        PassportHelper.hideSoftkeyboard(activity);
        int fromPage = LoginFlow.get().isFromPassport();
        if (fromPage == 2) {
            activity.jumpToPageId(PassportIdTransfer.PASSPORT_EDIT_PERSONAL_INFO, false, false, null);
        } else if (LoginFlow.get().getLoginAction() == 0){
            activity.jumpToPageId(PassportIdTransfer.PASSPORT_UNDERLOGIN, true, true, null);
        } else {
            activity.finish();
        }
    }

    /**
     * Verifies the existing account against the phone. Success clears the third-party flag, shows
     * an acknowledgement dialog and navigates once it is dismissed. A server failure finishes
     * after its dialog, and a network error only toasts.
     */
    private void verifyPhoneOnResult(final AccountBaseActivity activity, String areaCode,
                        String phoneNumber, String hiddenPhoneNum, String authCode) {
        activity.showLoginLoadingBar(null);
        RegisterManager.getInstance().verifyAccountNew(areaCode, phoneNumber, hiddenPhoneNum,
                authCode, new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        PassportHelper.hideSoftkeyboard(activity);
                        activity.dismissLoadingBar();
                        LoginFlow.get().setThirdpartyLogin(false);
                        activity.finishShowingDialog();
                        ConfirmDialog.showKnow(activity, activity.getString(R.string.psdk_verification_phone_comple_text1),
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        jumpUnderLoginOrFinish(activity);
                                    }
                                });
                    }

                    @Override
                    public void onFailed(String code, String error) {
                        activity.dismissLoadingBar();
                        PassportHelper.hideSoftkeyboard(activity);
                        activity.finishShowingDialog();
                        ConfirmDialog.show(activity, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                activity.finish();
                            }
                        });
                    }

                    @Override
                    public void onNetworkError() {
                        activity.dismissLoadingBar();
                        PassportHelper.hideSoftkeyboard(activity);
                        Passport.basecore().toast(activity, R.string.psdk_net_err);
                    }
                });
    }

    /**
     * Page name passed to the two PassportPingback calls in requestBindPhoneTask; it returns the
     * empty string.
     */
    private String getRpage() {
        return "";
    }

    /**
     * Picks the protocol text for SIM operator 1, 2 or 3 and turns it into link text on textView.
     * Any other operator leaves paramsString null, so TextUtils.isEmpty skips buildLinkText and
     * the view keeps its old text.
     */
    public void showProtocol(AccountBaseActivity activity, TextView textView) {
        int simOperator = LoginFlow.get().getSimOperator();
        String paramsString = null;
        switch (simOperator) {
            case 1:
                paramsString = activity.getString(R.string.psdk_protocol_witi_cmcc);
                break;
            case 2:
                paramsString = activity.getString(R.string.psdk_protocol_witi_cucc);
                break;
            case 3:
                paramsString = activity.getString(R.string.psdk_protocol_witi_ctcc);
                break;
        }

        if (!TextUtils.isEmpty(paramsString)) {
            PsdkUtils.buildLinkText(textView, paramsString);
        }
    }
}
