/*
 * Runs the cross-app sign-in calls against the account server. Each method gets a request from the
 * proxy-built IInterflowApi, or builds one directly, attaches a JSON callback, and hands it to the
 * host HTTP proxy. The code field decides success: replies whose code is not A00000 go to the
 * caller as failures, or are ignored in requestAuthlist. A successful opt_login goes on to
 * Passport.loginByAuth.
 */
package com.iqiyi.passportsdk.interflow.api;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.interflow.callback.GetInterflowTokenCallback;
import com.iqiyi.passportsdk.interflow.safe.SignChecker;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Cross-app sign-in: a one-time token (opt) from the logged-in account, and login with one.
 */
public class InterflowApi {

    /**
     * type 1: a token for the Baidu account service; 0: for another app.
     */
    public static void generate_opt(int type, final GetInterflowTokenCallback callback) {
        // The proxy only builds the request; nothing is sent until the getHttpProxy().request call
        // below.
        HttpRequest<JSONObject> request = Passport.getHttpApi(IInterflowApi.class)
                .generate_opt(PassportUtil.getAuthcookie(), type);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                // A missing opt inside a valid data object yields "", which still reaches
                // onGetInterflowToken.
                if ("A00000".equals(result.optString("code")) && data != null) {
                    callback.onGetInterflowToken(data.optString("opt"));
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onFailed(Object error) {
                // A transport failure also ends in onFail, so the caller cannot tell it from a
                // server refusal.
                callback.onFail();
            }
        });
        Passport.getHttpProxy().request(request);
    }

    /**
     * Defaults to type 0.
     */
    public static void generate_opt(GetInterflowTokenCallback callback) {
        generate_opt(0, callback);
    }

    /**
     * Logs in with a one-time token another app handed over.
     */
    public static void opt_login(String opt, final RequestCallback callback) {
        // Sends the host's envinfo with the token; a null value is dropped by the proxy.
        HttpRequest<JSONObject> request = Passport.getHttpApi(IInterflowApi.class)
                .opt_login(opt, Passport.getter().getEnvinfo());
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                JSONObject data = result.optJSONObject("data");
                if ("A00000".equals(code) && data != null) {
                    // On success the login goes on through loginByAuth with the same callback, so
                    // the caller's final result comes from that step.
                    Passport.loginByAuth(data.optString("authcookie"), callback);
                } else if (callback != null) {
                    callback.onFailed(code, result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
        Passport.getHttpProxy().request(request);
    }

    /**
     * Reads the apps allowed to ask this app for a sign-in into SignChecker.
     */
    public static void requestAuthlist() {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IInterflowApi.class).requestAuthlist();
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The caller list is replaced only when the reply succeeds with an array.
                if ("A00000".equals(result.optString("code")) && result.optJSONArray("data") != null) {
                    SignChecker.setAuthorizedCallers(result.optJSONArray("data"));
                }
            }

            @Override
            public void onFailed(Object error) {
                // keep the callers known so far
            }
        });
        Passport.getHttpProxy().request(request);
    }

    /**
     * Asks the server whether a game's package and signature may use this app's sign-in.
     */
    public static void verifyGameSign(String packageName, String sign, final RequestCallback callback) {
        // Built directly rather than through IInterflowApi; a null package or sign goes through
        // PsdkUtils.toStr with an empty-string default.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("package", PsdkUtils.toStr(packageName, ""));
        params.put("sign", PsdkUtils.toStr(sign, ""));
        Passport.getHttpProxy().request(HttpRequest.create(JSONObject.class)
                .url("https://passport.iqiyi.com/apis/interflow/verify_game_sign.action")
                .method(HttpRequest.Method.POST).params(params).callback(new ICallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Unlike opt_login, callback is used without a null check, so it must not
                        // be null.
                        if ("A00000".equals(result.optString("code"))) {
                            callback.onSuccess();
                        } else {
                            callback.onFailed(result.optString("code"), result.optString("msg"));
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        // Any transport failure becomes onNetworkError, with no details.
                        callback.onNetworkError();
                    }
                }));
    }
}
