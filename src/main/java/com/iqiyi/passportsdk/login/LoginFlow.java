/*
 * Keeps the state of the login flow in one process-wide instance from get(): listeners that wait
 * for a flow to end, raw server JSON, tokens and phone data from one reply for the next screen,
 * and flags about where the flow began. Each field is a plain reference or value with a getter and
 * a setter. Nothing is synchronized, copied or saved, so a reader sees whatever the last setter
 * wrote in this process. resetLoginState clears only the data of one attempt; everything else
 * stays until its own setter runs again.
 */
package com.iqiyi.passportsdk.login;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.mdevice.IMainDeviceListener;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The state of the login flow in progress: what the last server reply asked for (new-device
 * check, second verification, logout code), the listeners waiting for its end, and the carrier
 * one-click data. resetLoginState clears what belongs to one login attempt.
 */
public class LoginFlow {

    /**
     * Created eagerly when the class loads, so get() never returns null and every caller shares
     * the same fields.
     */
    private static final LoginFlow INSTANCE = new LoginFlow();

    /**
     * Where a WeChat sign-in was started: 1 lite screen, 2 only wants the code, 3 binding.
     */
    public static class WXLoginCall {
        /**
         * Stored as given; create does not check it against the listed values, so any int passes
         * through.
         */
        public int from;

        /**
         * Builds and fills the call in one expression, as in
         * setWxLoginCall(WXLoginCall.create(1)).
         */
        public static WXLoginCall create(int from) {
            WXLoginCall call = new WXLoginCall();
            call.from = from;
            return call;
        }
    }

    /**
     * Only a holder type here: this class stores one implementation through
     * setFingerForPayListener and hands it back, and never calls onSuccess or onFailed itself.
     */
    public interface IFingerForPayListener {
        void onSuccess(String result);

        void onFailed(String code, String msg);
    }

    /**
     * The four listeners are strong references that resetLoginState leaves in place; each stays
     * reachable from the static instance until its setter is called again, with null to drop it.
     */
    private OnLoginSuccessListener onLoginSuccessListener;
    private IOnSelfInfoGuideListener onSelfInfoGuideListener;
    private IFingerForPayListener fingerForPayListener;
    private IMainDeviceListener mainDeviceListener;
    /**
     * Survives resetLoginState like the listeners, so it still tells where the last sign-in began
     * until it is replaced.
     */
    private WXLoginCall wxLoginCall;
    private ThirdLoginStrategy thirdLoginStrategy;
    /**
     * Cleared by resetLoginState, together with the second check and the multi-account below.
     */
    private UserInfo.LoginResponse thirdLoginResponse;
    private CheckEnvResult secondaryCheckEnvResult;
    private MultiAccountResult.MultiAccount multiAccount;
    /**
     * The JSON values are held as the same objects the setters received, so changes a caller makes
     * to them later show to every reader.
     */
    private JSONObject dataJson;
    private JSONObject dataLogoutJson;
    private JSONArray dataEventJson;
    /**
     * token, the new-device phone and area code, and registerConfirmToken are the strings
     * resetLoginState clears; logoutCode, securityphone, accessCode and the rest below keep their
     * values.
     */
    private String token;
    private String newdevice_phone;
    private String newdevice_areaCode;
    private String logoutCode;
    private String registerConfirmToken;
    private String securityphone;
    private String accessCode;
    private String fromPlug;
    private String api;
    /**
     * Booleans start false and ints start 0 until a setter runs; resetLoginState touches none of
     * them.
     */
    private boolean insecure_account;
    private boolean mobilePrefechSuccess;
    private int simOperator;
    private int requestCode;
    private AuthorizationCall authorizationCall;
    private String currentEnterNickName;
    private int loginAction;
    private String master_device;
    private int mobileLoginOrigin;
    private String pageTag;
    private String qrloginRpage;
    private String registerAuthcookie;
    /**
     * Holds whatever the scanner step stored; this class never reads its content.
     */
    private ScannerParser.ScannedTerminal scannedTerminal;
    private boolean toPwdApply;
    private VerifyPhoneResult verifyPhoneResult;
    private boolean fromOuterLogin;
    private boolean need_up_msg;
    private boolean pwdLogin;
    private boolean qqFromMobilePage;
    private boolean qrCodeSuccess;
    private boolean recommend_qrcode;
    private boolean selfInfoGuideFromPaopao;
    private boolean thirdpartyLogin;
    private String newdevice_areaName;
    private String s2;
    private String s4;
    /**
     * Written only through setFromPassport, which folds the flag and the page into one int.
     */
    private int fromPassportPage;
    private String s3;

    public static LoginFlow get() {
        return INSTANCE;
    }

    /**
     * Forgets what the last login attempt left: its token, new-device data, second check and
     * third-party reply.
     */
    public void resetLoginState() {
        // Only the data of one attempt is reset, so listeners, flags and page state set earlier
        // carry over to the next attempt; LoginManager.onGetUserInfoAndPhone calls this before it
        // sets the new user.
        token = null;
        newdevice_phone = null;
        newdevice_areaCode = null;
        secondaryCheckEnvResult = null;
        thirdLoginResponse = null;
        registerConfirmToken = null;
        multiAccount = null;
    }

    public OnLoginSuccessListener getOnLoginSuccessListener() {
        return onLoginSuccessListener;
    }

    public void setOnLoginSuccessListener(OnLoginSuccessListener listener) {
        onLoginSuccessListener = listener;
    }

    public IOnSelfInfoGuideListener getOnSelfInfoGuideListener() {
        return onSelfInfoGuideListener;
    }

    public void setOnSelfInfoGuideListener(IOnSelfInfoGuideListener listener) {
        onSelfInfoGuideListener = listener;
    }

    public IFingerForPayListener getFingerForPayListener() {
        return fingerForPayListener;
    }

    public void setFingerForPayListener(IFingerForPayListener listener) {
        fingerForPayListener = listener;
    }

    public IMainDeviceListener getMainDeviceListener() {
        return mainDeviceListener;
    }

    public void setMainDeviceListener(IMainDeviceListener listener) {
        mainDeviceListener = listener;
    }

    public WXLoginCall getWxLoginCall() {
        return wxLoginCall;
    }

    public void setWxLoginCall(WXLoginCall call) {
        wxLoginCall = call;
    }

    /**
     * Never null: an empty strategy (every way shown) until the switches set one.
     */
    public ThirdLoginStrategy getThirdLoginStrategy() {
        // Made on first read and then kept, since the class has no setter for it; callers change
        // the strategy through the returned object, and later reads return that same changed
        // object.
        if (thirdLoginStrategy == null) {
            thirdLoginStrategy = new ThirdLoginStrategy();
        }
        return thirdLoginStrategy;
    }

    public UserInfo.LoginResponse getThirdLoginResponse() {
        return thirdLoginResponse;
    }

    public void setThirdLoginResponse(UserInfo.LoginResponse response) {
        thirdLoginResponse = response;
    }

    public CheckEnvResult getSecondaryCheckEnvResult() {
        return secondaryCheckEnvResult;
    }

    public void setSecondaryCheckEnvResult(CheckEnvResult result) {
        secondaryCheckEnvResult = result;
    }

    public MultiAccountResult.MultiAccount getMultiAccount() {
        return multiAccount;
    }

    /**
     * LoginManager.switchAccount stores the account it switched to here; resetLoginState sets it
     * back to null.
     */
    public void setMultiAccount(MultiAccountResult.MultiAccount account) {
        multiAccount = account;
    }

    public JSONObject getDataJson() {
        return dataJson;
    }

    public void setDataJson(JSONObject dataJson) {
        this.dataJson = dataJson;
    }

    public JSONObject getDataLogoutJson() {
        return dataLogoutJson;
    }

    public void setDataLogoutJson(JSONObject dataLogoutJson) {
        this.dataLogoutJson = dataLogoutJson;
    }

    public JSONArray getDataEventJson() {
        return dataEventJson;
    }

    public void setDataEventJson(JSONArray dataEventJson) {
        this.dataEventJson = dataEventJson;
    }

    public String getToken() {
        return token;
    }

    /**
     * Goes back to null on resetLoginState.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getNewdevice_phone() {
        return newdevice_phone;
    }

    /**
     * Paired with setNewdevice_areaCode; both go back to null on resetLoginState.
     */
    public void setNewdevice_phone(String phone) {
        newdevice_phone = phone;
    }

    public String getNewdevice_areaCode() {
        return newdevice_areaCode;
    }

    public void setNewdevice_areaCode(String areaCode) {
        newdevice_areaCode = areaCode;
    }

    public String getLogoutCode() {
        return logoutCode;
    }

    /**
     * Not cleared by resetLoginState, so it stays until it is set again.
     */
    public void setLogoutCode(String logoutCode) {
        this.logoutCode = logoutCode;
    }

    public String getRegisterConfirmToken() {
        return registerConfirmToken;
    }

    /**
     * Cleared to null by resetLoginState, like the login token.
     */
    public void setRegisterConfirmToken(String token) {
        registerConfirmToken = token;
    }

    public String getSecurityphone() {
        return securityphone;
    }

    public void setSecurityphone(String securityphone) {
        this.securityphone = securityphone;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getFromPlug() {
        return fromPlug;
    }

    public void setFromPlug(String fromPlug) {
        this.fromPlug = fromPlug;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public boolean isInsecure_account() {
        return insecure_account;
    }

    public void setInsecure_account(boolean insecure) {
        insecure_account = insecure;
    }

    public boolean isMobilePrefechSuccess() {
        return mobilePrefechSuccess;
    }

    public void setMobilePrefechSuccess(boolean success) {
        mobilePrefechSuccess = success;
    }

    /**
     * The SIM's carrier for one-click login: 1 CMCC, 2 CUCC, 3 CTCC, 0 unknown.
     */
    public int getSimOperator() {
        // Reads 0 until setSimOperator runs, which under the listed values means unknown.
        return simOperator;
    }

    public void setSimOperator(int simOperator) {
        // Stored without a range check, so values outside 0 to 3 pass through unchanged.
        this.simOperator = simOperator;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public AuthorizationCall getAuthorizationCall() {
        return authorizationCall;
    }

    public void setAuthorizationCall(AuthorizationCall authorizationCall) {
        // The confirm screen's request stays here after a login reset; pass null to clear it.
        this.authorizationCall = authorizationCall;
    }

    public String getCurrentEnterNickName() {
        return currentEnterNickName;
    }

    public void setCurrentEnterNickName(String currentEnterNickName) {
        this.currentEnterNickName = currentEnterNickName;
    }

    public int getLoginAction() {
        return loginAction;
    }

    public void setLoginAction(int loginAction) {
        this.loginAction = loginAction;
    }

    public String getMaster_device() {
        return master_device;
    }

    public void setMaster_device(String master_device) {
        this.master_device = master_device;
    }

    public int getMobileLoginOrigin() {
        return mobileLoginOrigin;
    }

    public void setMobileLoginOrigin(int mobileLoginOrigin) {
        this.mobileLoginOrigin = mobileLoginOrigin;
    }

    public String getPageTag() {
        return pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getQrloginRpage() {
        return qrloginRpage;
    }

    public void setQrloginRpage(String qrloginRpage) {
        this.qrloginRpage = qrloginRpage;
    }

    public String getRegisterAuthcookie() {
        return registerAuthcookie;
    }

    public void setRegisterAuthcookie(String registerAuthcookie) {
        this.registerAuthcookie = registerAuthcookie;
    }

    public ScannerParser.ScannedTerminal getScannedTerminal() {
        return scannedTerminal;
    }

    public void setScannedTerminal(ScannerParser.ScannedTerminal scannedTerminal) {
        // Kept across resetLoginState, like the other scan and QR fields.
        this.scannedTerminal = scannedTerminal;
    }

    public boolean getToPwdApply() {
        return toPwdApply;
    }

    public void setToPwdApply(boolean toPwdApply) {
        this.toPwdApply = toPwdApply;
    }

    public VerifyPhoneResult getVerifyPhoneResult() {
        return verifyPhoneResult;
    }

    public void setVerifyPhoneResult(VerifyPhoneResult verifyPhoneResult) {
        // Kept across resetLoginState until it is replaced.
        this.verifyPhoneResult = verifyPhoneResult;
    }

    public boolean isFromOuterLogin() {
        return fromOuterLogin;
    }

    public void setFromOuterLogin(boolean fromOuterLogin) {
        // This and the boolean flags below start false and change only through their own setters.
        this.fromOuterLogin = fromOuterLogin;
    }

    public boolean isNeed_up_msg() {
        return need_up_msg;
    }

    public void setNeed_up_msg(boolean need_up_msg) {
        this.need_up_msg = need_up_msg;
    }

    public boolean isPwdLogin() {
        return pwdLogin;
    }

    public void setPwdLogin(boolean pwdLogin) {
        this.pwdLogin = pwdLogin;
    }

    public boolean isQQFromMobilePage() {
        return qqFromMobilePage;
    }

    public void setQQFromMobilePage(boolean qqFromMobilePage) {
        this.qqFromMobilePage = qqFromMobilePage;
    }

    public boolean isQrCodeSuccess() {
        return qrCodeSuccess;
    }

    public void setQrCodeSuccess(boolean qrCodeSuccess) {
        this.qrCodeSuccess = qrCodeSuccess;
    }

    public boolean isRecommend_qrcode() {
        return recommend_qrcode;
    }

    public void setRecommend_qrcode(boolean recommend_qrcode) {
        this.recommend_qrcode = recommend_qrcode;
    }

    public boolean isSelfInfoGuideFromPaopao() {
        return selfInfoGuideFromPaopao;
    }

    public void setSelfInfoGuideFromPaopao(boolean selfInfoGuideFromPaopao) {
        this.selfInfoGuideFromPaopao = selfInfoGuideFromPaopao;
    }

    public boolean isThirdpartyLogin() {
        return thirdpartyLogin;
    }

    public void setThirdpartyLogin(boolean thirdpartyLogin) {
        this.thirdpartyLogin = thirdpartyLogin;
    }

    public String getNewdevice_areaName() {
        return newdevice_areaName;
    }

    public void setNewdevice_areaName(String newdevice_areaName) {
        this.newdevice_areaName = newdevice_areaName;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getS4() {
        return s4;
    }

    public void setS4(String s4) {
        this.s4 = s4;
    }

    /**
     * The passport page that started the current flow (2 personal info), 0 for none.
     */
    public int isFromPassport() {
        // Returns the page number, not a boolean, despite the is-prefix.
        return fromPassportPage;
    }

    public void setFromPassport(boolean fromPassport, int page) {
        // A false flag stores 0 whatever page is passed: setFromPassport(false, 2) leaves 0 and
        // setFromPassport(true, 2) stores 2, while setFromPassport(true, 0) also reads back as 0.
        this.fromPassportPage = fromPassport ? page : 0;
    }

    public String getS3() {
        return s3;
    }

    public void setS3(String s3) {
        this.s3 = s3;
    }
}
