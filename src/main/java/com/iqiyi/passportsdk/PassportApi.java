package com.iqiyi.passportsdk;

import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Account server calls of the logged-in user and of the SDK's settings.
 */
public class PassportApi {

    private static final String TAG = "PassportApi";
    private static final String API = "https://passport.iqiyi.com/apis/";
    private static final String SP_NAME = "com.iqiyi.passportsdk.SharedPreferences";
    public static final String KEY_PASSPORT_IPS = "PSDK_PASSPORT_IPS";

    private static void post(String path, ICallback<JSONObject> callback, String... keyValues) {
        TreeMap<String, String> params = new TreeMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], PsdkUtils.toStr(keyValues[i + 1], ""));
        }
        Passport.getHttpProxy().request(HttpRequest.create(JSONObject.class).url(API + path)
                .method(HttpRequest.Method.POST).params(params).callback(callback));
    }

    /**
     * Keeps the server's backup addresses of the account host, comma separated.
     */
    public static void requestAndCacheIP() {
        post("config/ip_list.action", new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray ips = result.optJSONArray("data");
                if ("A00000".equals(result.optString("code")) && ips != null) {
                    StringBuilder list = new StringBuilder();
                    for (int i = 0; i < ips.length(); i++) {
                        list.append(i == 0 ? "" : ",").append(ips.optString(i));
                    }
                    Passport.basecore().saveKeyValue(KEY_PASSPORT_IPS, list.toString(), SP_NAME);
                }
            }

            @Override
            public void onFailed(Object error) {
                PassportLog.d(TAG, "requestAndCacheIP failed");
            }
        });
    }

    /**
     * Reads which third-party sign-in ways to show and how, into LoginFlow's strategy.
     */
    public static void requestStrategy() {
        post("config/third_login_strategy.action", new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                if ("A00000".equals(result.optString("code")) && data != null) {
                    ThirdLoginStrategy.parse(data);
                }
            }

            @Override
            public void onFailed(Object error) {
                PassportLog.d(TAG, "requestStrategy failed");
            }
        });
    }

    /**
     * Confirms to the server that a login from an unknown place was the user's own.
     */
    public static void verifyStrangeLogin(final RequestCallback callback) {
        post("user/verify_strange_login.action", new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if ("A00000".equals(result.optString("code"))) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(result.optString("code"), result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        }, "authcookie", PassportUtil.getAuthcookie());
    }

    /**
     * Uploads the user's contacts (JSON text); the callback gets the server's data text.
     */
    public static void importContacts(String contacts, final ICallback<String> callback) {
        post("user/import_contacts.action", new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if ("A00000".equals(result.optString("code"))) {
                    callback.onSuccess(result.optString("data"));
                } else {
                    callback.onFailed(result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        }, "authcookie", PassportUtil.getAuthcookie(), "contacts", contacts);
    }

    public static void getBindInfo(final ICallback<UserBindInfo> callback) {
        post("user/bind_info.action", new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                if ("A00000".equals(result.optString("code")) && data != null) {
                    UserBindInfo info = new UserBindInfo();
                    info.bind_type = data.optString("bind_type");
                    info.area_code = data.optString("area_code");
                    info.phone = data.optString("phone");
                    info.email = data.optString("email");
                    callback.onSuccess(info);
                } else {
                    callback.onFailed(result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        }, "authcookie", PassportUtil.getAuthcookie());
    }

    /**
     * Withdraws a pending scan-to-login authorisation.
     */
    public static void cancelAuthFromScan(String token) {
        post("qrcode/cancel_auth.action", new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                PassportLog.d(TAG, "cancelAuthFromScan: %s", result.optString("code"));
            }

            @Override
            public void onFailed(Object error) {
                PassportLog.d(TAG, "cancelAuthFromScan failed");
            }
        }, "authcookie", PassportUtil.getAuthcookie(), "token", token);
    }
}
