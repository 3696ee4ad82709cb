/*
 * Finishes a third-party sign-in by turning server replies into passport logins and callback
 * events. login posts a partner token, and the reply code goes through handleResponse, which on
 * A00000 calls qiyiLogin to sign in with the cookie held in LoginFlow's third-login response.
 * getAuthcookieByMobileToken is a separate path for carrier tokens: it picks an endpoint by the
 * SIM operator stored in LoginFlow and, on success, logs in with the returned authcookie.
 * LoginFlow is the state both paths read.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceSaveAuthTokenTask;
import com.iqiyi.passportsdk.utils.PassportLog;

import org.json.JSONObject;

public class ThirdpartyLogin {
    /**
     * Posts ouid, ouname, atoken, expire and icon with one retry; beforeLogin fires before the
     * request, so the callback sees it even when the request later fails.
     */
    public static void login(final int loginType, final String ouid, final String ouname, final String atoken, final String expire,
                             final String icon, final ThirdpartyLoginCallback thirdpartyLoginCallback) {
        thirdpartyLoginCallback.beforeLogin();
        final IfaceSaveAuthTokenTask task = new IfaceSaveAuthTokenTask();
        HttpRequest request = HttpRequest.create(UserInfo.LoginResponse.class)
                .url(task.getUrl())
                .method(1)
                .params(task.getNameValue(loginType, ouid, ouname, atoken, expire, icon))
                .parser(task)
                .maxRetry(1)
                .disableAddOtherParams()
                .callback(new ICallback<UserInfo.LoginResponse>() {
                    @Override
                    public void onSuccess(UserInfo.LoginResponse response) {
                        if ("P01119".equals(response.code)) {
                            // Code P01119 reposts the same arguments, and beforeLogin fires again
                            // on each repost.
                            login(loginType, ouid, ouname, atoken, expire, icon, thirdpartyLoginCallback);
                        } else {
                            handleResponse(response.code, response.msg, thirdpartyLoginCallback);
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        thirdpartyLoginCallback.onFailed();
                    }
                });

        Passport.getHttpProxy().request(request);
    }

    /**
     * Maps a server code to exactly one callback method. code must not be null, because a switch
     * on a null String throws NullPointerException. P00180 and P00182 both go to
     * onRemoteSwitchOff, and any code not listed goes to onFailed.
     */
    public static void handleResponse(String code, String msg, ThirdpartyLoginCallback thirdpartyLoginCallback) {
        switch (code) {
            case "A00000": {
                qiyiLogin(thirdpartyLoginCallback);
                break;
            }

            case "P01118": {
                // Passes both code and msg; onProtect below receives only msg.
                thirdpartyLoginCallback.onShowRegisterDialog(code, msg);
                break;
            }
            case "P00180":
            case "P00182": {
                thirdpartyLoginCallback.onRemoteSwitchOff(code, msg);
                break;
            }
            case "P00801": {
                thirdpartyLoginCallback.onNewDevice();
                break;
            }
            case "P00803": {
                thirdpartyLoginCallback.onNewDeviceH5();
                break;
            }
            case "P00807": {
                thirdpartyLoginCallback.onMustVerifyPhone();
                break;
            }
            case "P00908": {
                thirdpartyLoginCallback.onProtect(msg);
                break;
            }
            default: {
                thirdpartyLoginCallback.onFailed();
            }
        }
    }

    /**
     * Logs in with cookie_qencry from LoginFlow's third-login response, so that response must
     * already be stored before A00000 reaches handleResponse. A network error and a failure code
     * both end in onFailed() without detail.
     */
    private static void qiyiLogin(final ThirdpartyLoginCallback thirdpartyLoginCallback) {
        Passport.loginByAuth(LoginFlow.get().getThirdLoginResponse().cookie_qencry, new RequestCallback() {
            @Override
            public void onNetworkError() {
                thirdpartyLoginCallback.onFailed();
            }

            @Override
            public void onSuccess() {
                UserInfo.LoginResponse response = Passport.getCurrentUser().getLoginResponse();
                // Each of choose_content, privilege_content, accept_notice and bind_type is copied
                // only when non-empty, so an empty value keeps whatever the current user's
                // response already held.
                if (!TextUtils.isEmpty(LoginFlow.get().getThirdLoginResponse().choose_content)) {
                    response.choose_content = LoginFlow.get().getThirdLoginResponse().choose_content;
                }
                if (!TextUtils.isEmpty(LoginFlow.get().getThirdLoginResponse().privilege_content)) {
                    response.privilege_content = LoginFlow.get().getThirdLoginResponse().privilege_content;
                }
                if (!TextUtils.isEmpty(LoginFlow.get().getThirdLoginResponse().accept_notice)) {
                    response.accept_notice = LoginFlow.get().getThirdLoginResponse().accept_notice;
                }
                if (!TextUtils.isEmpty(LoginFlow.get().getThirdLoginResponse().bind_type)) {
                    response.bind_type = LoginFlow.get().getThirdLoginResponse().bind_type;
                }
                thirdpartyLoginCallback.onSuccess();
            }

            @Override
            public void onFailed(String code, String msg) {
                thirdpartyLoginCallback.onFailed();
            }
        });
    }


    /**
     * Trades a carrier token for an authcookie and logs in with it. The callback gets
     * onSuccess(null) after the login succeeds, or onFailed with the server code, null, or
     * whatever the HTTP layer reports.
     */
    public static void getAuthcookieByMobileToken(String token, final ICallback callback) {
        HttpRequest<JSONObject> request;
        // Operator 1 uses the older endpoint, which takes no operator name; 2 sends CUCC, and
        // every other value sends CTCC.
        if (LoginFlow.get().getSimOperator() == 1) {
            request = Passport.getPassportApi().getAuthcookieByMobileToken(token, LoginManager.getInstance().getQC005(),
                    Passport.getter().getEnvinfo(), "1");
        } else {
            String opr = LoginFlow.get().getSimOperator() == 2 ? "CUCC" : "CTCC";
            request = Passport.getPassportApi().getAuthcookieByMobileTokenNew(token, opr, LoginManager.getInstance().getQC005(),
                    Passport.getter().getEnvinfo(), "1");
        }

        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    PassportLog.d("ThirdpartyLogin", jsonObject.optString("code"));
                }
                String code = null;
                if (jsonObject != null && jsonObject.has("code")) {
                    code = jsonObject.optString("code");
                    // A00000 counts as success only when a data key is present; without it the
                    // flow falls through to onFailed(code).
                    if ("A00000".equals(code)) {
                        if (jsonObject.has("data")) {
                            JSONObject jsonArry = jsonObject.optJSONObject("data");
                            loginByAuthForMobileLogin(jsonArry.optString("authcookie"), callback);
                            return;
                        }
                    } else if ("P01118".equals(code)) {
                        JSONObject jsonArry = jsonObject.optJSONObject("data");
                        String token = (jsonArry != null) ? jsonArry.optString("token") : "";
                        LoginFlow.get().setRegisterConfirmToken(token);
                    }

                }
                // Routes through this object's own onFailed, so the caller receives the code
                // string, or null when the reply had no code.
                onFailed(code);
            }

            @Override
            public void onFailed(Object object) {
                callback.onFailed(object);
            }
        });

        Passport.getHttpProxy().request(request);
    }

    /**
     * Adapts Passport.loginByAuth's RequestCallback to an ICallback and drops all detail: success
     * becomes onSuccess(null), and both a failure code and a network error become onFailed(null).
     */
    private static void loginByAuthForMobileLogin(String authcookie, final ICallback callback) {
        Passport.loginByAuth(authcookie, new RequestCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onFailed(null);
            }

            @Override
            public void onNetworkError() {
                callback.onFailed(null);
            }
        });
    }
}
