/*
 * Exposes the passport SDK to other modules through one class whose methods mostly forward to
 * static or singleton helpers such as Passport, PassportUtil, LoginFlow, LoginManager,
 * RegisterManager and ScanOpt. Asynchronous SDK results arrive as RequestCallback or ICallback
 * objects and are translated here into the module Callback, whose onSuccess and onFail carry
 * whatever payload each method chooses, from null to a Pair or a status string. No state is kept
 * in this class itself: listeners, the logout code and the mobile access code live in LoginFlow,
 * and device info is kept between calls in MdeviceCache. Methods that open a page first register a
 * listener on LoginFlow and only then start the activity, so the page's result already has a
 * receiver.
 */
package com.iqiyi.passportsdk;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.http.CommonParams;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.interflow.api.InterflowApi;
import com.iqiyi.passportsdk.interflow.callback.GetInterflowTokenCallback;
import com.iqiyi.passportsdk.interflow.safe.SignChecker;
import com.iqiyi.passportsdk.login.IOnSelfInfoGuideListener;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.login.OnLoginSuccessListener;
import com.iqiyi.passportsdk.login.ScanOpt;
import com.iqiyi.passportsdk.mdevice.IMainDeviceListener;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import com.iqiyi.passportsdk.thirdparty.baidu.BaiduPassportBinder;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PayUserHelper;
import com.iqiyi.passportsdk.utils.PsdkSwitchUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import java.util.LinkedList;
import java.util.TreeMap;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.lite.info.page.helper.LiteSelfInfoShowHelper;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.android.video.ui.account.login.helper.PassportLoginTypeOuterHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Extends BasepassportModule; each getter in the first block reads straight through to Passport,
 * PassportUtil, LoginFlow or another helper on every call, so no value is cached in this class.
 */
public class PassportModuleV2 extends BasepassportModule {

    public boolean isLogin() {
        return Passport.isLogin();
    }

    public UserInfo getCurrentUser() {
        return Passport.getCurrentUser();
    }

    public String getAuthcookie() {
        return PassportUtil.getAuthcookie();
    }

    public String getUserId() {
        return PassportUtil.getUserId();
    }

    public String getUserName() {
        return PassportUtil.getUserName();
    }

    public String getUserIcon() {
        return PassportUtil.getUserIcon();
    }

    public String getUserPhone() {
        return PassportUtil.getUserPhone();
    }

    /**
     * Each VIP query in this group asks PassportUtil for one flag or string about the current
     * user's membership; the answer depends on the user state PassportUtil reads, not on anything
     * stored here.
     */
    public boolean isVipValid() {
        return PassportUtil.isVipValid();
    }

    public boolean isHuangjinVip() {
        return PassportUtil.isHuangjinVip();
    }

    public boolean isTaiwanVip() {
        return PassportUtil.isTaiwanVip();
    }

    public boolean isMainlandVip() {
        return PassportUtil.isMainlandVip();
    }

    public boolean isBaiyinVip() {
        return PassportUtil.isBaiyinVip();
    }

    public boolean isBaijinVip() {
        return PassportUtil.isBaijinVip();
    }

    public boolean isStudentVip() {
        return PassportUtil.isStudentVip();
    }

    public boolean isVipSuspended() {
        return PassportUtil.isVipSuspended();
    }

    public boolean isVipSuspendedNow() {
        return PassportUtil.isVipSuspendedNow();
    }

    public boolean isVipSuspendedForever() {
        return PassportUtil.isVipSuspendedForever();
    }

    public boolean isVipExpired() {
        return PassportUtil.isVipExpired();
    }

    public boolean isNeedBindPhone() {
        return PassportUtil.isNeedBindPhone();
    }

    public boolean isEmailActivite() {
        return PassportUtil.isEmailActivite();
    }

    public String getLoginVcodeUrl(boolean isPad) {
        return PassportUtil.getLoginVcodeUrl(isPad);
    }

    public String getVipDeadline() {
        return PassportUtil.getVipDeadline();
    }

    public String getPwdLoginVcodeUrl(boolean isPad) {
        return PassportUtil.getPwdLoginVcodeUrl(isPad);
    }

    public String getRegisterVcodeUrl(boolean isPad) {
        return PassportUtil.getRegisterVcodeUrl(isPad);
    }

    public String getSendSmsVcodeUrl(boolean isPad) {
        return PassportUtil.getSendSmsVcodeUrl(isPad);
    }

    public int getLoginType() {
        return PassportUtil.getLoginType();
    }

    public boolean isBaiduSdkLogin() {
        return Passport.client().sdkLogin().isBaiduSdkLogin();
    }

    public int getRequestCode() {
        return LoginFlow.get().getRequestCode();
    }

    public UserInfo cloneUserInfo() {
        return Passport.cloneUserInfo();
    }

    public int getVerificationState() {
        return PassportUtil.getVerificationState();
    }

    public boolean ifgoAuthrization(String QRbody) {
        // The QR body string goes to ScanOpt unchanged and the whole decision is made there.
        return ScanOpt.ifgoAuthrization(QRbody);
    }

    public boolean isInsecure_account() {
        return LoginFlow.get().isInsecure_account();
    }

    public String getLogoutCode() {
        // authentication and checkAuthCookieAvailable below write this value into LoginFlow when
        // the server rejects the cookie.
        return LoginFlow.get().getLogoutCode();
    }

    public String appendForH5(String url) {
        return CommonParams.appendForH5(url);
    }

    public String getLogs() {
        return PassportLog.getInstance().getLogs();
    }

    public LinkedList<String> getLogQueue() {
        return PassportLog.getInstance().getLogQueue();
    }

    public String getPtid() {
        return Passport.getter().getPtid();
    }

    public boolean isTennisVip() {
        return PassportUtil.isTennisVip();
    }

    public boolean isFunVip() {
        return PassportUtil.isFunVip();
    }

    public boolean isSportVip(){
        return PassportUtil.isSportVip();
    }

    public boolean isTennisVipExpired() {
        return PassportUtil.isTennisVipExpired();
    }

    public boolean isFunVipExpired() {
        return PassportUtil.isFunVipExpired();
    }

    public boolean isSportVipExpired() {
        return PassportUtil.isSportVipExpired();
    }

    public String getTennisVipDeadline() {
        return PassportUtil.getTennisVipDeadline();
    }

    public String getFunVipDeadline() {
        return PassportUtil.getFunVipDeadline();
    }

    public String getSportVipDeadline(){
        return PassportUtil.getSportVipDeadline();
    }

    public String getQC005() {
        return LoginManager.getInstance().getQC005();
    }

    public String getApi() {
        return LoginFlow.get().getApi();
    }

    public boolean isTennisVipSuspended() {
        return PassportUtil.isTennisVipSuspended();
    }

    public boolean isFunVipSuspended() {
        return PassportUtil.isFunVipSuspended();
    }

    public boolean isSportVipSuspended(){
        return PassportUtil.isSportVipSuspended();
    }

    public boolean isTennisVIPSuspendedTem() {
        return PassportUtil.isTennisVIPSuspendedTem();
    }

    public boolean isFunVIPSuspendedTem() {
        return PassportUtil.isFunVIPSuspendedTem();
    }

    public boolean isSportVIPSuspendedTem() {
        return PassportUtil.isSportVIPSuspendedTem();
    }

    public boolean isTennisVipSuspendedForever() {
        return PassportUtil.isTennisVipSuspendedForever();
    }

    public boolean isFunVipSuspendedForever() {
        return PassportUtil.isFunVipSuspendedForever();
    }

    public boolean isSportVipSuspendedForever(){
        return PassportUtil.isSportVipSuspendedForever();
    }

    public boolean isReThirdLoginLast() {
        return UserBehavior.isReThirdLoginLast();
    }

    public boolean isGetVipFailed() {
        return PassportUtil.isGetVipFailed();
    }

    public String getGender(){
        return PassportUtil.getGender();
    }

    public String getFromPlug() {
        return LoginFlow.get().getFromPlug();
    }

    public String getSportVipSurplus(){
        return PassportUtil.getSportVipSurplus();
    }

    public boolean isSportVipAutoRenew(){
        return PassportUtil.isSportVipAutoRenew();
    }

    public String getAllVipTypes(){
        return PassportUtil.getAllVipTypes();
    }

    public void logout(boolean clear) {
        // Passport.logout receives the negation of clear: logout(true) calls
        // Passport.logout(false), and logout(false) calls Passport.logout(true).
        Passport.logout(!clear);
    }

    public void loginByAuth() {
        // Re-authenticates with the stored authcookie and a null callback, so the outcome shows
        // only through Passport's own user state.
        Passport.loginByAuth(PassportUtil.getAuthcookie(), null);
    }

    public void setCurrentUser(UserInfo userInfo) {
        Passport.setCurrentUser(userInfo);
    }

    public void setVipSuspendNormal() {
        PassportUtil.setVipSuspendNormal();
    }

    public void setInsecure_account() {
        // Does nothing when no user is logged in, which also keeps getCurrentUser() from being
        // dereferenced while logged out. The flag becomes true only for insecure_account equal to
        // 1; 0, 2 or any other value stores false.
        if (Passport.isLogin()) {
            LoginFlow.get().setInsecure_account(Passport.getCurrentUser().getLoginResponse().insecure_account == 1);
        }
    }

    public void setModifyPwdCall() {
        // Stores a ModifyPwdCall built from the constant 5 in the shared MdeviceCache, where later
        // readers of the cache pick it up.
        MdeviceCache.get().setModifyPwdCall(ModifyPwdCall.create(5));
    }

    public void updateUserInfoAfterPay() {
        // The post-payment refresh runs only for a logged-in user; otherwise the call returns
        // without effect.
        if (Passport.isLogin()) {
            PayUserHelper.updateUserInfoAfterPay();
        }
    }

    public void upgradeAuthcookie(String token) {
        RegisterManager.getInstance().upgradeAuthcookie(token);
    }

    public void loginByAuth(String cookie, final org.velreren.video.module.icommunication.Callback<UserInfo.LoginResponse> callback) {
        // A null callback skips the adapter entirely and passes null to Passport.loginByAuth, the
        // same call the no-argument loginByAuth above makes with the stored cookie.
        if (callback == null) {
            Passport.loginByAuth(cookie, null);
            return;
        }
        Passport.loginByAuth(cookie, new RequestCallback() {
            public void onFailed(String code, String error) {
                // On a server failure the error text is wrapped in a new LoginResponse, whose msg
                // field is the only one set, and attached as errResponse on a bean from
                // PassportExBean.obtain(); the code argument is dropped.
                PassportExBean exBean = PassportExBean.obtain();
                UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
                loginResponse.msg = error;
                exBean.errResponse = loginResponse;
                callback.onFail(exBean);
            }

            public void onSuccess() {
                // Success hands back the LoginResponse of the user that Passport now reports as
                // current.
                callback.onSuccess(Passport.getCurrentUser().getLoginResponse());
            }

            public void onNetworkError() {
                // A network error sends a bean on which no errResponse is assigned here, which is
                // what distinguishes it from the server-failure path above.
                PassportExBean exBean = PassportExBean.obtain();
                callback.onFail(exBean);
            }
        });
    }

    public void authentication(final org.velreren.video.module.icommunication.Callback<PassportExBean> callback) {
        // Passes true to Passport.authentication; checkAuthCookieAvailable below is identical
        // except that it passes false. On failure the server code is saved in LoginFlow before the
        // callback sees the error text, so getLogoutCode already returns it inside onFail.
        Passport.authentication(true, new RequestCallback() {
            public void onSuccess() {
                callback.onSuccess(null);
            }

            public void onFailed(String code, String error) {
                LoginFlow.get().setLogoutCode(code);
                callback.onFail(error);
            }

            public void onNetworkError() {
            }
        });
    }

    public void checkAuthCookieAvailable(final org.velreren.video.module.icommunication.Callback<PassportExBean> callback) {
        // Same adapter as authentication, but with false as the first argument to
        // Passport.authentication.
        Passport.authentication(false, new RequestCallback() {
            public void onSuccess() {
                callback.onSuccess(null);
            }

            public void onFailed(String code, String error) {
                LoginFlow.get().setLogoutCode(code);
                callback.onFail(error);
            }

            public void onNetworkError() {
            }
        });
    }

    public void authAndUpdateUserInfo(final org.velreren.video.module.icommunication.Callback<Void> callback) {
        // Success and server failure reach the callback; a failure passes only the error text, and
        // the code is dropped.
        Passport.authAndUpdateUserInfo(new RequestCallback() {

            public void onSuccess() {
                callback.onSuccess(null);
            }

            public void onFailed(String code, String error) {
                callback.onFail(error);
            }

            public void onNetworkError() {
            }
        });
    }

    public void verifyStrangeLogin(final org.velreren.video.module.icommunication.Callback<Void> callback) {
        // Only success is forwarded here; the failure and network handlers are empty, so the
        // callback receives no call in those cases.
        PassportApi.verifyStrangeLogin(new RequestCallback() {
            public void onSuccess() {
                callback.onSuccess(null);
            }

            public void onFailed(String code, String error) {
            }

            public void onNetworkError() {

            }
        });
    }

    public void importContacts(String contacts, final org.velreren.video.module.icommunication.Callback<String> callback) {
        // This adapter and the one in getBindInfo forward the payload or the failure object to the
        // module callback unchanged.
        PassportApi.importContacts(contacts, new ICallback<String>() {
            public void onSuccess(String s) {
                callback.onSuccess(s);
            }

            public void onFailed(Object object) {
                callback.onFail(object);
            }
        });
    }

    public void getBindInfo(final org.velreren.video.module.icommunication.Callback<com.iqiyi.passportsdk.model.UserBindInfo> callback) {
        PassportApi.getBindInfo(new ICallback<UserBindInfo>() {
            public void onSuccess(UserBindInfo o) {
                callback.onSuccess(o);
            }

            public void onFailed(Object object) {
                callback.onFail(object);
            }
        });
    }

    public void renewAuthcookie(String vipType, final org.velreren.video.module.icommunication.Callback<Void> callback) {
        // A failure packs both values into a support-library Pair, so the caller reads pair.first
        // for the code and pair.second for the message.
        Passport.renewAuthcookie(vipType, new RequestCallback() {

            public void onSuccess() {
                callback.onSuccess(null);
            }

            public void onFailed(String code, String error) {
                callback.onFail(Pair.create(code, error));
            }

            public void onNetworkError() {

            }
        });
    }

    public void baiduBind(Bundle bundle, final org.velreren.video.module.icommunication.Callback<PassportExBean> callback) {
        // Both binder calls use the application context from Passport rather than a caller
        // context, and genCallback builds the binder-side callback from the module callback.
        BaiduPassportBinder.getInstance().bind(Passport.getApplicationContext(), bundle, BaiduPassportBinder.genCallback(callback));
    }

    public void loginAndBind(String accessToken, final org.velreren.video.module.icommunication.Callback<PassportExBean> callback) {
        BaiduPassportBinder.getInstance().loginAndBind(accessToken, Passport.getApplicationContext(), BaiduPassportBinder.genCallback(callback));
    }

    public void initBaiduSapi() {
        Passport.client().sdkLogin().initBaiduSapi();
    }

    public void showLogoutDialog(Context context, final org.velreren.video.module.icommunication.Callback<Void> callback) {
        PassportHelper.showLogoutDialog(context, callback);
    }

    public void queryVerificationState(final org.velreren.video.module.icommunication.Callback<Void> callback) {
        LoginManager.getInstance().queryVerificationState(new RequestCallback() {
            public void onSuccess() {
                // Every branch checks the callback for null, so passing null simply fires the
                // query. A network error reports onFail(null), whereas a server failure reports
                // the error text.
                if (callback != null) {
                    callback.onSuccess(null);
                }

            }

            public void onFailed(String code, String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            public void onNetworkError() {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    public void doOPTLoginDirect(String body, final org.velreren.video.module.icommunication.Callback<Void> callback) {
        ScanOpt.doOPTLoginDirect(body, callback);
    }

    public void ott_token_bind(String body, final org.velreren.video.module.icommunication.Callback<Void> callback) {
        ScanOpt.ott_token_bind(body, callback);
    }

    public void gotoAuthorization(Context context, String apiKey, String url, int isbind, String platform) {
        ScanOpt.gotoAuthorization(context, apiKey, url, isbind, platform);
    }

    public void startAuthorizaActivityForResult(Context context, int requestCodeFcAuth, String authHost, String entry) {
        ScanOpt.startAuthorizaActivityForResult(context, requestCodeFcAuth, authHost, entry);
    }


    public void onAuthorizationResult(int requestCode, final org.velreren.video.module.icommunication.Callback<String> callback) {
        ScanOpt.onAuthorizationResult(requestCode, callback);
    }

    public void setOnLoginSuccessListenerForScan(final org.velreren.video.module.icommunication.Callback<Void> callback) {
        // Identical to setOnLoginSuccessListener below except for the extra 50000 passed to the
        // OnLoginSuccessListener constructor. Both accept a null callback and check for it only
        // when login succeeds.
        LoginFlow.get().setOnLoginSuccessListener(new OnLoginSuccessListener(null, 50000) {
            public void onLoginSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public void setOnLoginSuccessListener(final org.velreren.video.module.icommunication.Callback<Void> callback) {
        LoginFlow.get().setOnLoginSuccessListener(new OnLoginSuccessListener(null) {
            public void onLoginSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public void registerCallbackForPaopaoPublic(final org.velreren.video.module.icommunication.Callback<Void> callback) {
        // Registers a self-info guide listener whose params are discarded;
        // registerCallbackForPaopao further down installs the same kind of listener.
        LoginFlow.get().setOnSelfInfoGuideListener(new IOnSelfInfoGuideListener() {
            public void onSuccess(Object params) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public void setVerificationState(int stateFlag) {
        // Normalises the flag: only 1 is stored as 1, and any other value, for example 2 or -1, is
        // stored as 0.
        if (stateFlag == 1) {
            LoginManager.getInstance().setVerificationState(1);
        } else {
            LoginManager.getInstance().setVerificationState(0);
        }
    }

    public void queryVerificationStateLogic(final boolean isStatic, final org.velreren.video.module.icommunication.Callback<Void> callback) {
        // Short-circuits when PassportUtil already reports state 1: the callback succeeds at once,
        // and neither the query nor any dialog call happens.
        if (PassportUtil.getVerificationState() == 1) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        // Code 0 is shown before the query starts. Every response path below first passes code 1
        // to the same helper, then one more code that depends on the outcome.
        PassportHelper.showdialogOrToastWhenVerifyPhone(0, null);
        LoginManager.getInstance().queryVerificationState(new RequestCallback() {
            public void onSuccess() {

                PassportHelper.showdialogOrToastWhenVerifyPhone(1, null);
                // The state is read again after the query, because queryVerificationState may have
                // updated it. A value of 1 leads to code 5 and success. Any other value leads to
                // onFail(null), followed by code 2 when isStatic is true or code 6 when it is
                // false.
                if (PassportUtil.getVerificationState() == 1) {
                    PassportHelper.showdialogOrToastWhenVerifyPhone(5, null);
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (isStatic) {
                        if (callback != null) {
                            callback.onFail(null);
                        }
                        PassportHelper.showdialogOrToastWhenVerifyPhone(2, null);
                    } else {
                        if (callback != null) {
                            callback.onFail(null);
                        }
                        PassportHelper.showdialogOrToastWhenVerifyPhone(6, null);
                    }
                }
            }

            // Server failure and network error only show codes and never invoke the callback.
            // Server code A00101 maps to display code 3; any other server code maps to 4 with the
            // server message, and a network error uses 4 with a null message.
            public void onFailed(String code, String msg) {
                PassportHelper.showdialogOrToastWhenVerifyPhone(1, null);
                if ("A00101".equals(code)) {
                    PassportHelper.showdialogOrToastWhenVerifyPhone(3, null);
                } else {
                    PassportHelper.showdialogOrToastWhenVerifyPhone(4, msg);
                }
            }

            public void onNetworkError() {
                PassportHelper.showdialogOrToastWhenVerifyPhone(1, null);
                PassportHelper.showdialogOrToastWhenVerifyPhone(4, null);
            }
        });
    }

    public void sendBaiduAtoken() {
        //先判断是否登录，然后根据是否华为手机来判断是否进行generate_opt 接口调用
        // 用户登录状态下才调用该接口
        if (Passport.isLogin() && !PsdkUtils.isHuaweiEmui()) {
            // The token from generate_opt(1, ...) is recorded with a click pingback and then
            // handed to sdkLogin().sendBaiduAtoken. A failure only logs, and when the guard above
            // is false nothing is requested.
            InterflowApi.generate_opt(1, new GetInterflowTokenCallback() {
                @Override
                public void onGetInterflowToken(String token) {
                    PassportPingback.click("token_tobd", "");
                    PassportLog.d("sendBaiduAtoken", "调用了SapiAccountManager.getInstance()" +
                            ".getAccountService().setIqiyiAccessToken: ", token);
                    Passport.client().sdkLogin().sendBaiduAtoken(token);

                }

                @Override
                public void onFail() {
                    PassportLog.d("sendBaiduAtoken", "generate_opt onFail");
                }
            });
        } else {
            PassportLog.d("sendBaiduAtoken", "华为手机不调generate_opt接口");
        }
    }

    public void requestKeyValue() {
        // Issues the IP, strategy and auth-list requests one after another; this method neither
        // waits on nor checks any of their results.
        PassportApi.requestAndCacheIP();
        //取key-value
        PassportApi.requestStrategy();
        InterflowApi.requestAuthlist();
    }

    public void handleLogoutInfo() {
        LoginManager.getInstance().handleLogoutInfo();
    }

    public void setSkipCheckSign() {
        // Sets the SignChecker flag to true; nothing in this class sets it back to false.
        SignChecker.setSkipCheckSign(true);
    }

    public void getDeviceProtectStatus(final org.velreren.video.module.icommunication.Callback<String> callback) {
        MdeviceApi.getDeviceProtectStatus(new ICallback<String>() {
            public void onSuccess(String o) {
                callback.onSuccess(o);
            }

            public void onFailed(Object object) {
                callback.onFail(object);
            }
        });
    }

    public void show(Context context, String vipLevel, String vipDesc) {
        GuideReLoginActivity.show(context, vipLevel, vipDesc);
    }

    public void getVipInfoFromBoss(final org.velreren.video.module.icommunication.Callback<Void> callback) {
        // Fails with onFail(null) when logged out, before getCurrentUser() would be dereferenced.
        if (!Passport.isLogin()) {
            callback.onFail(null);
            return;
        }
        final UserInfo.LoginResponse loginResponse = Passport.getCurrentUser().getLoginResponse();
        LoginManager.getInstance().getVipInfoFromBoss(loginResponse, true, null, new RequestCallback() {
            @Override
            public void onSuccess() {
                // The codes are read from the loginResponse captured before the request, the same
                // object passed to getVipInfoFromBoss. A00301 in either the vip or the tennisVip
                // entry turns a successful request into onFail("A00301").
                if ("A00301".equals(loginResponse.vip.code) || "A00301".equals(loginResponse.tennisVip.code)) {
                    callback.onFail("A00301");
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(String code, String error) {
                callback.onFail(error);
            }

            @Override
            public void onNetworkError() {
                callback.onFail(null);
            }
        });
    }

    public void silentLogin() {
        InterflowSdk.silentLogin();
    }

    public void getAtokenAndPhone(final org.velreren.video.module.icommunication.Callback<JSONObject> callback) {
        ThirdpartyApi.getAtokenAndPhone(new ICallback<JSONObject>() {

            public void onSuccess(JSONObject object) {
                // optString returns an empty string for a missing key. A response that lacks
                // access_token or phone, or has either one empty, is therefore routed to onFailed
                // with the string "null" instead of reaching onSuccess.
                String atoken = object.optString("access_token");
                String securityphone = object.optString("phone");
                if (!PsdkUtils.isEmpty(atoken) && !PsdkUtils.isEmpty(securityphone)) {
                    callback.onSuccess(object);
                } else {
                    onFailed("null");
                }
            }

            public void onFailed(Object object) {
                // Real failures and the response rejected above are both logged under
                // ACTION_GEN_ATOKEN_PHONE before being forwarded.
                PassportLog.d("ACTION_GEN_ATOKEN_PHONE", String.valueOf(object));
                callback.onFail(object);
            }
        });
    }

    public void customLogin(Bundle bundle, final org.velreren.video.module.icommunication.Callback<PassportExBean> callback) {
        BaiduPassportBinder.getInstance().customLogin(bundle, BaiduPassportBinder.genCallback(callback));
    }

    public void doOptLogin(String body, final org.velreren.video.module.icommunication.Callback<Void> callback) {
        ScanOpt.doOptLogin(body, callback);
    }

    public void isMdevice(final org.velreren.video.module.icommunication.Callback<Integer> callback) {
        // MdeviceCache is filled on the first successful fetch, after which account_state is
        // returned without a request. A null result is stored too, which leaves the cache empty so
        // the next call fetches again, and it is reported as onFail(null).
        if (MdeviceCache.get().getMdeviceInfo() == null) {
            MdeviceApi.getMdeviceInfo(new ICallback<MdeviceInfo>() {
                public void onSuccess(MdeviceInfo o) {
                    MdeviceCache.get().setMdeviceInfo(o);
                    if (o != null) {
                        callback.onSuccess(MdeviceCache.get().getMdeviceInfo().account_state);
                    } else {
                        callback.onFail(null);
                    }
                }

                public void onFailed(Object object) {
                    callback.onFail(null);
                }
            });
        } else {
            callback.onSuccess(MdeviceCache.get().getMdeviceInfo().account_state);
        }
    }

    public void prefetchMobilePhone(final Context context, final org.velreren.video.module.icommunication.Callback<String> callback) {
        PassportPingback.show("quick_getphone");
        // The work is posted through basecore().asyncPost. Inside it, the access code held by
        // LoginFlow is cleared before the SIM operator is read and the prefetch starts, so a code
        // from an earlier prefetch is not left in place while this one runs.
        Passport.basecore().asyncPost(new Runnable() {
            public void run() {
                LoginFlow.get().setAccessCode(null);
                int simOperator = LoginFlow.get().getSimOperator();
                Passport.client().sdkLogin().prefetchMobilePhone(context, simOperator, callback);
            }
        });
    }

    public void appendForPost(TreeMap<String, String> params) {
        CommonParams.appendForPost(params);
    }

    public void init(Context context, PassportConfig config, PassportCallback listener) {
        // Passport.init receives the config before the callback is set, so the listener is
        // installed on an already initialised Passport.
        Passport.init(context, config);
        Passport.setCallback(listener);
    }

    public void addLog(String log) {
        PassportLog.getInstance().addLog(log);
    }

    public void request(HttpRequest request) {
        Passport.getHttpProxy().request(request);
    }

    public void abnormalPingback(String ptid, String action, String detail, String plugpuin, String pu) {
        PayUserHelper.abnormalPingback(ptid, action, detail, plugpuin, pu);
    }

    public void cancelAuthFromScan(String appId) {
        PassportApi.cancelAuthFromScan(appId);
        PassportLog.d("passportModule","cancel auth from QR scan");
    }

    public void checkFingerLogin() {
        Passport.checkSupportFingerType();
    }

    public void logoutFinger() {
        if (FingerSDKLoginHelper.checkSupportFidoOrKeystore()) {
            // The fingerprint type is 1 when RegisterManager reports FIDO enabled and 2 otherwise;
            // checkHasLoginFinger uses the same rule. Nothing happens when
            // checkSupportFidoOrKeystore() is false.
            int fingerType = RegisterManager.getInstance().isFidoEnable() ? 1 : 2;
            RegisterManager.getInstance().logoutFinger(fingerType,null);
        }
    }

    public void checkCanGuideRegisterFigner(Callback<String> callback) {
        // When guidance is not possible the callback still succeeds, with null, so callers see
        // null as a fourth outcome beside "1", "2" and "3".
        if (FingerSDKLoginHelper.checkCanGuideRegisterFigner()) {
            checkHasLoginFinger(callback);
        } else {
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    protected void checkHasLoginFinger(final Callback<String> callback) {
        int fingerType = RegisterManager.getInstance().isFidoEnable() ? 1 : 2;
        // All three outcomes arrive through onSuccess as a string: "1" when checkIfSetFinger
        // succeeds, "2" on a server failure and "3" on a network error. onFail is never called.
        RegisterManager.getInstance().checkIfSetFinger(fingerType, new RequestCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess("1");
                }
            }

            @Override
            public void onFailed(String code, String error) {
                if(callback != null){
                    callback.onSuccess("2");
                }
            }

            @Override
            public void onNetworkError() {
                if (callback != null) {
                    callback.onSuccess("3");
                }
            }
        });
    }

    @Override
    public void passportFingerLoginActivityStart() {
        PassportFingerLoginActivity.start(Passport.getApplicationContext(), PassportFingerLoginActivity.VALUE_GUIDE_SHOW_DIALOG_REGISTER_AND_LOGOUT);
    }

    public void checkIfNeedGuidForPaopaoAndCallback(PassportExBean exBean, Callback<Void> callback) {
        // Delegates to the protected check below, which a subclass can override.
        checkIfNeedGuidForPaopao(exBean,callback);
    }

    protected void checkIfNeedGuidForPaopao(final PassportExBean exBean,final Callback callback){
        // 需要补充个人信息时打开引导页，否则直接回调成功
        if (LiteSelfInfoShowHelper.checkIfNeedGuideSelfInfo()) {
            // The listener is registered before the lite page starts, so the page's completion
            // reaches the callback. exBean must not be null, because its bundle is read.
            registerCallbackForPaopao(callback);

            QYIntent qyIntent = new QYIntent("iqiyi://router/passport/lite");
            String title = null;
            if (exBean.bundle != null) {
                title = exBean.bundle.getString("psdk_key_title");
            }
            // The title from psdk_key_title is added only when it is non-empty; actionid 34 is
            // always passed.
            if (!TextUtils.isEmpty(title)) {
                qyIntent.withParams("title", title);
            }
            qyIntent.withParams("actionid", 34);
            ActivityRouter.getInstance().start(Passport.getApplicationContext(),
                    qyIntent);

        } else {
            callback.onSuccess(null);
        }
    }
    protected void registerCallbackForPaopao(final Callback callback) {
        LoginFlow.get().setOnSelfInfoGuideListener(new IOnSelfInfoGuideListener() {
            public void onSuccess(Object obj) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public void getCurrentLoginWayAsync(Context context, Callback<JSONObject> callback) {
        PassportLoginTypeOuterHelper.getInstance().getCurrentLoginWayAsync(context, callback);
    }

    public void showMobileLoginDialogAsync(Context context) {
        // A logged-in user gets the mobile-login dialog removed instead of shown.
        if (Passport.isLogin()) {
            PassportLoginTypeOuterHelper.getInstance().removeMobileLoginDialog(context);
        } else {
            PassportLoginTypeOuterHelper.getInstance().showMobileLoginDialogAsync(context);
        }
    }

    public void getMobileLoginInfoAsync(Context context, Callback<JSONObject> callback) {
        // A logged-in user gets onFail(null) without any lookup; a null callback is tolerated on
        // that path.
        if (Passport.isLogin()) {
            if (callback != null) {
                callback.onFail(null);
            }
        } else {
            PassportLoginTypeOuterHelper.getInstance().getMobileLoginInfoAsync(context, callback);
        }
    }

    public void openH5Url(String title, String url) {
        // Packs action "webview" and the url into a Bundle and hands it to client().clientAction.
        Bundle params = new Bundle();
        params.putString("action", "webview");
        params.putString("title", null);
        params.putString("url", url);
        Passport.client().clientAction(params);
    }

    public void refreshPassportSwitchInfo() {
        // The switch file is read inside a Runnable posted through basecore().asyncPost, not on
        // the calling path.
        Passport.basecore().asyncPost(new Runnable() {
            public void run() {
                PsdkSwitchUtils.readFileInfoAndRefreshSwitch(Passport.getApplicationContext());
            }
        });
    }

    public void loginAndSuccessCallback(Context context, final Callback<String> callback) {
        // Page action 1 is used when there is no callback. With a callback it becomes 17, and a
        // success listener that sends an empty string on login is registered first. A null context
        // falls back to the application context.
        int page_action_vcode = 1;
        if(callback!=null) {
            page_action_vcode = 17;
            LoginFlow.get().setOnLoginSuccessListener(new OnLoginSuccessListener() {
                @Override
                public void onLoginSuccess() {
                    callback.onSuccess("");
                }
            });
        }
        PassportHelper.toAccountActivity(context == null ? Passport.getApplicationContext() : context, page_action_vcode);
    }

    public void openMainDevice(final org.velreren.video.module.icommunication.Callback<String> callback){
        // The main-device listener is set before page action 43 is opened, and it forwards the
        // status string that the page reports.
        LoginFlow.get().setMainDeviceListener(new IMainDeviceListener() {
            @Override
            public void onSuccess(String status) {
                if (callback != null) {
                    callback.onSuccess(status);
                }
            }
        });
        PassportHelper.toAccountActivity(Passport.getApplicationContext(), 43);
    }

    public boolean checkFingerSupportPay(){
        return FingerSDKLoginHelper.checkFingerSupportPay();
    }

    public void regFingerForPay(final Callback<String> callback){
        // The pay listener is set before the registration page starts; onFailed forwards only
        // value, and msg is dropped. authFingerForPay below uses the same listener shape but
        // starts authentication with the token instead of opening a page.
        LoginFlow.get().setFingerForPayListener(new LoginFlow.IFingerForPayListener() {
            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onFailed(String value, String msg) {
                if(callback != null){
                    callback.onFail(value);
                }
            }
        });
        PassportFingerLoginActivity.start(Passport.getApplicationContext(), PassportFingerLoginActivity.VALUE_GUIDE_REGISTER_FOR_PAY);
    }

    public void authFingerForPay(String token, final Callback<String> callback){
        LoginFlow.get().setFingerForPayListener(new LoginFlow.IFingerForPayListener() {
            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onFailed(String value, String msg) {
                if(callback != null){
                    callback.onFail(value);
                }
            }
        });
        // The listener is installed first, then FingerLoginHelper.authFingerForPay(token) runs, so
        // a result produced during that call still finds the listener.
        FingerLoginHelper.authFingerForPay(token);
    }

    @Override
    public void setMobileAccessCode(String accessCode) {
        // This setter and the two after it write the phone-prefetch results into LoginFlow, where
        // prefetchMobilePhone clears the access code at the start of each prefetch.
        LoginFlow.get().setAccessCode(accessCode);
    }

    @Override
    public void setPrefetchPhoneNumSuccess(boolean prefetchPhoneNumSuccess) {
        LoginFlow.get().setMobilePrefechSuccess(prefetchPhoneNumSuccess);
    }

    @Override
    public void setPrefetchPhoneNum(String securityPhoneNum) {
        LoginFlow.get().setSecurityphone(securityPhoneNum);
    }

    @Override
    public void sendMobilePingback(String c1, String ccode) {
        PassportPingback.sendMobileLoginPingback(c1, ccode);
    }
}
