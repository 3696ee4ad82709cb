/*
 * Wraps account-server endpoints under one base URL. Every call goes through post, which turns
 * alternating key/value arguments into a sorted TreeMap of POST params and sends a JSONObject
 * request through Passport's HTTP proxy. request and dataOf add two shared ways of mapping the
 * reply onto callbacks, while the other methods read the reply themselves. Most calls attach the
 * current auth cookie from PassportUtil. Some results are stored through Passport.basecore() under
 * SP_NAME (backup addresses, lottery tokens), and verifyCenterInit also keeps its result in
 * RegisterManager.
 */
package com.iqiyi.passportsdk;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.register.IAuthCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Account server calls of the logged-in user and of the SDK's settings.
 */
public class PassportApi {

    private static final String TAG = "PassportApi";
    private static final String API = "https://passport.iqiyi.com/apis/";
    /**
     * Storage name for every value this class saves through basecore().saveKeyValue.
     */
    private static final String SP_NAME = "com.iqiyi.passportsdk.SharedPreferences";
    /**
     * Public, so other code can read the cached address list under the same key.
     */
    public static final String KEY_PASSPORT_IPS = "PSDK_PASSPORT_IPS";

    private static void post(String path, ICallback<JSONObject> callback, String... keyValues) {
        TreeMap<String, String> params = new TreeMap<>();
        // Arguments are read in pairs; an odd trailing key is dropped. Worked case: ("a", "1",
        // "b") gives {a=1}. Each value passes through PsdkUtils.toStr with "" as its fallback.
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
                        // The separator goes before every entry but the first. For example, ["a",
                        // "b"] becomes "a,b", and an empty array stores "".
                        list.append(i == 0 ? "" : ",").append(ips.optString(i));
                    }
                    // Each success overwrites the stored list; a failed or refused request keeps
                    // the previous one.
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
                    // Parsed only on "A00000" with a data object; otherwise the earlier strategy
                    // stays as it was.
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
                // The code is read even on failure, so onFailed gets the server's own code and
                // message.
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
                    // optString gives "" when the data field is absent.
                    callback.onSuccess(result.optString("data"));
                } else {
                    callback.onFailed(result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                // The transport error is passed on unchanged, unlike dataOf, which hands on null.
                callback.onFailed(error);
            }
        }, "authcookie", PassportUtil.getAuthcookie(), "contacts", contacts);
    }

    public static void getBindInfo(final ICallback<UserBindInfo> callback) {
        post("user/bind_info.action", new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                // "A00000" without a data object also goes to onFailed, with the server's message.
                if ("A00000".equals(result.optString("code")) && data != null) {
                    UserBindInfo info = new UserBindInfo();
                    // A field missing from data becomes "" through optString.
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
        // Fire and forget: the answer is only logged, and no caller hears of it.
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

    /**
     * "A00000" calls onSuccess, another code onFailed(code, msg), no answer onNetworkError.
     */
    private static void request(String path, final RequestCallback callback, String... keyValues) {
        // Shared mapping for calls whose success carries no data; keyValues reach post unchanged.
        post(path, new ICallback<JSONObject>() {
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
        }, keyValues);
    }

    /**
     * The data field "key" of an "A00000" answer to onSuccess (a null key hands on null), the
     * server's message to onFailed, no answer as null to onFailed.
     */
    private static <T> void dataOf(String path, final String key, final ICallback<T> callback, String... keyValues) {
        post(path, new ICallback<JSONObject>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                if ("A00000".equals(result.optString("code"))) {
                    // Worked case for checkAccount: data {"registered": true} hands Boolean.TRUE.
                    // The cast is unchecked, so the JSON type under key must match T, and a
                    // missing data object or key hands on null.
                    callback.onSuccess(key == null ? null : (T) (data == null ? null : data.opt(key)));
                } else {
                    callback.onFailed(result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                // A transport failure reaches onFailed as null, so callers tell it from a refusal
                // by the missing message.
                callback.onFailed(null);
            }
        }, keyValues);
    }

    /**
     * Whether the phone has an account: true to log in, false to register.
     */
    public static void checkAccount(String areaCode, String phone, ICallback<Boolean> callback) {
        // Answers with data "registered", read as a Boolean.
        dataOf("user/check_account.action", "registered", callback, "area_code", areaCode, "cellphoneNumber", phone);
    }

    public static void sendVerifyEmail(String email, ICallback<Void> callback) {
        // A null key makes success hand on null, which fits the Void callback.
        dataOf("user/send_verify_email.action", null, callback, "email", email);
    }

    public static void modify_icon(String icon, ICallback<Void> callback) {
        dataOf("user/modify_icon.action", null, callback, "authcookie", PassportUtil.getAuthcookie(), "icon", icon);
    }

    /**
     * A token for the login QR code; action 0 logs in, another asks the scanning phone to confirm.
     */
    public static void genQrloginToken(String action, String phone, ICallback<String> callback) {
        // Answers with the token string from data "token".
        dataOf("qrcode/gen_login_token.action", "token", callback, "action", action, "phone", phone);
    }

    /**
     * The auth cookie once a phone has confirmed the QR token; onFailed while it has not.
     */
    public static void isQrTokenLogin(String token, ICallback<String> callback) {
        dataOf("qrcode/is_token_login.action", "authcookie", callback, "token", token);
    }

    /**
     * Empty fields are left as they are. The pages read the answer as "success", the code of a
     * taken nickname (P00600), "P00181#reason" when the server takes no changes now, or the
     * server's message.
     */
    public static void updatePersonalInfo(String nickname, String realName, String gender, String birthday,
                                          String province, String city, String work, String edu, String industry,
                                          String selfIntro, String email, ICallback<String> callback) {
        // Each argument goes out under the server's snake_case name, for example realName as
        // real_name and selfIntro as self_intro, next to the auth cookie.
        post("user/update_info.action", infoAnswer(callback), "authcookie", PassportUtil.getAuthcookie(),
                "nickname", nickname, "real_name", realName, "gender", gender, "birthday", birthday,
                "province", province, "city", city, "work", work, "edu", edu, "industry", industry,
                "self_intro", selfIntro, "email", email);
    }

    public static void updatePersonalInfoNew(String nickname, String email, String qq, String weixin, String kaixin,
                                             String sina, String renren, String msn, String sohu, String gender,
                                             String birthday, ICallback<String> callback) {
        // Same endpoint and answer mapping as updatePersonalInfo, with another set of fields.
        post("user/update_info.action", infoAnswer(callback), "authcookie", PassportUtil.getAuthcookie(),
                "nickname", nickname, "email", email, "qq", qq, "weixin", weixin, "kaixin", kaixin, "sina", sina,
                "renren", renren, "msn", msn, "sohu", sohu, "gender", gender, "birthday", birthday);
    }

    /**
     * Every server answer, even a refusal, goes to onSuccess as text; only a transport failure
     * reaches onFailed.
     */
    private static ICallback<JSONObject> infoAnswer(final ICallback<String> callback) {
        return new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                // Worked cases: "A00000" gives "success", "P00600" gives "P00600", "P00181" with
                // msg "later" gives "P00181#later", and any other code gives its msg.
                callback.onSuccess("A00000".equals(code) ? "success" : "P00600".equals(code) ? code
                        : "P00181".equals(code) ? code + "#" + result.optString("msg") : result.optString("msg"));
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        };
    }

    /**
     * Starts a verification at the verify centre; the result holds the server's code, the token
     * and the ways the user may verify.
     */
    public static void verifyCenterInit(String phone, String areaCode, final ICallback<VerifyCenterInitResult> callback) {
        post("verify/init.action", new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                // A missing data object is replaced by an empty one, so every field reads "" and
                // the list of ways is empty rather than null.
                data = data == null ? new JSONObject() : data;
                VerifyCenterInitResult init = new VerifyCenterInitResult();
                // The result is built for any code, so callers must check getCode themselves.
                init.setCode(result.optString("code"));
                init.setMsg(result.optString("msg"));
                init.setCaptchaType(data.optString("captchaType"));
                init.setSecodVerify(data.optString("secondVerify"));
                init.setToken(data.optString("token"));
                init.setSecodToken(data.optString("secondToken"));
                init.setContent(data.optString("content"));
                init.setServiceNum(data.optString("serviceNum"));
                List<String> ways = new ArrayList<>();
                JSONArray list = data.optJSONArray("availableCaptchaList");
                for (int i = 0; list != null && i < list.length(); i++) {
                    ways.add(list.optString(i));
                }
                init.setAvailableCaptchaList(ways);
                // Stored in RegisterManager before the callback runs, so code reacting to the
                // callback finds it there.
                RegisterManager.getInstance().setVerifyInitResult(init);
                callback.onSuccess(init);
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        }, "authcookie", PassportUtil.getAuthcookie(), "phone", phone, "area_code", areaCode);
    }

    public static void verifyCenterVerify(String authCode, RequestCallback callback) {
        // The token is read from RegisterManager.getInspectToken1 at call time rather than passed
        // in.
        request("verify/verify.action", callback, "token", RegisterManager.getInstance().getInspectToken1(), "authCode", authCode);
    }

    public static void verifyCenterSendEmailCode(String token, String helpToken, RequestCallback callback) {
        // Maps the reply through request: "A00000" succeeds, any other code fails with its
        // message.
        request("verify/send_email_code.action", callback, "token", token, "helpToken", helpToken);
    }

    /**
     * P00223 with auth_type 2 asks the user to send an SMS instead.
     */
    public static void verifyCenterSendSmsV2(String phone, String token, String helpToken, String areaCode,
                                             final InspectSendSmsCallback callback) {
        post("verify/send_sms.action", new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                JSONObject data = result.optJSONObject("data");
                if ("A00000".equals(code)) {
                    callback.onSuccess();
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
        }, "phone", phone, "token", token, "helpToken", helpToken, "area_code", areaCode);
    }

    public static void checkSecurityPhoneEnvironment(String phone, int requestType, ICallback<CheckEnvResult> callback) {
        // The secure phone is sent with an empty phone and area code.
        checkEnvironment(phone, "", "", requestType, callback);
    }

    /**
     * Asks how much the account must be checked before a risky step; the result holds the
     * server's code, the token for the next step, the level and the auth type.
     */
    public static void checkEnvironment(String securePhone, String phone, String areaCode, int requestType,
                                        final ICallback<CheckEnvResult> callback) {
        post("verify/check_env.action", new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                // As in verifyCenterInit, missing data becomes an empty object; level and
                // auth_type then read 0 through optInt.
                data = data == null ? new JSONObject() : data;
                CheckEnvResult env = new CheckEnvResult();
                env.setCode(result.optString("code"));
                env.setMsg(result.optString("msg"));
                env.setToken(data.optString("token"));
                env.setSecodToken(data.optString("secondToken"));
                env.setLevel(data.optInt("level"));
                env.setAuth_type(data.optInt("auth_type"));
                // The result is handed on for every code, so callers read the code to learn the
                // outcome.
                callback.onSuccess(env);
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        }, "authcookie", PassportUtil.getAuthcookie(), "securePhone", securePhone, "phone", phone,
                "area_code", areaCode, "requestType", String.valueOf(requestType));
    }

    /**
     * The number and text of the SMS the user sends to verify (the data object).
     */
    public static void getUpSmsInfo(int requestType, String phone, String areaCode, final ICallback<JSONObject> callback) {
        post("verify/up_sms_info.action", new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                if ("A00000".equals(result.optString("code")) && data != null) {
                    // The data object itself is handed on, for the caller to read the number and
                    // text from.
                    callback.onSuccess(data);
                } else {
                    callback.onFailed(result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        }, "requestType", String.valueOf(requestType), "cellphoneNumber", phone, "area_code", areaCode);
    }

    /**
     * The auth code once the server got the user's SMS; onFailed while it has not.
     */
    public static void checkUpSmsStatus(String requestType, String phoneEnc, String areaCode, String upType,
                                        String token, ICallback<String> callback) {
        // Answers with the auth code string from data "authCode".
        dataOf("verify/up_sms_status.action", "authCode", callback, "requestType", requestType,
                "cellphoneNumber", phoneEnc, "area_code", areaCode, "type", upType, "token", token);
    }

    /**
     * An access token of the logged-in user for the lottery web page; it is kept with its refresh
     * token and lifetime for AuthorizationActivity and ScanOpt.
     */
    public static void authForLotteryH5Page(IAuthCallback<String> callback) {
        // The first request sends an empty refresh token; refreshAuthForLotteryH5Page with a
        // stored one renews it.
        refreshAuthForLotteryH5Page("", callback);
    }

    public static void refreshAuthForLotteryH5Page(String refreshToken, final IAuthCallback<String> callback) {
        post("oauth/lottery_token.action", new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                if ("A00000".equals(result.optString("code")) && data != null) {
                    // All four values are saved before the callback runs and only on success, so a
                    // failure keeps the last good set.
                    Passport.basecore().saveKeyValue("passport_access_token", data.optString("access_token"), SP_NAME);
                    Passport.basecore().saveKeyValue("passport_refresh_token", data.optString("refresh_token"), SP_NAME);
                    Passport.basecore().saveKeyValue("passport_expires_in", data.optLong("expires_in"), SP_NAME);
                    // The save time is in milliseconds since the epoch; expires_in is stored as
                    // the server sent it, next to it.
                    Passport.basecore().saveKeyValue("passport_save_time", System.currentTimeMillis(), SP_NAME);
                    callback.onSuccess(data.optString("access_token"));
                } else {
                    callback.onFailed(result.optString("code"), result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        }, "authcookie", PassportUtil.getAuthcookie(), "refresh_token", refreshToken);
    }
}
