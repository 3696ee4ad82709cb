/*
 * Keeps the SDK's process-wide state in static fields: the application context, the user cache,
 * the host callback and the current UserInfo. init must run first: it wires the host adapters into
 * ClientDelegate, registers the logout API and restores the cached user. Each change of user goes
 * through setCurrentUser, which saves it, tells every UserTracker, and broadcasts and calls back
 * when the login status flips. The server calls build POST requests from TreeMap params and send
 * them through the host's IHttpProxy; on code "A00000" they derive a new user from cloneUserInfo
 * and hand it to setCurrentUser.
 */
package com.iqiyi.passportsdk;

import android.content.Context;
import android.content.Intent;

import com.iqiyi.passportsdk.external.IBaseCore;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.IContext;
import com.iqiyi.passportsdk.external.IUIConfig;
import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.external.UserCache;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.external.http.IHttpProxy;
import com.iqiyi.passportsdk.http.ApiProxyFactory;
import com.iqiyi.passportsdk.iface.parser.LoginResponseParser;
import com.iqiyi.passportsdk.internal.ClientDelegate;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.OnLoginSuccessListener;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.TreeMap;

import org.json.JSONObject;
import org.velreren.net.toolbox.HostSetting;
import org.velreren.video.module.event.passport.UserTrackerFactory;

/**
 * Entry of the passport SDK: holds the host adapters, the current user, and the account server
 * calls behind login state (login by auth cookie, authentication, renewal, logout).
 */
public class Passport {

    private static final String TAG = "Passport";
    /**
     * Base of the user endpoints; the calls below append "info.action", "authentication.action",
     * "renew_authcookie.action" or "logout.action".
     */
    private static final String USER_API = "https://passport.iqiyi.com/apis/user/";

    private static Context sContext;
    /**
     * Null when the config gives no cache; then init restores no user and setCurrentUser saves
     * none.
     */
    private static UserCache sCache;
    private static PassportCallback sCallback;
    /**
     * Built lazily by getPassportApi and then reused for the life of the process.
     */
    private static IPassportApi sPassportApi;
    /**
     * Starts as an empty UserInfo, so isLogin, cloneUserInfo and logout never meet a null before
     * init replaces it.
     */
    private static UserInfo sCurrentUser = new UserInfo();

    public static synchronized void init(Context context, PassportConfig config) {
        // Prefers the application context, so the static field does not keep a shorter-lived
        // context alive; falls back to the given one when getApplicationContext returns null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ClientDelegate delegate = ClientDelegate.getInstance();
        // The adapters are set before anything else here, because getter(), client(), basecore()
        // and getHttpProxy() read them back from ClientDelegate.
        delegate.setGetter(config.getter);
        delegate.setHttpProxy(config.httpProxy);
        delegate.setClient(config.client);
        delegate.setBaseCore(config.baseCore);
        delegate.setUIConfig(config.uiConfig);
        // Registered here, so getHttpApi(IPassportLogoutApi.class) returns the proxy instead of
        // null once init has run.
        addHttpApi(com.iqiyi.passportsdk.mdevice.IPassportLogoutApi.class);
        sCache = config.cache;
        UserInfo stored = sCache == null ? null : sCache.load();
        // The restored user is assigned directly rather than through setCurrentUser, so no
        // tracker, broadcast or callback fires for it.
        sCurrentUser = stored != null ? stored : new UserInfo();
        // Every tracker the module factory asks for is a new ModuleUserTracker, which forwards
        // changes to the app module's own tracker.
        UserTrackerFactory.get().setSdkUserTrackerFactory(new UserTrackerFactory.ISdkUserTrackerFactory() {
            @Override
            public UserTrackerFactory.ISdkUserTracker create() {
                return new ModuleUserTracker();
            }
        });
        PassportLog.d(TAG, "init, user status: %s", sCurrentUser.getUserStatus());
    }

    public static void setCallback(PassportCallback callback) {
        // Only one host callback is held; a later call replaces the earlier one, and null stops
        // the notices.
        sCallback = callback;
    }

    public static void addHttpApi(Class clazz) {
        ClientDelegate.getInstance().addHttpApi(clazz);
    }

    /**
     * Null for an API interface that was never registered with addHttpApi.
     */
    public static <T> T getHttpApi(Class<T> clazz) {
        return ClientDelegate.getInstance().getHttpApi(clazz);
    }

    public static synchronized IPassportApi getPassportApi() {
        if (sPassportApi == null) {
            // Synchronized, so two first calls on different threads still build a single proxy.
            sPassportApi = ApiProxyFactory.create(IPassportApi.class);
        }
        return sPassportApi;
    }

    public static IHttpProxy getHttpProxy() {
        return ClientDelegate.getInstance().getHttpProxy();
    }

    /**
     * A page or image URL of the account server, pointed where the net.hosts setting says (the
     * HTTP stack does the same for requests).
     */
    public static String serverUrl(String url) {
        return HostSetting.map(url);
    }

    public static IContext getter() {
        return ClientDelegate.getInstance().getGetter();
    }

    public static IClient client() {
        return ClientDelegate.getInstance().getClient();
    }

    public static IBaseCore basecore() {
        return ClientDelegate.getInstance().getBaseCore();
    }

    public static IUIConfig uiconfig() {
        return ClientDelegate.getInstance().getUIConfig();
    }

    /**
     * The context given to init, or before that the one the app set in PsdkStatic.
     */
    public static Context getApplicationContext() {
        return sContext != null ? sContext : com.iqiyi.passportsdk.model.PsdkStatic.sAppContext;
    }

    public static boolean isLogin() {
        // Only LOGIN counts as logged in; any other status, including the default of a fresh
        // UserInfo, reads as logged out.
        return sCurrentUser.getUserStatus() == UserInfo.USER_STATUS.LOGIN;
    }

    public static UserInfo getCurrentUser() {
        return sCurrentUser;
    }

    /**
     * A copy of the current user for the caller to change and hand back to setCurrentUser; its
     * login reply is the current one itself.
     */
    public static UserInfo cloneUserInfo() {
        // Only the status, account, last icon, area code, auth and login reply are carried over;
        // any other UserInfo field keeps its default on the copy.
        UserInfo copy = new UserInfo();
        copy.setUserStatus(sCurrentUser.getUserStatus());
        copy.setUserAccount(sCurrentUser.getUserAccount());
        copy.setLastIcon(sCurrentUser.getLastIcon());
        copy.setAreaCode(sCurrentUser.getAreaCode());
        copy.setAuth(sCurrentUser.getAuth());
        // The reply object is shared, not copied, so editing it on the copy edits the current
        // user's reply as well.
        copy.setLoginResponse(sCurrentUser.getLoginResponse());
        return copy;
    }

    /**
     * Replaces the current user, stores it, and tells the host and the app (broadcast
     * IPassportAction.BroadCast.LOGIN / LOGOUT) when the login state changed.
     */
    public static void setCurrentUser(UserInfo userInfo) {
        // A null user is ignored: nothing is saved and no one is told.
        if (userInfo == null) {
            return;
        }
        // The previous user is kept so its status can be compared with the new one after the swap.
        UserInfo old = sCurrentUser;
        sCurrentUser = userInfo;
        if (sCache != null) {
            // Saved before any listener runs, so a listener that reloads the cache sees the new
            // user.
            sCache.save(userInfo);
        }
        // Trackers hear of every replacement, even one that keeps the same status.
        for (UserTracker tracker : UserTracker.TRACKERS) {
            tracker.onCurrentUserChanged(old, userInfo);
        }
        boolean wasLogin = old.getUserStatus() == UserInfo.USER_STATUS.LOGIN;
        boolean login = userInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN;
        // Worked cases: LOGOUT to LOGIN broadcasts LOGIN, calls onLogin and runs the pending login
        // listener; LOGIN to LOGIN only calls onLoginUserInfoChanged; LOGOUT to LOGOUT_LOGOUT
        // reaches only the trackers.
        if (login && !wasLogin) {
            sendBroadcast("IPassportAction.BroadCast.LOGIN");
            if (sCallback != null) {
                sCallback.onLogin();
            }
            OnLoginSuccessListener listener = LoginFlow.get().getOnLoginSuccessListener();
            // The pending listener is cleared before it runs, so it fires at most once even if a
            // later login follows.
            LoginFlow.get().setOnLoginSuccessListener(null);
            // An expired listener is dropped without being called.
            if (listener != null && !listener.isExpired()) {
                listener.onLoginSuccess();
            }
        } else if (!login && wasLogin) {
            sendBroadcast("IPassportAction.BroadCast.LOGOUT");
            if (sCallback != null) {
                sCallback.onLogout();
            }
        } else if (login && sCallback != null) {
            sCallback.onLoginUserInfoChanged();
        }
    }

    private static void sendBroadcast(String action) {
        if (sContext != null) {
            // setPackage keeps the broadcast inside this app. Before init sContext is null and
            // nothing is sent.
            sContext.sendBroadcast(new Intent(action).setPackage(sContext.getPackageName()));
        }
    }

    /**
     * Logs in with an auth cookie: the account server answers with the user it belongs to.
     */
    public static void loginByAuth(final String authcookie, final RequestCallback callback) {
        // The wrapper lets the caller pass a null callback, because requestUserInfo calls its
        // callback without a check.
        requestUserInfo(authcookie, new RequestCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onNetworkError() {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
    }

    /**
     * Refreshes the logged-in user's info from the server with the current auth cookie. A signed-out
     * user has no cookie to check, so nothing is asked and no answer comes (a failure would have the
     * app ask a user who never signed in to sign in again).
     */
    public static void authAndUpdateUserInfo(RequestCallback callback) {
        if (!isLogin()) {
            return;
        }
        requestUserInfo(PassportUtil.getAuthcookie(), callback);
    }

    /**
     * callback must be non-null. On "A00000" the user becomes logged in before callback.onSuccess
     * runs, so the callback already sees isLogin() true.
     */
    private static void requestUserInfo(final String authcookie, final RequestCallback callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("authcookie", PsdkUtils.toStr(authcookie, ""));
        // Asks for the user info, VIP and private blocks in one reply; the ACTION_LOGIN parser
        // turns it into a LoginResponse.
        params.put("fields", "userinfo,qiyi_vip,private");
        HttpRequest<UserInfo.LoginResponse> request = HttpRequest.create(UserInfo.LoginResponse.class)
                .url(USER_API + "info.action").method(HttpRequest.Method.POST).params(params)
                .parser(new LoginResponseParser(LoginResponseParser.ACTION_LOGIN))
                .callback(new ICallback<UserInfo.LoginResponse>() {
                    @Override
                    public void onSuccess(UserInfo.LoginResponse response) {
                        if ("A00000".equals(response.code)) {
                            // A reply without a fresh cookie keeps the one just used, so the new
                            // user still carries an auth cookie.
                            if (PsdkUtils.isEmpty(response.cookie_qencry)) {
                                response.cookie_qencry = authcookie;
                            }
                            // Starting from the clone keeps the stored account when the reply has
                            // neither a phone nor an email.
                            UserInfo userInfo = cloneUserInfo();
                            userInfo.setLoginResponse(response);
                            userInfo.setAuth(response.cookie_qencry);
                            userInfo.setUserStatus(UserInfo.USER_STATUS.LOGIN);
                            // The phone wins over the email. For example, a reply with both sets
                            // the account to the phone.
                            if (PsdkUtils.isNotEmpty(response.phone)) {
                                userInfo.setUserAccount(response.phone);
                            } else if (PsdkUtils.isNotEmpty(response.email)) {
                                userInfo.setUserAccount(response.email);
                            }
                            userInfo.setLastIcon(response.icon);
                            userInfo.setAreaCode(response.area_code);
                            setCurrentUser(userInfo);
                            callback.onSuccess();
                        } else {
                            callback.onFailed(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        // Any transport failure becomes onNetworkError; the error object is
                        // dropped.
                        callback.onNetworkError();
                    }
                });
        getHttpProxy().request(request);
    }

    /**
     * Asks the server whether the current auth cookie is still valid. With logoutOnFail a refused
     * cookie also logs the user out.
     */
    public static void authentication(final boolean logoutOnFail, final RequestCallback callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("authcookie", PsdkUtils.toStr(PassportUtil.getAuthcookie(), ""));
        HttpRequest<JSONObject> request = HttpRequest.create(JSONObject.class)
                .url(USER_API + "authentication.action").method(HttpRequest.Method.POST).params(params)
                .callback(new ICallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        String code = result.optString("code");
                        // Any code other than "A00000" counts as a refused cookie, including a
                        // missing code, which optString reads as "".
                        if ("A00000".equals(code)) {
                            callback.onSuccess();
                        } else {
                            if (logoutOnFail) {
                                // logout(false) sends no logout.action request. It only resets
                                // local state and, if the user was logged in, broadcasts LOGOUT,
                                // all before callback.onFailed runs.
                                logout(false);
                            }
                            callback.onFailed(code, result.optString("msg"));
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        callback.onNetworkError();
                    }
                });
        getHttpProxy().request(request);
    }

    /**
     * Gets a fresh auth cookie for the logged-in user and keeps it.
     */
    public static void renewAuthcookie(String userId, final RequestCallback callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("authcookie", PsdkUtils.toStr(PassportUtil.getAuthcookie(), ""));
        params.put("uid", PsdkUtils.toStr(userId, ""));
        HttpRequest<JSONObject> request = HttpRequest.create(JSONObject.class)
                .url(USER_API + "renew_authcookie.action").method(HttpRequest.Method.POST).params(params)
                .callback(new ICallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        String code = result.optString("code");
                        JSONObject data = result.optJSONObject("data");
                        // Login is checked again when the answer arrives. If the user logged out
                        // while the request was in flight, the new cookie is not applied, and
                        // onFailed gets the code even when it is "A00000".
                        if ("A00000".equals(code) && data != null && isLogin()) {
                            String cookie = data.optString("authcookie");
                            UserInfo userInfo = cloneUserInfo();
                            // Because cloneUserInfo shares the login reply, this also writes the
                            // new cookie into the current user's reply before setCurrentUser runs.
                            userInfo.getLoginResponse().cookie_qencry = cookie;
                            userInfo.setAuth(cookie);
                            setCurrentUser(userInfo);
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
        getHttpProxy().request(request);
    }

    public static void logout() {
        // The no-argument form also tells the server to drop the cookie.
        logout(true);
    }

    /**
     * Logs out; the account name, icon and area code stay for the next login. With
     * notifyServer the server is told to drop the auth cookie too.
     */
    public static void logout(boolean notifyServer) {
        logout(notifyServer, UserInfo.USER_STATUS.LOGOUT);
    }

    public static void logout(boolean notifyServer, UserInfo.USER_STATUS status) {
        // The server is told only when the user is logged in, because a logged-out user has no
        // cookie to send.
        if (notifyServer && isLogin()) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("authcookie", PsdkUtils.toStr(PassportUtil.getAuthcookie(), ""));
            // Fire and forget: the request has no callback, so its answer is not read and local
            // logout goes ahead either way.
            getHttpProxy().request(HttpRequest.create(JSONObject.class)
                    .url(USER_API + "logout.action").method(HttpRequest.Method.POST).params(params));
        }
        UserInfo loggedOut = new UserInfo();
        loggedOut.setUserStatus(status);
        // LOGOUT_LOGOUT clears the account, icon and area code as well; any other status keeps
        // them for the next login.
        if (status != UserInfo.USER_STATUS.LOGOUT_LOGOUT) {
            loggedOut.setUserAccount(sCurrentUser.getUserAccount());
            // The icon comes from the login reply's icon, not from getLastIcon.
            loggedOut.setLastIcon(sCurrentUser.getLoginResponse().icon);
            loggedOut.setAreaCode(sCurrentUser.getAreaCode());
        }
        // Called before setCurrentUser, while sCurrentUser is still the user who is leaving.
        PassportUtil.keepLastUserWhenLogout(sCurrentUser);
        LoginFlow.get().resetLoginState();
        // Going through setCurrentUser stores the logged-out user and, when the status leaves
        // LOGIN, broadcasts LOGOUT and calls onLogout.
        setCurrentUser(loggedOut);
    }

    /**
     * Refreshes whether this device may use finger login (host plugin, root, switches, server).
     */
    public static void checkSupportFingerType() {
        com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper.checkSupportFingerType();
    }

    /**
     * The SDK side of an app module's user tracker (UserTrackerFactory): passes each change on.
     */
    private static class ModuleUserTracker extends UserTracker implements UserTrackerFactory.ISdkUserTracker {
        /**
         * Null until setModuleUserTracker runs; changes before then are dropped.
         */
        private UserTrackerFactory.IModuleUserTracker moduleTracker;

        @Override
        public void setModuleUserTracker(UserTrackerFactory.IModuleUserTracker tracker) {
            moduleTracker = tracker;
        }

        @Override
        protected void onCurrentUserChanged(UserInfo oldUserInfo, UserInfo newUserInfo) {
            if (moduleTracker != null) {
                moduleTracker.onCurrentUserChanged_public(oldUserInfo, newUserInfo);
            }
        }
    }

    /**
     * Logs in with a phone and the SMS code sent to it; a phone without an account gets one
     * (isNewUser). P00223 asks for login protection with its token.
     */
    public static void loginOrRegisterBySms(int requestType, String areaCode, String phone, String authCode,
                                            final LoginOrRegisterCallback callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("requestType", String.valueOf(requestType));
        params.put("area_code", PsdkUtils.toStr(areaCode, ""));
        params.put("cellphoneNumber", PsdkUtils.toStr(phone, ""));
        params.put("authCode", PsdkUtils.toStr(authCode, ""));
        // The envinfo comes from the host getter, so init must have run first.
        params.put("envinfo", PsdkUtils.toStr(getter().getEnvinfo(), ""));
        getHttpProxy().request(HttpRequest.create(JSONObject.class)
                .url("https://passport.iqiyi.com/apis/reglogin/sms_login.action").method(HttpRequest.Method.POST)
                .params(params).callback(new ICallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        String code = result.optString("code");
                        final JSONObject data = result.optJSONObject("data");
                        // The SMS login reply only yields a cookie. Success is reported only after
                        // loginByAuth has fetched the user and made them current.
                        if ("A00000".equals(code) && data != null) {
                            final String cookie = data.optString("authcookie");
                            loginByAuth(cookie, new RequestCallback() {
                                @Override
                                public void onSuccess() {
                                    // new_user falls back to false when the reply lacks it.
                                    callback.onSuccess(cookie, data.optBoolean("new_user"));
                                }

                                @Override
                                public void onFailed(String failCode, String msg) {
                                    // The code from loginByAuth's failure is dropped; the SMS
                                    // callback gets the message only.
                                    callback.onFailed(msg);
                                }

                                @Override
                                public void onNetworkError() {
                                    callback.onNetworkError();
                                }
                            });
                        } else if ("P00223".equals(code)) {
                            // Without a data object the protection token is "".
                            callback.onLoginProtect(data == null ? "" : data.optString("token"));
                        } else {
                            // the pages show what they are handed; P00180/P00182 carry their text after '#'
                            String msg = result.optString("msg");
                            // Worked case: code P00180 with msg "x" gives "P00180#x"; any other
                            // failing code gives "x" alone.
                            callback.onFailed("P00180".equals(code) || "P00182".equals(code) ? code + "#" + msg : msg);
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        callback.onNetworkError();
                    }
                }));
    }
}
