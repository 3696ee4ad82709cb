/*
 * Sends the account-closing requests, each through the same steps: get the IPassportLogoutApi
 * proxy, attach a callback, and dispatch the request through the HTTP proxy. A transport failure
 * reaches the caller as onNetworkError, and any parsed reply reaches it as onSuccess when the code
 * is "A00000" and as onFailed(code, msg) otherwise. Before the callback runs, parts of the reply's
 * "data" are stored on the shared LoginFlow singleton, and some are also stored on
 * RegisterManager. Later steps can read that stored state.
 */
package com.iqiyi.passportsdk.login.logout;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.IPassportLogoutApi;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注销接口
 */

public class PassportLogoutApi {
    /**
     * Sends the signed-in user's authcookie along with the caller's service id and token. On a
     * reply, the secondary check-env state is reset and refilled from "data", whatever the code
     * is.
     */
    public static void requestAccoutLogout(final int serviceId, String token, final RequestCallback callback) {
        String authcookie = PassportUtil.getAuthcookie();
        HttpRequest<JSONObject> request = Passport.getHttpApi(IPassportLogoutApi.class).requestAccoutLogout(authcookie, "1", serviceId, token);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                // The failure object is dropped, so the caller cannot tell one transport error
                // from another.
                callback.onNetworkError();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                JSONObject dataJson = jsonObject.optJSONObject("data");

                // The old check-env result is cleared first, so a reply without "data" does not
                // leave an earlier result in place.
                LoginFlow.get().setSecondaryCheckEnvResult(null);
                if (null != dataJson) {
                    CheckEnvResult result = new CheckEnvResult();
                    result.token = dataJson.optString("token");
                    result.setLevel(dataJson.optInt("level"));
                    result.setAuth_type(dataJson.optInt("auth_type"));
                    LoginFlow.get().setSecondaryCheckEnvResult(result);
                    // The same token is also given to RegisterManager as its first inspect token.
                    RegisterManager.getInstance().setInspectToken1(result.token);
                }
                if ("A00000".equals(code)) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(code,msg);
                }
            }
        });
        // The callback is attached before dispatch, so it is in place before the proxy can answer.
        Passport.getHttpProxy().request(request);
    }

    /**
     * Queries whether the account meets the conditions for closing, and stores the reply's "data"
     * for later screens.
     */
    public static void queryLogoutConditionResult(final RequestCallback callback) {
        String authcookie = PassportUtil.getAuthcookie();
        HttpRequest<JSONObject> request = Passport.getHttpApi(IPassportLogoutApi.class).queryLogoutConditionResult(authcookie);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                callback.onNetworkError();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                JSONObject dataJson = jsonObject.optJSONObject("data");

                // This is stored even when it is null and even when the code means failure, so it
                // always replaces the previous value.
                LoginFlow.get().setDataJson(dataJson);

                if ("A00000".equals(code)) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(code,msg);
                }
            }
        });
        Passport.getHttpProxy().request(request);
    }

    /**
     * Moves the closing process forward for the signed-in account, and keeps its "data" in a
     * separate LoginFlow slot from the one that queryLogoutConditionResult uses.
     */
    public static void continueLogoutAccout(final RequestCallback callback) {
        String authcookie = PassportUtil.getAuthcookie();
        HttpRequest<JSONObject> request = Passport.getHttpApi(IPassportLogoutApi.class).continueLogoutAccout(authcookie);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                callback.onNetworkError();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                JSONObject dataJson = jsonObject.optJSONObject("data");

                LoginFlow.get().setDataLogoutJson(dataJson);

                if ("A00000".equals(code)) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(code,msg);
                }
            }
        });
        Passport.getHttpProxy().request(request);
    }

    /**
     * Identifies the user by phone number and verification code, not by authcookie. On a reply it
     * handles check-env the same way requestAccoutLogout does.
     */
    public static void cancelCloseAccout(String phone, String vCode, final int serviceId, String requestType, final RequestCallback callback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IPassportLogoutApi.class).cancelCloseAccout(phone, vCode, "1", serviceId, requestType);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                callback.onNetworkError();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                JSONObject dataJson = jsonObject.optJSONObject("data");

                LoginFlow.get().setSecondaryCheckEnvResult(null);
                if (null != dataJson) {
                    CheckEnvResult result = new CheckEnvResult();
                    result.token = dataJson.optString("token");
                    result.setLevel(dataJson.optInt("level"));
                    result.setAuth_type(dataJson.optInt("auth_type"));
                    LoginFlow.get().setSecondaryCheckEnvResult(result);
                    RegisterManager.getInstance().setInspectToken1(result.token);
                }
                if ("A00000".equals(code)) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(code,msg);
                }
            }
        });
        Passport.getHttpProxy().request(request);
    }

    /**
     * Only the "G00000" code refreshes check-env. For every other code, "data.events" is stored
     * instead. For example, a "G00000" reply stores the token, level and auth type, but the
     * callback still gets onFailed("G00000", msg), because only "A00000" counts as success.
     */
    public static void queryLogoutAccoutProcess(String phone, String vCode, final int serviceId, String requestType, final RequestCallback callback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IPassportLogoutApi.class).queryLogoutAccoutProcess(phone, vCode, "1", serviceId, requestType);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                callback.onNetworkError();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if ("G00000".equals(code)) {
                    LoginFlow.get().setSecondaryCheckEnvResult(null);
                    if (null != dataJson) {
                        CheckEnvResult result = new CheckEnvResult();
                        result.token = dataJson.optString("token");
                        result.setLevel(dataJson.optInt("level"));
                        result.setAuth_type(dataJson.optInt("auth_type"));
                        LoginFlow.get().setSecondaryCheckEnvResult(result);
                        RegisterManager.getInstance().setInspectToken1(result.token);
                    }
                } else if (null != dataJson) {
                    JSONArray events = dataJson.optJSONArray("events");
                    LoginFlow.get().setDataEventJson(events);
                }
                if ("A00000".equals(code)) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(code,msg);
                }
            }
        });
        Passport.getHttpProxy().request(request);

    }

}
