/*
 * Static helpers around the passport SDK that a client calls for account work. Queries of current
 * account state go to ModuleManager's passport module as a PassportExBean request, and the result
 * is cast to the expected type. Each entry point that opens an account screen first installs a new
 * PsdkUiColors as the UI bean on the PsdkUIController singleton. The screen is then opened either
 * through PassportHelper.toAccountActivity with an action code or by starting PhoneAccountActivity
 * directly. refreshAccountState chains authentication into auth-cookie renewal, and a failure at
 * either step opens GuideReLoginActivity.
 */
package com.velreren.android.ticket.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.mdevice.SwitchApi;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.register.RequestCallback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 账号工具类，用于客户端调用账号业务功能.<br/>
 */
public class PassportUtil2 {

    public static boolean sInitialized = false;

    /**
     * 判断当前账号是否登录<br/>
     * @return 是否登录
     */
    public static boolean isLogin() {
        // The module must return a non-null Boolean here, because unboxing the cast result into
        // the boolean return type throws NullPointerException on null.
        Boolean isLogin = (Boolean) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(100));
        return isLogin;
    }

    /**
     * 获取当前User Id.<br/>
     */
    public static String getUserId() {
        String userId = (String) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(103));
        return userId;
    }

    /**
     * 获取当前用户昵称.<br/>
     */
    public static String getUserName() {
        String userName = (String) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(104));
        return userName;
    }

    /**
     * 获取当前用户头像.<br/>
     */
    public static String getUserIcon() {
        String userIcon = (String) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(105));
        return userIcon;
    }

    /**
     * 获取当前用户绑定手机号码.<br/>
     */
    public static String getPhoneNumber() {
        String psprtIcon = (String) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(106));
        return psprtIcon;
    }

    /**
     * 获取当前用户 Auth Cookie.<br/>
     */
    public static String getAuthCookie() {
        String psprtAuth = (String) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(102));
        return psprtAuth;
    }

    /**
     * 开始登录流程<br/>
     * @param activity
     */
    public static void startLogin(Activity activity) {
        // The UI bean is replaced before the screen opens, so the passport screen picks up these
        // colors however it was last configured.
        PsdkUIController.getInstance().setUIBean(new PsdkUiColors());
        PassportHelper.toAccountActivity(activity, -1, false, -1);
    }

    /**
     * 开始登录流程<br/>
     * @param context
     */
    public static void startLogin(Context context) {
        PsdkUIController.getInstance().setUIBean(new PsdkUiColors());
        PassportHelper.toAccountActivity(context, -1, false, -1);
    }

    /**
     * 开始手机号登录流程<br/>
     * @param activity
     */
    public static void startPhoneLogin(Activity activity) {
        PsdkUIController.getInstance().setUIBean(new PsdkUiColors());
        Intent phoneLogin = new Intent(activity, PhoneAccountActivity.class);
        // Login and registration open the same PhoneAccountActivity, and only the "actionid" extra
        // tells them apart: 2 here, 3 in startPhoneRegister.
        phoneLogin.putExtra("actionid", 2);
        activity.startActivity(phoneLogin);
    }

    /**
     * 开始手机号注册流程<br/>
     * @param activity
     */
    public static void startPhoneRegister(Activity activity) {
        PsdkUIController.getInstance().setUIBean(new PsdkUiColors());
        Intent phoneRegister = new Intent(activity, PhoneAccountActivity.class);
        phoneRegister.putExtra("actionid", 3);
        activity.startActivity(phoneRegister);
    }

    /**
     * 开始安全认证流程<br/>
     * @param activity
     */
    public static void startSecureVerify(Activity activity) {
        PsdkUIController.getInstance().setUIBean(new PsdkUiColors());
        // Unlike the phone flows, this path selects the flow by passing an action code to
        // PassportHelper instead of building the Intent here.
        PassportHelper.toAccountActivity(activity,
                37, false, -1);
    }

    /**
     * 开始设置密码流程<br/>
     * @param activity
     */
    public static void startPasswordSetup(Activity activity) {
        PsdkUIController.getInstance().setUIBean(new PsdkUiColors());
        PassportHelper.toAccountActivity(activity,
                38, false, -1);
    }

    /**
     * 开始密码重置流程<br/>
     * @param activity
     */
    public static void startPasswordReset(Activity activity) {
        PsdkUIController.getInstance().setUIBean(new PsdkUiColors());
        PassportHelper.toAccountActivity(activity,
                38, false, -1);
    }
    /**
     * 刷新账号相关状态<br/>
     * @param activity
     */
    public static void refreshAccountState(Activity activity) {
        // These requests are started one after another. None of the later ones waits for the
        // authentication callbacks. A failed check opens the re-login prompt, a passport screen,
        // so the UI bean is set here as at every other entry point.
        PsdkUIController.getInstance().setUIBean(new PsdkUiColors());
        authenticateUser(activity);
        SwitchApi.requestSwitch();
        Passport.client().getFingerPrint();
        InterflowSdk.silentLogin();
        PassportApi.requestAndCacheIP();
        PassportApi.requestStrategy();
    }

    /**
     * 获取当前环境中的设备特征值.<br/>
     * @return 当前环境中的设备特征值.
     */
    public static String getFingerPrintToken(Context context) {
        FingerPrintExBean exbean = new FingerPrintExBean(101);
        // The context travels inside the bean, so it has to be set before the bean is handed to
        // the fingerprint module.
        exbean.context = context;
        return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(exbean);
    }

    /**
     * 判断是否开启自动登录.<br/>
     */
    public static boolean isAutoLoginEnabled() {
        // The result is unboxed directly, so a null answer from the module throws
        // NullPointerException, the same as in isLogin.
        return (Boolean) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(107));
    }

    /**
     * 退出当前账号，注销.<br/>
     */
    public static void logout() {
        Passport.logout();
    }

    /**
     * 用户认证<br>
     * @param activity
     */
    private static void authenticateUser(final Activity activity){
        // The callback holds the given Activity until the request finishes, and both failure
        // branches use it to show the re-login prompt.
        Passport.authAndUpdateUserInfo(new RequestCallback() {
            @Override
            public void onSuccess() {
                // Cookie renewal runs only after authentication succeeds, so getUserId is read
                // after the user info has been updated.
                renewAuthCookie(activity);
            }

            @Override
            public void onFailed(String errorCode, String msg) {
                // A server-side failure shows the re-login prompt with the server's message and
                // error code, in that argument order.
                GuideReLoginActivity.show(activity, msg, errorCode);
            }

            // A network error is ignored here: no prompt is shown, the cookie is not renewed and
            // the current state is left as it is.
            @Override
            public void onNetworkError() {
            }
        });
    }

    /**
     * 更新权限信息<br/>
     * @param activity
     */
    private static void renewAuthCookie(final Activity activity) {
        // The user id is read when renewal starts, not when refreshAccountState was called.
        Passport.renewAuthcookie(getUserId(), new RequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String errorCode, String msg) {
                // A failed renewal leads to the same re-login prompt as a failed authentication,
                // so the user sees one kind of prompt whichever step failed.
                GuideReLoginActivity.show(activity, msg, errorCode);
            }

            @Override
            public void onNetworkError() {
            }
        });
    }
}
