package com.iqiyi.passportsdk.register;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Account server calls of registration and verification flows: second-verification tokens,
 * auth cookie upgrade and the finger login commands (type 1 FIDO, 2 keystore).
 */
public class RegisterManager {

    private static final String API = "https://passport.iqiyi.com/apis/";
    private static final RegisterManager INSTANCE = new RegisterManager();

    private boolean fidoEnable;
    private String inspectToken1;
    private String inspectToken2;
    private String inspectHelpToken;
    private String sessionId;
    private String uafRequest;
    private String loginFingerResult;
    private com.iqiyi.passportsdk.bean.VerifyCenterInitResult verifyInitResult;

    public static RegisterManager getInstance() {
        return INSTANCE;
    }

    public boolean isFidoEnable() {
        return fidoEnable;
    }

    public void setFidoEnable(boolean fidoEnable) {
        this.fidoEnable = fidoEnable;
    }

    /**
     * The token of the first step of a second verification (account closure, risky login).
     */
    public String getInspectToken1() {
        return inspectToken1;
    }

    public void setInspectToken1(String token) {
        inspectToken1 = token;
    }

    /**
     * Posts to the account server; "A00000" is success, any other code a failure with its
     * message. A null callback is allowed.
     */
    private static void post(String path, final RequestCallback callback, String... keyValues) {
        TreeMap<String, String> params = new TreeMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], PsdkUtils.toStr(keyValues[i + 1], ""));
        }
        Passport.getHttpProxy().request(HttpRequest.create(JSONObject.class).url(API + path)
                .method(HttpRequest.Method.POST).params(params).callback(new ICallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        String code = result.optString("code");
                        if (callback == null) {
                            return;
                        }
                        if ("A00000".equals(code)) {
                            callback.onSuccess();
                        } else {
                            callback.onFailed(code, result.optString("msg"));
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        if (callback != null) {
                            callback.onNetworkError();
                        }
                    }
                }));
    }

    /**
     * Swaps the logged-in user's auth cookie for the one a web page handed back.
     */
    public void upgradeAuthcookie(String token) {
        if (!Passport.isLogin() || PsdkUtils.isEmpty(token)) {
            return;
        }
        UserInfo userInfo = Passport.cloneUserInfo();
        userInfo.getLoginResponse().cookie_qencry = token;
        userInfo.setAuth(token);
        Passport.setCurrentUser(userInfo);
        PassportLog.d("RegisterManager", "auth cookie upgraded");
    }

    public void preSetFinger(String phoneEnc, int type, RequestCallback callback) {
        preSetFinger(phoneEnc, type, 1, callback);
    }

    /**
     * scene 1 login, 2 pay.
     */
    public void preSetFinger(String phoneEnc, int type, int scene, RequestCallback callback) {
        post("finger/pre_set.action", callback, "authcookie", PassportUtil.getAuthcookie(),
                "phone", phoneEnc, "type", String.valueOf(type), "scene", String.valueOf(scene));
    }

    public void setLoginFinger(int type, String phoneEnc, int loginFrom, RequestCallback callback) {
        post("finger/set_login.action", callback, "authcookie", PassportUtil.getAuthcookie(),
                "phone", phoneEnc, "type", String.valueOf(type), "from", String.valueOf(loginFrom));
    }

    public void requestFingerLogin(String uid, String phoneEnc, int type, RequestCallback callback) {
        post("finger/request_login.action", callback, "uid", uid, "phone", phoneEnc, "type", String.valueOf(type));
    }

    public void confirmFingerLogin(String code, String uid, int type, String phoneEnc, RequestCallback callback) {
        post("finger/confirm_login.action", callback, "code", code, "uid", uid, "phone", phoneEnc,
                "type", String.valueOf(type));
    }

    public void logoutFinger(int type, RequestCallback callback) {
        post("finger/logout.action", callback, "authcookie", PassportUtil.getAuthcookie(), "type", String.valueOf(type));
    }

    public void checkIfSetFinger(int type, RequestCallback callback) {
        post("finger/check_set.action", callback, "authcookie", PassportUtil.getAuthcookie(), "type", String.valueOf(type));
    }

    /**
     * Refreshes the time of the last finger check; the server's answer turns the FIDO switch.
     */
    public void queryServerAndLocalFingerVerifyType() {
        post("finger/verify_type.action", new RequestCallback() {
            @Override
            public void onSuccess() {
                PassportSpUtils.setCheckFingerTime(System.currentTimeMillis());
            }

            @Override
            public void onFailed(String code, String msg) {
                PassportLog.d("RegisterManager", "finger verify type: %s", code);
            }

            @Override
            public void onNetworkError() {
                PassportLog.d("RegisterManager", "finger verify type: network error");
            }
        });
    }

    /**
     * The token of the second step of a second verification.
     */
    public String getInspectToken2() {
        return inspectToken2;
    }

    public void setInspectToken2(String token) {
        inspectToken2 = token;
    }

    /**
     * The token a slide or H5 check handed back, sent with the next request.
     */
    public String getInspectHelpToken() {
        return inspectHelpToken;
    }

    public void setInspectHelpToken(String token) {
        inspectHelpToken = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The FIDO request of the finger registration in progress.
     */
    public String getUafResquest() {
        return uafRequest;
    }

    public void setUafResquest(String request) {
        uafRequest = request;
    }

    public String getLoginFingerResult() {
        return loginFingerResult;
    }

    public void setLoginFingerResult(String result) {
        loginFingerResult = result;
    }

    public com.iqiyi.passportsdk.bean.VerifyCenterInitResult getVerifyInitResult() {
        return verifyInitResult;
    }

    public void setVerifyInitResult(com.iqiyi.passportsdk.bean.VerifyCenterInitResult result) {
        verifyInitResult = result;
    }

    public void getSmsCode(int requestType, String phone, String areaCode, GetSmsCodeCallback callback) {
        sendSmsCode(requestType, phone, areaCode, "", "", callback);
    }

    public void getSmsCodeWithSlideToken(int requestType, String phone, String areaCode, String slideToken,
                                         GetSmsCodeCallback callback) {
        sendSmsCode(requestType, phone, areaCode, slideToken, "", callback);
    }

    public void getSmsCodeWithVcode(int requestType, String phone, String areaCode, String vcode, String vcodeSign,
                                    GetSmsCodeCallback callback) {
        sendSmsCode(requestType, phone, areaCode, "", vcode, callback);
    }

    /**
     * Asks the server to send an SMS code to the phone for a request type (login, register,
     * verification...). P00159 wants an image code first; P00223 a second check: a slide
     * (auth_type 3) or an SMS the user sends (auth_type 2).
     */
    private void sendSmsCode(int requestType, String phone, String areaCode, String slideToken, String vcode,
                             final GetSmsCodeCallback callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("requestType", String.valueOf(requestType));
        params.put("cellphoneNumber", PsdkUtils.toStr(phone, ""));
        params.put("area_code", PsdkUtils.toStr(areaCode, ""));
        params.put("slidetoken", PsdkUtils.toStr(slideToken, ""));
        params.put("vcode", PsdkUtils.toStr(vcode, ""));
        params.put("envinfo", PsdkUtils.toStr(Passport.getter().getEnvinfo(), ""));
        Passport.getHttpProxy().request(HttpRequest.create(JSONObject.class)
                .url(API + "phone/secure_send_cellphone_authcode.action").method(HttpRequest.Method.POST)
                .params(params).callback(new ICallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        String code = result.optString("code");
                        JSONObject data = result.optJSONObject("data");
                        if ("A00000".equals(code)) {
                            callback.onSuccess();
                        } else if ("P00159".equals(code)) {
                            callback.onNeedVcode(data == null ? "" : data.optString("token"));
                        } else if ("P00223".equals(code) && data != null && data.optInt("auth_type") == 3) {
                            callback.onSlideVerification();
                        } else if ("P00223".equals(code) && data != null && data.optInt("auth_type") == 2) {
                            callback.onVerifyUpSMS();
                        } else {
                            callback.onFailed(code, result.optString("msg"));
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        callback.onNetworkError();
                    }
                }));
    }
}
