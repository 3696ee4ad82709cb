/*
 * Runs the lite passport flow, where the intent's action id chooses in onCreate which login,
 * verification or self-info page opens first. On the default path a logged-in user finishes at
 * once, a user whose last lite login was third-party gets a re-login page, and anyone else goes
 * through a phone-number prefetch. While that prefetch runs, a countdown runs beside it, and two
 * shared flags let whichever ends first pick between the one-tap mobile page and the SMS page. The
 * class also implements the third-party login view, turning results and protection prompts into
 * toasts, dialogs and jumps to the full account activity. Every finish sends a local LITE_FINISH
 * broadcast.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.lite.info.page.helper.LiteSelfInfoShowHelper;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.login.helper.PassportIdTransfer;
import org.velreren.android.video.ui.account.login.helper.RegisterLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.TimeCountDown;
import org.velreren.video.module.action.passport.IPassportPrivateAciton;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.annotation.RouterMap;

@RouterMap("iqiyi://router/passport/lite")
public class LiteAccountActivity extends AccountBaseActivity implements ThirdLoginContract.View {

    /**
     * Set when the countdown ends; from then on, late prefetch results only send a pingback and
     * open no page.
     */
    private boolean isPrefetchMobilePhoneOver = false;
    /**
     * Set when a prefetch result arrives before the countdown ends, so the countdown's onFinish
     * does not open a second page.
     */
    private boolean isPrefetchMobilePhoneEnd = false;

    /**
     * Passes an empty title, which the three-argument show leaves out of the intent, so the
     * "title" extra is absent.
     */
    public static void show(Activity activity, int actionId) {
        show(activity, "", actionId);
    }

    /**
     * onCreate reads the id back as "actionid" and uses 1 when it is missing.
     */
    public static void show(Activity activity, String title, int actionId) {
        Intent intent = new Intent(activity, LiteAccountActivity.class);
        intent.putExtra("actionid", actionId);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //when open Lite page, change the flag
        FingerSDKLoginHelper.saveShowFingerDialogAlready(false);
        EditInfoUtils.setGotoMultiEditInfoLite(true);


        // 页面创建完成后，立即检测指纹匹配情况
        FingerLoginHelper.checkIfMatchFingerLogin();
        // Each lifecycle step (create, resume, pause, destroy) is reported to the client listener.
        Passport.client().listener().onActivityCreate(this);

        // A missing extra gives 1, which matches no case, so the default login path runs.
        int actionId = PsdkUtils.getIntExtra(getIntent(), "actionid", 1);
        // Only action 17 keeps a login-success listener set before this page opened; every other
        // entry clears it.
        if (actionId != 17) {
            LoginFlow.get().setOnLoginSuccessListener(null);
        }

        // Action 34 keeps the paopao self-info guide flag and listener for the
        // showSelfIntroDialogForPaopao branch; all other ids reset both.
        if (actionId != 34) {
            LoginFlow.get().setSelfInfoGuideFromPaopao(false);
            LoginFlow.get().setOnSelfInfoGuideListener(null);
        }

        // Reset on every entry, then set to true only by cases 27, 28, 40, 35 and 39; checkFinish
        // reads it to decide whether third-party outcomes close this activity.
        LoginFlow.get().setFromOuterLogin(false);
        switch (actionId) {
            case 10:
                jumpToSMSLoginPage();
                break;
            case 16:
                LiteVerifyPhoneUI.show(this);
                break;
            case 32:
                LiteSelfInfoShowHelper.showSelfIntroDialog(this);
                break;
            case 27:
                LoginFlow.get().setFromOuterLogin(true);
                PassportHelper.doWeixinLoginAndFinish(this);
                break;
            case 28:
                LoginFlow.get().setFromOuterLogin(true);
                new ThirdLoginPresenter(this).doQQSdkLogin(this);
                break;

            case 40:
                LoginFlow.get().setFromOuterLogin(true);
                new ThirdLoginPresenter(this).mobileAuthorize(this);
                break;
            case 35:
                LoginFlow.get().setFromOuterLogin(true);
                // A matching finger login is requested directly; otherwise this case takes the
                // same default path as an unknown id.
                if (FingerLoginHelper.matchFingerLogin()) {
                    FingerLoginHelper.requestFingerLogin(this, true);
                } else {
                    doDefaultLogin();
                }
                break;
            // Only marks the outer-login flag and opens no page from here.
            case 39:
                LoginFlow.get().setFromOuterLogin(true);
                break;
            case 34:
                LiteSelfInfoShowHelper.showSelfIntroDialogForPaopao(this);
                break;
            default:
                doDefaultLogin();
                break;
        }
    }

    /**
     * A third-party last login leads to the SMS re-login page when finger login matches and to the
     * SNS re-login page otherwise. Any other logged-out case leaves the choice to prefetchPhone.
     */
    private void doDefaultLogin() {
        if (Passport.isLogin()) {
            finish();
        } else if (UserBehavior.isLiteReThirdLoginLast()) {
            if (FingerLoginHelper.matchFingerLogin()) {
                LiteReSmsLoginUI.show(this);
            } else {
                LiteReSnsLoginUI.show(this);
            }
        } else {
            prefetchPhone();
        }
    }

    /**
     * The SMS re-login page needs three things: a stored area code, a last login way of SMS or
     * finger login, and a stored phone that is a valid number; otherwise the plain SMS page opens.
     * Example: last way "LoginBySMSUI" with an empty area code still opens LiteSmsLoginUI.
     */
    private void jumpToSMSLoginPage() {
        UserInfo userInfo = Passport.getCurrentUser();
        String userPhone = userInfo.getUserPhoneNum();
        String loginWay = UserBehavior.getLastLoginWay();
        if (!TextUtils.isEmpty(userInfo.getAreaCode())
                && (("LoginBySMSUI".equals(loginWay) || "PassportFingerLoginActivity: ".equals(loginWay))
                && (!TextUtils.isEmpty(userPhone) && !PsdkUtils.isNotPhoneNum(userPhone)))) {
            LiteReSmsLoginUI.show(this);
        } else {
            LiteSmsLoginUI.show(this);
        }
    }

    private void prefetchPhone() {
        if (PassportHelper.isMobileSdkEnable(this)) {
            // A prefetch that already succeeded in this LoginFlow skips the request and the
            // countdown.
            if (LoginFlow.get().isMobilePrefechSuccess()) {
                initSmsLoginUI(true);
            } else {
                showLoginLoadingBar(getString(R.string.psdk_on_loading));
                // Used only by the debug logs that time the prefetch.
                final long startTime = System.currentTimeMillis();
                // Started before the request, so the timeout and the prefetch race; the shared
                // flags decide which one opens a page.
                countDown();
                ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
                PassportExBean passportExBean = PassportExBean.obtain(IPassportPrivateAciton.ACTION_PASSPORT_PREFETCH_MOBILE_PHONE);
                passportExBean.context = LiteAccountActivity.this;
                passportModule.sendDataToModule(passportExBean, new Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // Once the countdown has opened the SMS path, a late success is only
                        // counted with a pingback.
                        if (!isPrefetchMobilePhoneOver) {
                            isPrefetchMobilePhoneEnd = true;
                            PassportLog.d("AccountBaseActivity",
                                    "prefetch phone success time is %d",
                                    System.currentTimeMillis() - startTime);
                            initSmsLoginUI(true);
                        } else {
                            PassportPingback.show("quick_getphoneex");
                        }
                    }

                    @Override
                    public void onFail(Object data) {
                        // Same race rule as onSuccess, but a failure leads to the SMS path.
                        if (!isPrefetchMobilePhoneOver) {
                            isPrefetchMobilePhoneEnd = true;
                            PassportLog.d("AccountBaseActivity",
                                    "prefetch phone fail time is %d",
                                    System.currentTimeMillis() - startTime);
                            initSmsLoginUI(false);
                        } else {
                            PassportPingback.show("quick_getphoneex");
                        }
                    }
                });
            }
        } else {
            // 如果移动UI未开启，直接进入短信登录
            initSmsLoginUI(false);
        }
    }


    /**
     * Builds the timer with a total of 2000 + 1000 and an interval of 1000. When it finishes, it
     * marks the timeout and opens the SMS path, unless a prefetch result already did.
     */
    private void countDown() {
        TimeCountDown countDown = new TimeCountDown(2000 + 1000, 1000);
        countDown.setmCallback(new TimeCountDown.TimeCountCallback() {
            @Override
            public void onFinish() {
                PassportLog.d("AccountBaseActivity", "prefetch phone is over 2s");
                isPrefetchMobilePhoneOver = true;
                if (!isPrefetchMobilePhoneEnd) {
                    initSmsLoginUI(false);
                }
            }
        });
        countDown.start();
    }

    /**
     * Hides the loading bar shown by prefetchPhone before picking a page, so every outcome of the
     * race clears it.
     */
    private void initSmsLoginUI(boolean mobileSdkSuccess) {
        dismissLoadingBar();

        if (mobileSdkSuccess) {
            UserInfo userInfo = Passport.getCurrentUser();
            String userPhone = userInfo.getUserPhoneNum();
            // With no usable stored number there is nothing to compare, so the one-tap mobile page
            // opens directly.
            if (PsdkUtils.isNotPhoneNum(userPhone)) {
                LiteMobileLoginUI.show(this);
            } else {
                String formatPhone = FormatStringUtils.getFormatNumber(userInfo.getAreaCode(), userPhone);
                //判断当前用户手机号码和 securitymobile 中返回的号码是否一样
                String securityPhone = LoginFlow.get().getSecurityphone();
                // Example: if the area-code-formatted stored phone equals LoginFlow's security
                // phone, or the stored value contains "@", the one-tap page opens. Any other
                // number sends the "A7" pingback with the SIM operator and then takes the SMS
                // path.
                if (formatPhone.equals(securityPhone) || userPhone.contains("@")) {
                    LiteMobileLoginUI.show(LiteAccountActivity.this);
                } else {
                    if (!formatPhone.equals(securityPhone)) {
                        PassportPingback.sendMobileLoginPingback(
                                String.valueOf(LoginFlow.get().getSimOperator()), "A7");
                    }
                    jumpToSMSLoginPage();
                }

            }

        } else {
            // Reached for a failed or timed-out prefetch.
            jumpToSMSLoginPage();
        }
    }

    /**
     * Only the new-device verification id is handled here, by leaving for the full account
     * activity; every other id goes to the base class.
     */
    @Override
    public void jumpToPageId(int actionId, boolean isForce, boolean insteadOfCurPage, Bundle bundle) {
        switch (actionId) {
            case PassportIdTransfer.PASSPORT_VERIFY_NEW_DEVICE:
                jumpToNewDevicePage();
                break;
            default:
                super.jumpToPageId(actionId, isForce, insteadOfCurPage, bundle);
        }
    }

    /**
     * context, actionId and isForce are ignored; the verify page is added as a LiteSmsVerifyUI
     * fragment over this activity.
     */
    @Override
    public void jumpToSmsVerifyPage(Context context, int actionId, boolean isForce, Bundle bundle) {
        LiteSmsVerifyUI.show(getSupportFragmentManager(), "LiteSmsVerifyUI", bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Passport.client().listener().onActivityResume(this);
    }

    /**
     * Turns off the closing animation and broadcasts LITE_FINISH locally on every finish,
     * including finishes from fragments and callbacks.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        Intent intent = new Intent("IPassportAction.BroadCast.LITE_FINISH");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Passport.client().listener().onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the nickname held in the shared LoginFlow when this page is destroyed.
        LoginFlow.get().setCurrentEnterNickName("");
        Passport.client().listener().onActivityDestroy(this);
    }

    /**
     * Closes only entries flagged as outer logins in onCreate; other flows keep their page open
     * after a third-party result or dialog.
     */
    private void checkFinish() {
        if (LoginFlow.get().isFromOuterLogin()) {
            finish();
        }
    }

    @Override
    public void showLoading() {
        showLoginLoadingBar(null);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingBar();
    }

    /**
     * The toast names the failed login type through PassportHelper.getNameByLoginType.
     */
    @Override
    public void onThirdLoginFailed(int loginType) {
        Passport.basecore().toast(this, getString(R.string.psdk_sns_login_fail, getString(PassportHelper.getNameByLoginType(loginType))));
        checkFinish();
    }

    /**
     * Stores the type as the login type and, in string form, as the last login way, then offers
     * the finger guide dialog before checkFinish.
     */
    @Override
    public void onThirdLoginSuccess(int loginType) {
        PassportUtil.setLoginType(loginType);
        UserBehavior.setLastLoginWay(String.valueOf(loginType));
        Passport.basecore().toast(this, getString(R.string.psdk_login_success));
        FingerLoginHelper.showFingerGuideDialog(LiteAccountActivity.this);
        //第三方登录
        checkFinish();
    }

    /**
     * Hands over to the full account activity with id 9, as jumpToNewDevicePage does, then closes
     * this one.
     */
    @Override
    public void onLoginNewDevice() {
        PassportHelper.hideSoftkeyboard(this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSetPrimaryDevice", false);
        PassportHelper.toAccountActivity(this, 9, false, -1);
        finish();
    }

    @Override
    public void onLoginNewDeviceH5() {
        PassportHelper.hideSoftkeyboard(this);
        PassportHelper.toAccountActivity(this, 29, false, -1);
        finish();
    }

    /**
     * The token is passed as the dialog content. Cancel only runs checkFinish; OK sets the QR
     * login rpage, opens account activity id 11 and closes this activity.
     */
    @Override
    public void onLoginProtect(String token) {
        PassportHelper.hideSoftkeyboard(this);
        ConfirmDialog.show(this, token, getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                checkFinish();
            }
        }, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                LoginFlow.get().setQrloginRpage("accguard_unprodevlogin_QR");
                PassportHelper.toAccountActivity(LiteAccountActivity.this, 11, false, -1);
                LiteAccountActivity.this.finish();
            }
        });
    }

    /**
     * Marks a third-party, non-password flow, then starts a new instance with action 16, which
     * opens LiteVerifyPhoneUI, and closes the current one.
     */
    @Override
    public void onLoginMustVerifyPhone() {
        PassportHelper.hideSoftkeyboard(this);
        LoginFlow.get().setThirdpartyLogin(true);
        LoginFlow.get().setPwdLogin(false);
        show(this, 16);
        finish();
    }

    /**
     * Closing the dialog in any way runs checkFinish.
     */
    @Override
    public void onShowDialogWhenRemoteSwiterOff(String title, String token) {
        PassportHelper.hideSoftkeyboard(this);
        ConfirmDialog.showWhenRemoteSwiterOff(this, token, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                checkFinish();
            }
        });
    }

    /**
     * Cancel runs checkFinish; confirm passes the register step to RegisterLoginHelper and leaves
     * this activity open.
     */
    @Override
    public void onShowReigsterProtocol(String title, String token) {
        PassportHelper.hideSoftkeyboard(this);
        ConfirmDialog.showRegisterProtocolDialog(this, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                checkFinish();
            }
        }, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                RegisterLoginHelper.getInstance().confirmRegister(LiteAccountActivity.this);
            }
        });
    }


    private void jumpToNewDevicePage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSetPrimaryDevice", false);
        PassportHelper.toAccountActivity(this, 9, false, -1);
        finish();
    }

    /**
     * Sets the same flow flags as onLoginMustVerifyPhone, but opens the verify page in place after
     * closing the current dialog, passing the caller's bundle.
     */
    @Override
    protected void jumpToVerifyPhonePage(int actionId, boolean isForce, boolean insteadOfCurPage, Bundle bundle) {
        LoginFlow.get().setThirdpartyLogin(true);
        LoginFlow.get().setPwdLogin(false);
        finishShowingDialog();
        LiteVerifyPhoneUI.show(this, bundle);
    }

    @Override
    public void jumpToSmsVerifyUIPage(boolean isForce, boolean insteadOfCurPage, Bundle bundle) {
        finishShowingDialog();
        LiteSmsVerifyUI.show(getSupportFragmentManager(), "LiteSmsVerifyUI", bundle);
    }

    /**
     * 更新个人资料
     */
    @Override
    protected void jumpToEditInfoPage(boolean isForce, boolean insteadOfCurPage, Bundle bundle) {
        // This jump and the two below let the base class open the page, then close the lite
        // activity.
        super.jumpToEditInfoPage(isForce, insteadOfCurPage, bundle);
        finish();
    }

    /**
     * 切换账号
     */
    @Override
    protected void jumpToUnderLoginPage(boolean isForce, boolean insteadOfCurPage, Bundle bundle) {
        super.jumpToUnderLoginPage(isForce, insteadOfCurPage, bundle);
        finish();
    }

    /**
     * 验证二维码，对应扫码
     */
    @Override
    protected void jumpToQrVerifyPage(boolean isForce, boolean insteadOfCurPage, Bundle bundle) {
        super.jumpToQrVerifyPage(isForce, insteadOfCurPage, bundle);
        finish();
    }
}
