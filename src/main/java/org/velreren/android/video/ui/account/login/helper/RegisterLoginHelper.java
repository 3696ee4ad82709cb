/*
 * Confirms a pending registration and then logs the user in with the authcookie that the
 * registration step stored in LoginFlow. After login it offers the finger login guide dialog. If
 * confirmation fails, the error code decides what comes next: second verification, the real-name
 * page, the new-device page, a protect tips dialog or a generic error dialog. Second verification
 * reads the level from the check env result held in LoginFlow, then logs in directly, opens the
 * slide inspection page or shows a forbid dialog. When the host is a WXEntryActivity, most end
 * states finish it.
 */
package org.velreren.android.video.ui.account.login.helper;

import android.content.DialogInterface;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.constant.PassportConstants;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;
import com.velreren.video.wxapi.WXEntryActivity;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class RegisterLoginHelper {
    private static final String TAG = "RegisterLoginHelper--->";
    /**
     * Built eagerly and shared; the helper holds no instance fields, so all flow state lives in
     * LoginFlow and RegisterManager.
     */
    private static final RegisterLoginHelper ourInstance = new RegisterLoginHelper();

    public static RegisterLoginHelper getInstance() {
        return ourInstance;
    }

    private RegisterLoginHelper() {
    }

    /**
     * 确认注册
     */
    public void confirmRegister(final AccountBaseActivity activity) {
        PassportLog.d(TAG, "confirm register");
        // The loading bar goes up before the request, and each callback below dismisses it before
        // doing anything else.
        activity.showLoginLoadingBar(null);
        String registerConfirmToken = LoginFlow.get().getRegisterConfirmToken();
        String inspectHelpToken = RegisterManager.getInstance().getInspectHelpToken();
        RegisterManager.getInstance().userRegisterConfirm(registerConfirmToken, inspectHelpToken, new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                String authcookie = LoginFlow.get().getRegisterAuthcookie();
                obtainUserInfo(activity, authcookie);
            }

            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                // P00223 leads into the graded second verification, which decides by the level
                // stored in LoginFlow.
                if ("P00223".equals(code)) {
                    onSecondVerify(activity, "", "", true);
                } else if ("P00807".equals(code)) {
                    // The LoginFlow flags are set before the jump, marking the flow as a
                    // third-party login rather than a password login.
                    LoginFlow.get().setThirdpartyLogin(true);
                    LoginFlow.get().setPwdLogin(false);
                    activity.jumpToPageId(PassportIdTransfer.PASSPORT_AUTH_REAL_NAME, false, false, null);
                    // A WXEntryActivity host is finished right after the jump; any other host
                    // activity is left running.
                    if (activity instanceof WXEntryActivity) {
                        activity.finish();
                    }
                } else if ("P00908".equals(code)) {
                    ConfirmDialog.showLoginProtectTipsDialog(activity, msg, activity.getRpage());
                } else if ("P00801".equals(code)) {
                    activity.jumpToPageId(PassportIdTransfer.PASSPORT_VERIFY_NEW_DEVICE, false, false, null);
                    if (activity instanceof WXEntryActivity) {
                        activity.finish();
                    }
                } else {
                    // Any other code shows a generic dialog; a WXEntryActivity host is finished
                    // only when that dialog is dismissed, so the message is seen first.
                    ConfirmDialog.show(activity, msg, code, "", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (activity instanceof WXEntryActivity) {
                                activity.finish();
                            }
                        }
                    });
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
                if (activity instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Logs in with the given authcookie. On success it records TAG as the last login way and
     * offers the finger guide; on failure it appends a pingback with the code before the error
     * dialog.
     */
    private void obtainUserInfo(final AccountBaseActivity activity, final String authCookie) {
        activity.showLoginLoadingBar(null);
        Passport.loginByAuth(authCookie, new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                // The TAG string itself is what gets stored as the last login way.
                UserBehavior.setLastLoginWay(TAG);
                FingerLoginHelper.showFingerGuideDialog(activity);
            }

            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                PassportPingback.append(activity.getRpage(), code);
                ConfirmDialog.show(activity, msg, code, activity.getRpage(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (activity instanceof WXEntryActivity) {
                            activity.finish();
                        }
                    }
                });
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                // A timeout is recorded as a separate pingback click, not through the code-based
                // append used for failures.
                PassportPingback.click("psprt_timeout", activity.getRpage());
                Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
                if (activity instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        });
    }

    private void onSecondVerify(final AccountBaseActivity activity, String token, String email, boolean isNeedArtificialVerify) {
        handleSecondVerify(activity);
    }

    private void handleSecondVerify(AccountBaseActivity activity) {
        CheckEnvResult mCheckEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
        // With no stored check env result this returns quietly, and the loading bar has already
        // been dismissed by the caller.
        if (mCheckEnvResult == null) {
            return;
        }

        // 判断后端分级结果
        int level = mCheckEnvResult.getLevel();
        // For example, level 2 falls through to the same branch as level 1 and opens the slide
        // page; a level outside 0 to 3 does nothing.
        switch (level) {
            case 0://可以登录
                onLevel1SecondVerify(activity);
                break;
            case 1://需要滑动验证
            case 2:
                int mAuthType = mCheckEnvResult.getAuth_type();
                onLevel2SecondVerify(activity, mAuthType);
                break;
            case 3://禁止登陆
                showForbidPage(activity);
                break;
            default:
                break;
        }
    }

    /**
     * 使用注册返回的authcookie直接登录
     */
    private void onLevel1SecondVerify(AccountBaseActivity activity) {
        // This uses the same stored authcookie as the success path of confirmRegister.
        String mAuthcookie = LoginFlow.get().getRegisterAuthcookie();
        obtainUserInfo(activity, mAuthcookie);
    }

    /**
     * 跳转至滑动验证页面，mAuthType暂未使用
     */
    private void onLevel2SecondVerify(AccountBaseActivity activity, int mAuthType) {
        jumpToSlidePage(activity);
    }

    /**
     * 跳转至滑动页面
     */
    private void jumpToSlidePage(AccountBaseActivity activity) {
        String token = RegisterManager.getInstance().getInspectToken2();
        // The inspect help token is cleared before the slide inspection opens; confirmRegister
        // sends this value with its confirm request.
        RegisterManager.getInstance().setInspectHelpToken(null);
        PassportHelper.toSlideInspection(activity, null, PassportConstants.ACTION_INSPECT_REGISTER_SLIDE, token, 37);
    }

    /**
     * 禁止进入app，弹出提示
     */
    private void showForbidPage(AccountBaseActivity activity) {
        // The level 3 text comes from a string resource and carries no error code; only a
        // WXEntryActivity host is finished when the dialog is dismissed.
        ConfirmDialog.show(activity, activity.getString(R.string.psdk_inspect_pwd_level3), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (activity instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        });
    }
}
