/*
 * Lists every call other modules can make on the login service. Methods that return a boolean,
 * String, int or UserInfo answer at once from the implementation's current state. Operations that
 * report later take a Callback whose type parameter fixes what comes back, and the others return
 * nothing.
 */
package org.velreren.video.module.api.passport;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.LinkedList;
import java.util.TreeMap;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

/**
 * Typed API of the "passport" module (v2 ModuleManager.getModule("passport", IPassportApiV2.class)).
 * BasepassportModule maps each action code of PassportExBean onto one of these methods.
 */
public interface IPassportApiV2 {

    /**
     * The synchronous queries about the current user and membership start here.
     */
    boolean isLogin();

    UserInfo getCurrentUser();

    String getAuthcookie();

    String getUserId();

    String getUserName();

    String getUserIcon();

    String getUserPhone();

    /**
     * Membership checks follow. The plain forms ask about general membership. The Tennis, Fun and
     * Sport variants further down ask the same valid, expired, suspended and deadline questions
     * once per kind.
     */
    boolean isVipValid();

    boolean isHuangjinVip();

    boolean isTaiwanVip();

    boolean isMainlandVip();

    boolean isBaiyinVip();

    boolean isBaijinVip();

    boolean isStudentVip();

    boolean isVipSuspended();

    boolean isVipSuspendedNow();

    boolean isVipSuspendedForever();

    boolean isVipExpired();

    boolean isNeedBindPhone();

    boolean isEmailActivite();

    /**
     * Each of the *VcodeUrl methods picks its answer by the isPad flag, so callers must pass the
     * device type they are laying out for.
     */
    String getLoginVcodeUrl(boolean isPad);

    String getVipDeadline();

    String getPwdLoginVcodeUrl(boolean isPad);

    String getRegisterVcodeUrl(boolean isPad);

    String getSendSmsVcodeUrl(boolean isPad);

    int getLoginType();

    boolean isBaiduSdkLogin();

    int getRequestCode();

    UserInfo cloneUserInfo();

    int getVerificationState();

    boolean ifgoAuthrization(String QRbody);

    boolean isInsecure_account();

    String getLogoutCode();

    String appendForH5(String url);

    String getLogs();

    /**
     * getLogs returns a single String, while getLogQueue hands over a LinkedList of separate
     * entries.
     */
    LinkedList<String> getLogQueue();

    String getPtid();

    boolean isTennisVip();

    boolean isFunVip();

    boolean isSportVip();

    boolean isTennisVipExpired();

    boolean isFunVipExpired();

    boolean isSportVipExpired();

    String getTennisVipDeadline();

    String getFunVipDeadline();

    String getSportVipDeadline();

    String getQC005();

    String getApi();

    boolean isTennisVipSuspended();

    boolean isFunVipSuspended();

    boolean isSportVipSuspended();

    boolean isTennisVIPSuspendedTem();

    boolean isFunVIPSuspendedTem();

    boolean isSportVIPSuspendedTem();

    boolean isTennisVipSuspendedForever();

    boolean isFunVipSuspendedForever();

    boolean isSportVipSuspendedForever();

    boolean isReThirdLoginLast();

    boolean isGetVipFailed();

    String getGender();

    String getFromPlug();

    String getSportVipSurplus();

    boolean isSportVipAutoRenew();

    String getAllVipTypes();

    /**
     * From here on the methods act rather than query. Because they return void, any result comes
     * back only through a Callback argument.
     */
    void logout(boolean clear);

    /**
     * This overload takes nothing and reports nothing. The overload below takes a cookie and
     * reports a UserInfo.LoginResponse through its Callback.
     */
    void loginByAuth();

    void setCurrentUser(UserInfo userInfo);

    void setVipSuspendNormal();

    void setInsecure_account();

    void setModifyPwdCall();

    void updateUserInfoAfterPay();

    void upgradeAuthcookie(String token);

    void loginByAuth(String cookie, Callback<UserInfo.LoginResponse> callback);

    /**
     * Callback<PassportExBean> returns a whole module bean, the same type whose action codes the
     * module maps onto these methods.
     */
    void authentication(Callback<PassportExBean> callback);

    void checkAuthCookieAvailable(Callback<PassportExBean> callback);

    /**
     * A Callback<Void> signals only that the work finished; no value arrives.
     */
    void authAndUpdateUserInfo(Callback<Void> callback);

    void verifyStrangeLogin(Callback<Void> callback);

    void importContacts(String contacts, Callback<String> callback);

    void getBindInfo(Callback<UserBindInfo> callback);

    void renewAuthcookie(String vipType, Callback<Void> callback);

    void baiduBind(Bundle bundle, Callback<PassportExBean> callback);

    void loginAndBind(String accessToken, Callback<PassportExBean> callback);

    void initBaiduSapi();

    void showLogoutDialog(Context context, Callback<Void> callback);

    void queryVerificationState(Callback<Void> callback);

    void doOPTLoginDirect(String body, Callback<Void> callback);

    void ott_token_bind(String body, Callback<Void> callback);

    void gotoAuthorization(Context context, String code, String t, int isbind, String platform);

    void startAuthorizaActivityForResult(Context context, int requestCodeFcAuth, String authHost, String entry);

    void onAuthorizationResult(int requestCode, Callback<String> callback);

    void setOnLoginSuccessListenerForScan(Callback<Void> callback);

    void setOnLoginSuccessListener(Callback<Void> callback);

    void registerCallbackForPaopaoPublic(Callback<Void> callback);

    void setVerificationState(int stateFlag);

    void queryVerificationStateLogic(boolean isStatic, Callback<Void> callback);

    void sendBaiduAtoken();

    void requestKeyValue();

    void handleLogoutInfo();

    void setSkipCheckSign();

    void getDeviceProtectStatus(Callback<String> callback);

    void show(Context context, String vipLevel, String vipDesc);

    void getVipInfoFromBoss(Callback<Void> callback);

    void silentLogin();

    void getAtokenAndPhone(Callback<JSONObject> callback);

    void customLogin(Bundle bundle, Callback<PassportExBean> callback);

    void doOptLogin(String body, Callback<Void> callback);

    /**
     * The answer arrives as an Integer in the Callback, not as a boolean return.
     */
    void isMdevice(Callback<Integer> callback);

    void prefetchMobilePhone(Context context, Callback<String> callback);

    /**
     * The parameters arrive in a TreeMap, so whatever is appended stays sorted by key.
     */
    void appendForPost(TreeMap<String, String> params);

    /**
     * Takes the Android Context, the PassportConfig and a PassportCallback listener in one call.
     */
    void init(Context context, PassportConfig config, PassportCallback listener);

    void addLog(String log);

    void request(HttpRequest request);

    void abnormalPingback(String ptid, String action, String detail, String plugpuin, String pu);

    void cancelAuthFromScan(String appId);

    void checkFingerLogin();

    void logoutFinger();

    void checkCanGuideRegisterFigner(Callback<String> callback);

    void passportFingerLoginActivityStart();

    void checkIfNeedGuidForPaopaoAndCallback(PassportExBean exBean, Callback<Void> callback);

    void getCurrentLoginWayAsync(Context context, Callback<JSONObject> callback);

    void showMobileLoginDialogAsync(Context context);

    void getMobileLoginInfoAsync(Context context, Callback<JSONObject> callback);

    void openH5Url(String title, String url);

    void refreshPassportSwitchInfo();

    void loginAndSuccessCallback(Context context, Callback<String> callback);

    void openMainDevice(Callback<String> callback);

    /**
     * checkFingerSupportPay answers at once. regFingerForPay and authFingerForPay below report
     * through a Callback<String> instead.
     */
    boolean checkFingerSupportPay();

    void regFingerForPay(Callback<String> callback);

    void authFingerForPay(String token, Callback<String> callback);

    /**
     * These three setters take the access code, a success flag and a number. prefetchMobilePhone
     * above reports its own result through a Callback<String>.
     */
    void setMobileAccessCode(String accessCode);

    void setPrefetchPhoneNumSuccess(boolean prefetchPhoneNumSuccess);

    void setPrefetchPhoneNum(String securityPhoneNum);

    void sendMobilePingback(String c1, String ccode);
}
