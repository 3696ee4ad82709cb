/*
 * Runs the phone bind/change and main-device set/change requests through RegisterManager and
 * routes what comes back. On success it stores the new phone on the current user, or re-runs login
 * by auth cookie if no phone was given, then toasts and jumps either to the logged-in page or to a
 * main-device confirmation dialog. Failure code "P00223" starts secondary verification. If
 * LoginFlow holds a secondary check-environment result with a token, verifyCenterInit runs first
 * and writes its result and inspect token 2 into RegisterManager before the handoff. The handoff
 * goes to an ISecondInspectCallback when one is given, and otherwise opens the safety inspection
 * page with a Bundle.
 */
package org.velreren.android.video.ui.account.inspection;

import android.content.DialogInterface;
import android.os.Bundle;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.IMainDeviceListener;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.helper.PassportIdTransfer;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

/**
 * Holds only static methods, and the private constructor blocks instances, so all shared state
 * lives in the RegisterManager, LoginFlow and MdeviceCache singletons.
 */
public class InspectBizUtils {
    public static final String TAG = "InspectBizUtils---> ";

    private InspectBizUtils() {
    }

    /**
     * Passes a null callback, so a "P00223" failure from this overload always ends by opening the
     * inspection page.
     */
    public static void tryToBindOrChangePhoneNum(final AccountBaseActivity activity, String smscode, final String phoneNum,
                                                 final String areaCode, final int pageAction, boolean modifyPhoneNum, final String rpage) {
        tryToBindOrChangePhoneNum(activity, smscode, phoneNum, areaCode, pageAction, modifyPhoneNum, rpage, null);
    }

    public static void tryToBindOrChangePhoneNum(final AccountBaseActivity activity, String smscode, final String phoneNum,
                                                 final String areaCode, final int pageAction, boolean modifyPhoneNum, final String rpage,
                                                 final ISecondInspectCallback secondInspectCallback) {
        // The loading bar is shown only when modifyPhoneNum is true, but every callback dismisses
        // it anyway, so the dismiss calls must tolerate a bar that was never shown.
        if (modifyPhoneNum) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        // A null or empty inspect token 1 is sent as "" rather than null.
        String inspectToken1 = RegisterManager.getInstance().getInspectToken1();
        if(PsdkUtils.isEmpty(inspectToken1)){
            inspectToken1 = "";
        }

        String sessionId = RegisterManager.getInstance().getSessionId();
        // The session id is read at call time, and the request type is mapped from pageAction by
        // RequestTypeMapper.
        RegisterManager.getInstance().setOrChangePhoneNum(inspectToken1, smscode, phoneNum, areaCode, sessionId, RequestTypeMapper.getRequestType(pageAction), new RequestCallback() {
            @Override
            public void onSuccess() {
                // The bind flag is true only for PAGE_ACTION_BINDPHONE; every other action gets
                // the change-phone success toast.
                handleBindOrChangeSuccess(activity, phoneNum, pageAction == RequestTypeMapper.PAGE_ACTION_BINDPHONE);
            }

            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                // The failure code is appended for rpage before branching, so it is recorded for
                // every failure code.
                PassportPingback.append(rpage, code);

                PassportHelper.hideSoftkeyboard(activity);
                // Without a secondary check-environment result, or with an empty token in it, the
                // code skips verifyCenterInit and hands off straight away.
                if ("P00223".equals(code)) {
                    //二次验证
                    if (LoginFlow.get().getSecondaryCheckEnvResult() == null ||
                            PsdkUtils.isEmpty(LoginFlow.get().getSecondaryCheckEnvResult().getToken())) {
                        jumpToInspectForSencodInspect(activity, phoneNum, areaCode, PassportUtil.getUserEmail(), pageAction, secondInspectCallback);
                    } else {
                        initPageAndSecondVerify(activity, phoneNum, areaCode, pageAction, secondInspectCallback);
                    }
                } else {
                    // Any other code shows the server message and code in a ConfirmDialog and
                    // stays on the current page.
                    ConfirmDialog.show(activity, msg, code, rpage);
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                PassportHelper.hideSoftkeyboard(activity);
                PassportPingback.click("psprt_timeout", rpage);
                Passport.basecore().toast(activity, activity.getString(R.string.psdk_tips_network_fail_and_try));
            }
        });
    }

    /**
     * With an empty phoneNum there is no number to write locally, so it re-runs login with the
     * stored auth cookie. The toast and jump run on success, failure and network error alike, so
     * the user always leaves the page. A non-empty number is written into the user info, and the
     * jump follows at once.
     */
    public static void handleBindOrChangeSuccess(final AccountBaseActivity activity, String phoneNum, final boolean bind) {
        PassportHelper.hideSoftkeyboard(activity);
        if (PsdkUtils.isEmpty(phoneNum)) {
            Passport.loginByAuth(PassportUtil.getAuthcookie(), new RequestCallback() {
                @Override
                public void onSuccess() {
                    showToastAndJumpToPage(activity, bind);
                }

                @Override
                public void onFailed(String code, String msg) {
                    showToastAndJumpToPage(activity, bind);
                }

                @Override
                public void onNetworkError() {
                    showToastAndJumpToPage(activity, bind);
                }
            });
        } else {
            updateUserPhoneNum(phoneNum);
            showToastAndJumpToPage(activity, bind);
        }
    }

    /**
     * Always lands on PASSPORT_UNDERLOGIN. Only the toast text depends on bind.
     */
    private static void showToastAndJumpToPage(AccountBaseActivity activity, boolean bind) {
        activity.dismissLoadingBar();
        Passport.basecore().toast(activity, bind ? R.string.psdk_phone_my_account_bind_success
                : R.string.psdk_account_changephone_setsuccuss);
        activity.jumpToPageId(PassportIdTransfer.PASSPORT_UNDERLOGIN, true, true, null);
    }

    /**
     * Every outcome ends in the same handoff. Only an "A00000" reply stores the init result and
     * tokens; a non-"A00000" code or onFailed leaves RegisterManager unchanged.
     */
    private static void initPageAndSecondVerify(final AccountBaseActivity activity, final String phoneNumber, final String areaCode,
                                                final int pageAction, final ISecondInspectCallback secondInspectCallback) {
        PassportApi.verifyCenterInit(phoneNumber, areaCode, new ICallback<VerifyCenterInitResult>() {
            @Override
            public void onSuccess(VerifyCenterInitResult verifyCenterInitResult) {
                if ("A00000".equals(verifyCenterInitResult.getCode())) {
                    activity.dismissLoadingBar();
                    RegisterManager.getInstance().setVerifyInitResult(verifyCenterInitResult);
                    CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
                    // Level 2 with auth type 3 stores the result's primary token as inspect token
                    // 2; every other case, including a null env result, stores the second token.
                    if (checkEnvResult != null && checkEnvResult.getLevel() == 2 && checkEnvResult.getAuth_type() == 3) {
                        RegisterManager.getInstance().setInspectToken2(verifyCenterInitResult.getToken());
                    } else {
                        RegisterManager.getInstance().setInspectToken2(verifyCenterInitResult.getSecodToken());
                    }
                    // The help token is reset to null, so no earlier value reaches the next
                    // verification step.
                    RegisterManager.getInstance().setInspectHelpToken(null);
                    jumpToInspectForSencodInspect(activity, phoneNumber, areaCode, PassportUtil.getUserEmail(), pageAction, secondInspectCallback);
                } else {
                    jumpToInspectForSencodInspect(activity, phoneNumber, areaCode, PassportUtil.getUserEmail(), pageAction, secondInspectCallback);
                }
            }

            @Override
            public void onFailed(Object o) {
                jumpToInspectForSencodInspect(activity, phoneNumber, areaCode, PassportUtil.getUserEmail(), pageAction, secondInspectCallback);
            }
        });
    }


    /**
     * Edits the object returned by cloneUserInfo and publishes it with setCurrentUser, rather than
     * changing the current user in place.
     */
    private static void updateUserPhoneNum(String phoneNum) {
        UserInfo userInfo = Passport.cloneUserInfo();
        userInfo.getLoginResponse().phone = phoneNum;
        Passport.setCurrentUser(userInfo);
    }

    /**
     * Builds the inspection page arguments. UI_ACTION comes from pageAction: bind phone gives 203,
     * change phone 204, find password 201, change password 200, and anything else leaves 0. For
     * example, PAGE_ACTION_CHANGEPHONE produces UI_ACTION 204.
     */
    private static void jumpToInspectPageForSecondInspect(AccountBaseActivity accountBaseActivity,
                                                          String phoneNumber, String areaCode, String email, int pageAction) {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", pageAction);
        int ui_action = 0;
        switch (pageAction) {
            case RequestTypeMapper.PAGE_ACTION_BINDPHONE:
                ui_action = 203;
                break;
            case RequestTypeMapper.PAGE_ACTION_CHANGEPHONE:
                ui_action = 204;
                break;
            case RequestTypeMapper.PAGE_ACTION_FINDPWD:
                ui_action = 201;
                break;
            case RequestTypeMapper.PAGE_ACTION_CHANGEPWD:
                ui_action = 200;
                break;
            default:
                break;
        }
        bundle.putInt("UI_ACTION", ui_action);
        accountBaseActivity.jumpToPageId(PassportIdTransfer.PASSPORT_SAFTY_INSPECT, true, true, bundle);
    }

    /**
     * 添加或更换主设备
     */
    public static void setOrChangeMainDevice(final AccountBaseActivity activity, String deviceToken, final int pageAction,
                                             final String phoneNumber, final String areaCode, final String email,
                                             boolean modifyPhoneNum, final String rpage) {
        // A null callback means "P00223" handoffs open the inspection page.
        setOrChangeMainDevice(activity, deviceToken, pageAction, phoneNumber, areaCode, email, modifyPhoneNum, rpage, null);
    }

    /**
     * Follows the same flow as tryToBindOrChangePhoneNum, with two differences: the loading bar is
     * dismissed separately in each branch, and a verifyCenterInit failure shows the original
     * failure dialog instead of handing off.
     */
    public static void setOrChangeMainDevice(final AccountBaseActivity activity, String deviceToken, final int pageAction, final String phoneNumber, final String areaCode, final String email,
                                             boolean modifyPhoneNum, final String rpage, final ISecondInspectCallback secondInspectCallback) {
        if (modifyPhoneNum) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        //添加或更换主设备
        RegisterManager.getInstance().setOrChangeMainDevice(deviceToken, new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                // A cached set type of "1" selects the change-device toast; any other value,
                // including null, selects the set-device toast.
                if ("1".equals(MdeviceCache.get().getSetMdeviceType())) {
                    Passport.basecore().toast(activity, activity.getString(R.string.psdk_inspect_change_main_device_success));
                } else {
                    Passport.basecore().toast(activity, activity.getString(R.string.psdk_inspect_set_main_device_success));
                }
                jumpToMainDevicePage(activity, phoneNumber, areaCode);
            }

            @Override
            public void onFailed(final String code, final String failMsg) {
                PassportPingback.append(rpage, code);
                if ("P00223".equals(code)) {
                    //二次验证
                    if (LoginFlow.get().getSecondaryCheckEnvResult() == null ||
                            PsdkUtils.isEmpty(LoginFlow.get().getSecondaryCheckEnvResult().getToken())) {
                        activity.dismissLoadingBar();
                        jumpToInspectForSencodInspect(activity, phoneNumber, areaCode, email, pageAction, secondInspectCallback);
                    } else {
                        // Repeats the initPageAndSecondVerify logic inline, but uses the caller's
                        // email and needs code and failMsg for the onFailed dialog.
                        PassportApi.verifyCenterInit(phoneNumber, areaCode, new ICallback<VerifyCenterInitResult>() {
                            @Override
                            public void onSuccess(VerifyCenterInitResult verifyCenterInitResult) {
                                if ("A00000".equals(verifyCenterInitResult.getCode())) {
                                    activity.dismissLoadingBar();
                                    RegisterManager.getInstance().setVerifyInitResult(verifyCenterInitResult);
                                    CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
                                    if (checkEnvResult != null && checkEnvResult.getLevel() == 2 && checkEnvResult.getAuth_type() == 3) {
                                        RegisterManager.getInstance().setInspectToken2(verifyCenterInitResult.getToken());
                                    } else {
                                        RegisterManager.getInstance().setInspectToken2(verifyCenterInitResult.getSecodToken());
                                    }
                                    RegisterManager.getInstance().setInspectHelpToken(null);
                                    jumpToInspectForSencodInspect(activity, phoneNumber, areaCode, email, pageAction, secondInspectCallback);
                                } else {
                                    // 获取 secod token 失败
                                    activity.dismissLoadingBar();
                                    jumpToInspectForSencodInspect(activity, phoneNumber, areaCode, email, pageAction, secondInspectCallback);
                                }
                            }

                            @Override
                            public void onFailed(Object o) {
                                activity.dismissLoadingBar();
                                // Shows the message from the first request, not from
                                // verifyCenterInit.
                                ConfirmDialog.show(activity, failMsg, code, rpage);
                            }
                        });
                    }
                } else {
                    activity.dismissLoadingBar();
                    ConfirmDialog.show(activity, failMsg, code, rpage);
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                PassportPingback.click("psprt_timeout", rpage);
                // Passes the resource id directly, while the phone flow passes the resolved
                // string.
                Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * A non-null callback takes precedence; the inspection page opens only when none was supplied.
     */
    private static void jumpToInspectForSencodInspect(AccountBaseActivity activity, String phone, String AreaCode,
                                                      String email, int pageAction, ISecondInspectCallback secondInspectCallback) {
        if (secondInspectCallback != null) {
            secondInspectCallback.onNeedSecondVerify();
        } else {
            jumpToInspectPageForSecondInspect(activity, phone, AreaCode, email, pageAction);
        }
    }

    /**
     * 跳转到主设备页面
     */
    private static void jumpToMainDevicePage(final AccountBaseActivity activity, final String phoneNumber, final String areaCode) {
        // The title and message pair is chosen by the same "1" set-type check as the success
        // toast.
        String title;
        String message;
        if ("1".equals(MdeviceCache.get().getSetMdeviceType())) {
            title = activity.getString(R.string.psdk_account_primarydevice_setsuccuss_edit);
            message = activity.getString(R.string.psdk_account_primarydevice_setsuccusstext_edit);
        } else {
            title = activity.getString(R.string.psdk_account_primarydevice_setsuccuss);
            message = activity.getString(R.string.psdk_account_primarydevice_setsuccusstext);
        }
        // The next step waits until the dialog is dismissed. If LoginFlow has a main-device
        // listener, the cached device info is cleared, the listener gets "0" and this activity
        // finishes; otherwise the primary-device page opens.
        ConfirmDialog.showWithTitle(activity, title, message, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                IMainDeviceListener mainDeviceListener = LoginFlow.get().getMainDeviceListener();
                if (mainDeviceListener != null) {
                    MdeviceCache.get().setMdeviceInfo(null);
                    mainDeviceListener.onSuccess("0");
                    activity.finish();
                } else {
                    jumpToMainDevicePageReal(activity, phoneNumber, areaCode);
                }
            }
        });
    }

    /**
     * Passes the phone and area code on, with page_action_primary fixed at 14.
     */
    private static void jumpToMainDevicePageReal(final AccountBaseActivity activity, final String phoneNumber, final String areaCode) {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putInt("page_action_primary", 14);
        activity.jumpToPageId(PassportIdTransfer.PASSPORT_PRIMARYDEVICE, true, true, bundle);
    }

}
