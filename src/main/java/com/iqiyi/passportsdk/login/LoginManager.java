/*
 * Sends POST requests to the account server under one base path and turns the JSON replies into
 * calls on the caller's callback or changes to the current user in Passport. params builds a
 * sorted key map, post wraps it in a JSON request through the host's HTTP proxy, and each public
 * call brings its own success and failure handling. Phone verification state and the multi-account
 * opt-out live in one shared preferences store, the former per user id. onGetUserInfoAndPhone and
 * switchAccount also write into LoginFlow; onGetUserInfoAndPhone clears the attempt state before
 * it sets the user.
 */
package com.iqiyi.passportsdk.login;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.iface.parser.LoginResponseParser;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Account server calls around a login: memberships, phone verification state, the multi-account
 * offer and switch, and taking a new-device reply as the logged-in user.
 */
public class LoginManager {

    /**
     * Every call here appends its action path to this base, e.g. user/vip_info.action.
     */
    private static final String API = "https://passport.iqiyi.com/apis/";
    private static final String SP_NAME = "com.iqiyi.passportsdk.SharedPreferences";
    /**
     * Joined with the user id, so uid 123 gives the key VERIFICATION_STATE_123 and each account on
     * the device keeps its own state.
     */
    private static final String VERIFICATION_STATE = "VERIFICATION_STATE_";
    /**
     * One key for the whole device, not per user; disableTip sets it to true and nothing here sets
     * it back.
     */
    private static final String MULTI_ACCOUNT_TIP = "MULTI_ACCOUNT_TIP_DISABLED";
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The device id the account server knows this device by.
     */
    public String getQC005() {
        // Asks the host's getter on each call, so it returns whatever the host reports now.
        return Passport.getter().getDeviceId();
    }

    /**
     * Pairs are read two at a time, so a trailing key without a value is dropped, e.g. params("a",
     * x, "b") holds only a. Each value passes through PsdkUtils.toStr with "" as fallback, a
     * repeated key keeps its last value, and TreeMap keeps the keys sorted.
     */
    private static TreeMap<String, String> params(String... keyValues) {
        TreeMap<String, String> params = new TreeMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], PsdkUtils.toStr(keyValues[i + 1], ""));
        }
        return params;
    }

    /**
     * Every call here goes out as POST with these params, and the reply is asked for as a
     * JSONObject.
     */
    private static void post(String path, TreeMap<String, String> params, ICallback<JSONObject> callback) {
        Passport.getHttpProxy().request(HttpRequest.create(JSONObject.class).url(API + path)
                .method(HttpRequest.Method.POST).params(params).callback(callback));
    }

    /**
     * Fills the membership fields of loginResponse from the membership server; with update the
     * current user gets them too.
     */
    public void getVipInfoFromBoss(final UserInfo.LoginResponse loginResponse, final boolean update,
                                   String vipTypes, final RequestCallback callback) {
        post("user/vip_info.action", params("authcookie", loginResponse.cookie_qencry, "vip_types", vipTypes),
                new ICallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // The membership reply is rewrapped under a fixed A00000 code so
                        // LoginResponseParser, made for login replies, reads its data object; the
                        // server's real code is read separately and used only for the failure call
                        // and the Vip codes.
                        JSONObject wrapped = new JSONObject();
                        try {
                            wrapped.put("code", "A00000");
                            JSONObject data = result.optJSONObject("data");
                            wrapped.put("data", data == null ? new JSONObject() : data);
                        } catch (org.json.JSONException ignored) {
                            // keys are fixed, cannot fail
                        }
                        UserInfo.LoginResponse vips = new LoginResponseParser(LoginResponseParser.ACTION_LOGIN).parse(wrapped);
                        String code = result.optString("code");
                        // A failed parse is reported with the server's own code and message.
                        if (vips == null) {
                            callback.onFailed(code, result.optString("msg"));
                            return;
                        }
                        loginResponse.vip = vips.vip;
                        loginResponse.tennisVip = vips.tennisVip;
                        loginResponse.funVip = vips.funVip;
                        loginResponse.sportVip = vips.sportVip;
                        // Stamps the membership server's code on each of the four Vip objects.
                        for (UserInfo.Vip vip : new UserInfo.Vip[]{vips.vip, vips.tennisVip, vips.funVip, vips.sportVip}) {
                            vip.code = code;
                        }
                        // Without a login only the passed loginResponse changes. With one, the
                        // user from cloneUserInfo takes the whole response and is set back through
                        // setCurrentUser, so its other response fields become those of
                        // loginResponse too.
                        if (update && Passport.isLogin()) {
                            UserInfo userInfo = Passport.cloneUserInfo();
                            userInfo.setLoginResponse(loginResponse);
                            Passport.setCurrentUser(userInfo);
                        }
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailed(Object error) {
                        // Transport failures go to onNetworkError, never to onFailed.
                        callback.onNetworkError();
                    }
                });
    }

    /**
     * A new-device check passed: its reply is the logged-in user, with the phone it was sent to.
     */
    public void onGetUserInfoAndPhone(UserInfo.LoginResponse loginResponse, String areaCode, String phone, boolean isFromMobile) {
        // The reply's phone and area code are kept when present and the passed ones only fill
        // gaps; setAreaCode below still uses the passed areaCode.
        if (PsdkUtils.isEmpty(loginResponse.phone)) {
            loginResponse.phone = phone;
        }
        if (PsdkUtils.isEmpty(loginResponse.area_code)) {
            loginResponse.area_code = areaCode;
        }
        UserInfo userInfo = Passport.cloneUserInfo();
        userInfo.setLoginResponse(loginResponse);
        userInfo.setAuth(loginResponse.cookie_qencry);
        // The account name is the passed phone when there is one, else the reply's email.
        userInfo.setUserAccount(PsdkUtils.isEmpty(phone) ? loginResponse.email : phone);
        userInfo.setAreaCode(areaCode);
        userInfo.setLastIcon(loginResponse.icon);
        userInfo.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        // Cleared before setCurrentUser, so the token and new-device data of the finished attempt
        // are gone when the user is set.
        LoginFlow.get().resetLoginState();
        Passport.setCurrentUser(userInfo);
    }

    public int getVerificationState() {
        String uid = PassportUtil.getUserId();
        // 0 without a user id, and the 0 passed as default when nothing was saved for that user;
        // queryVerificationState stores 1 for a verified phone.
        return PsdkUtils.isEmpty(uid) ? 0 : Passport.basecore().getValue(VERIFICATION_STATE + uid, 0, SP_NAME);
    }

    public void setVerificationState(int state) {
        String uid = PassportUtil.getUserId();
        // Without a user id the state is not stored at all, not even under the bare prefix.
        if (!PsdkUtils.isEmpty(uid)) {
            Passport.basecore().saveKeyValue(VERIFICATION_STATE + uid, state, SP_NAME);
        }
    }

    /**
     * Asks the server whether the logged-in user's phone is verified and keeps the answer.
     */
    public void queryVerificationState(final RequestCallback callback) {
        post("user/verify_status.action", params("authcookie", PassportUtil.getAuthcookie()), new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                if ("A00000".equals(code)) {
                    JSONObject data = result.optJSONObject("data");
                    // A missing data object or a missing verified flag counts as not verified and
                    // stores 0.
                    setVerificationState(data != null && data.optBoolean("verified") ? 1 : 0);
                    callback.onSuccess();
                } else {
                    callback.onFailed(code, result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        });
    }

    /**
     * The account was closed or the session ended elsewhere: log out locally.
     */
    public void handleLogoutInfo() {
        // Guarded, so a second logout signal does nothing.
        if (Passport.isLogin()) {
            Passport.logout(false);
        }
    }

    public void disableTip() {
        Passport.basecore().saveKeyValue(MULTI_ACCOUNT_TIP, true, SP_NAME);
    }

    /**
     * Asks the server for the other accounts on the logged-in user's phone. The offer is told
     * only when the user has not turned it off.
     */
    public void isSatisfyMultiAccount(final IMultiAccountContract.MultiAccountCallback callback) {
        // Logged out or opted out, the callback gets null at once without a request, the same
        // answer as a failed request.
        if (!Passport.isLogin() || Passport.basecore().getValue(MULTI_ACCOUNT_TIP, false, SP_NAME)) {
            callback.onSatisfyMultiAccount(null);
            return;
        }
        post("user/multi_account.action", params("authcookie", PassportUtil.getAuthcookie()), new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                MultiAccountResult multi = null;
                JSONObject data = result.optJSONObject("data");
                if ("A00000".equals(result.optString("code")) && data != null) {
                    multi = new MultiAccountResult();
                    multi.isRecommend = data.optBoolean("recommend");
                    multi.msg = data.optString("msg");
                    JSONArray accounts = data.optJSONArray("accounts");
                    // A missing accounts array leaves the list empty.
                    for (int i = 0; accounts != null && i < accounts.length(); i++) {
                        JSONObject item = accounts.optJSONObject(i);
                        MultiAccountResult.MultiAccount account = new MultiAccountResult.MultiAccount();
                        account.name = item.optString("nickname");
                        account.token = item.optString("uid");
                        account.phone = item.optString("phone");
                        account.icon = item.optString("icon");
                        multi.multiAccounts.add(account);
                    }
                    // The server's recommend flag is dropped when no account was listed, e.g.
                    // recommend true with an empty array gives false.
                    multi.isRecommend &= !multi.multiAccounts.isEmpty();
                }
                // Any code other than A00000, or a missing data object, passes null.
                callback.onSatisfyMultiAccount(multi);
            }

            @Override
            public void onFailed(Object error) {
                callback.onSatisfyMultiAccount(null);
            }
        });
    }

    /**
     * Switches to another account of the same phone: the server answers with its auth cookie.
     */
    public void switchAccount(final String uid, final IMultiAccountContract.MultiAccountCallback callback) {
        post("user/switch_account.action", params("authcookie", PassportUtil.getAuthcookie(), "uid", uid),
                new ICallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        String code = result.optString("code");
                        JSONObject data = result.optJSONObject("data");
                        if ("A00000".equals(code) && data != null) {
                            MultiAccountResult.MultiAccount account = new MultiAccountResult.MultiAccount();
                            // The uid asked for becomes the account token, as the offer list uses
                            // uid for its tokens, and the account stays in LoginFlow until
                            // resetLoginState.
                            account.token = uid;
                            account.name = data.optString("nickname");
                            account.phone = data.optString("phone");
                            LoginFlow.get().setMultiAccount(account);
                            // On success the message is null and the new auth cookie comes third;
                            // a server error gives the code and message with a null cookie, and a
                            // transport failure gives all three null.
                            callback.onSwitchLogin(code, null, data.optString("authcookie"));
                        } else {
                            callback.onSwitchLogin(code, result.optString("msg"), null);
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        callback.onSwitchLogin(null, null, null);
                    }
                });
    }

    /**
     * Logs in with a phone and an SMS code; the callback gets the login reply.
     */
    public void verifyLogin(String areaCode, String phone, String smsCode, String token, final ICallback callback) {
        // Unlike post, the reply goes through LoginResponseParser into a LoginResponse before it
        // reaches callback.
        HttpRequest<UserInfo.LoginResponse> request = HttpRequest.create(UserInfo.LoginResponse.class)
                .url(API + "reglogin/sms_login.action").method(HttpRequest.Method.POST)
                .params(params("area_code", areaCode, "cellphoneNumber", phone, "authCode", smsCode, "token", token))
                .parser(new LoginResponseParser(LoginResponseParser.ACTION_LOGIN))
                .callback(callback);
        Passport.getHttpProxy().request(request);
    }
}
