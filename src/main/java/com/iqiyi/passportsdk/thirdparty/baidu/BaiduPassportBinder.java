/*
 * Runs Baidu account binding and Baidu login on top of the current iQiyi session through one
 * shared instance. bind and customLogin first require a logged-in iQiyi user. They then fetch a
 * Baidu access token and phone number through ThirdpartyApi and hand them to the SDK login
 * client's baiduSSO or baiduCustomLogin. loginAndBind logs in by auth token first and then calls
 * bind. The last callback passed to bind or customLogin is kept in a field, and the host must
 * forward the result of the bind or login screen to onActivityResult, which reports to that stored
 * callback. Failures are numeric states: 100 for no usable iQiyi login, 101 when the token request
 * fails, and 103 to 106 for screen results.
 */
package com.iqiyi.passportsdk.thirdparty.baidu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;

public class BaiduPassportBinder {
    private static final String TAG = "BaiduPassportBinder-->";
    /**
     * Shared by bind, customLogin and onActivityResult. The async replies read this field, not
     * their own argument, so a later bind or customLogin call made before a reply arrives sends
     * that reply to the newer callback.
     */
    private BaiduBindCallback callback;
    private static BaiduPassportBinder sInstance;
    private WeakReference<Context> contextRef;

    public static final int REQUEST_LOGIN = 2015;
    public static final int REQUEST_BIND = 2016;

    /**
     * Lazily creates the single instance under the class lock, so the Baidu SDK initialisation in
     * the constructor runs only when the instance is first created.
     */
    public static synchronized BaiduPassportBinder getInstance() {
        if (null == sInstance) {
            sInstance = new BaiduPassportBinder();
        }
        return sInstance;
    }

    private BaiduPassportBinder() {
        Passport.client().sdkLogin().initBaiduSapi();
    }

    /**
     * Does nothing until bind or customLogin has stored a callback. RESULT_OK on either request
     * code goes to onBaiduSSOSuccess. A result of 0 (RESULT_CANCELED) gives 103 for bind and 105
     * for login, and any other result gives 104 or 106. Other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (callback == null)  return;
        if (requestCode == REQUEST_BIND) {
            if (resultCode == Activity.RESULT_OK) {
                Passport.client().sdkLogin().onBaiduSSOSuccess(callback);
            } else if (resultCode == 0) {
                callback.onFailure(103);
            } else {
                callback.onFailure(104);
            }

        } else if (requestCode == REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                Passport.client().sdkLogin().onBaiduSSOSuccess(callback);
            } else if (resultCode == 0) {
                callback.onFailure(105);
            } else {
                callback.onFailure(106);
            }
        }
    }

    /**
     * An empty token falls back to the current login's cookie_qencry; if that is also empty, the
     * call fails with 100 and sends no request. After loginByAuth succeeds it binds with a null
     * bundle, and a login failure or network error is also reported as 100.
     */
    public void loginAndBind(String token, final Context context, final BaiduBindCallback cb) {
        UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERINFO));
        if (TextUtils.isEmpty(token) && userInfo.getLoginResponse() != null) {
            token = userInfo.getLoginResponse().cookie_qencry;
        }
        if (TextUtils.isEmpty(token)) {
            cb.onFailure(100);
        } else {
            Passport.loginByAuth(token, new RequestCallback() {
                @Override
                public void onSuccess() {
                    bind(context, null, cb);
                }

                @Override
                public void onFailed(String code, String msg) {
                    cb.onFailure(100);
                }

                @Override
                public void onNetworkError() {
                    cb.onFailure(100);
                }
            });
        }
    }

    public void bind(final Context context, final Bundle bundle, final BaiduBindCallback callback) {
        UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERINFO));
        if (userInfo.getLoginResponse() == null || TextUtils.isEmpty(userInfo.getLoginResponse().cookie_qencry)) {
            callback.onFailure(100);
            return;
        }
        // The context is held weakly so a pending reply does not keep an activity alive; this same
        // reference is handed to baiduSSO.
        contextRef = new WeakReference<>(context);
        this.callback = callback;
        ThirdpartyApi.getAtokenAndPhone(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                String aToken = object.optString("access_token");
                // User info is read again when the reply arrives. bind checked that a login
                // response existed before the request was sent, so it is checked again here.
                UserInfo replyInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERINFO));
                if (replyInfo.getLoginResponse() == null) {
                    BaiduPassportBinder.this.callback.onFailure(100);
                    return;
                }
                String uId = replyInfo.getLoginResponse().getUserId();
                String phone = object.optString("phone");
                // optString turns a JSON null into the text "null" and a missing key into an empty
                // string, so both cases reach baiduSSO as empty strings.
                if ("null".equals(aToken)) {
                    aToken = "";
                }
                if ("null".equals(phone)) {
                    phone = "";
                }
                Passport.client().sdkLogin().baiduSSO(aToken, uId, phone, bundle, contextRef, BaiduPassportBinder.this.callback);
            }

            @Override
            public void onFailed(Object o) {
                BaiduPassportBinder.this.callback.onFailure(101);
            }
        });
    }

    public void customLogin(final Bundle bundle, final BaiduBindCallback callback) {
        // Unlike bind, only the login state is checked here, not the login response or its cookie.
        if (!Passport.isLogin()) {
            PassportLog.d(TAG, "FailureState.QIYILOGIN");
            callback.onFailure(100);
            return;
        }
        this.callback = callback;
        PassportLog.d(TAG, "bundle:%s", String.valueOf(bundle));
        ThirdpartyApi.getAtokenAndPhone(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                PassportLog.d(TAG, "json received");
                String aToken = object.optString("access_token");
                String phone = object.optString("phone");
                // Both the token and the phone must be non-empty; otherwise the reply is handled
                // as a failed request and reported as 101 instead of reaching baiduCustomLogin.
                if (PsdkUtils.isEmpty(aToken) || PsdkUtils.isEmpty(phone)) {
                    onFailed("null");
                } else {
                    Passport.client().sdkLogin().baiduCustomLogin(aToken, phone, bundle, BaiduPassportBinder.this.callback);
                }
            }

            @Override
            public void onFailed(Object o) {
                PassportLog.d(TAG, "onFailed,o:%s", String.valueOf(o));
                BaiduPassportBinder.this.callback.onFailure(101);
            }
        });
    }

    /**
     * Adapts a module-level Callback to BaiduBindCallback. A success wraps the Baidu uid and bduss
     * in a PassportExBean, and a failure passes the numeric state straight to onFail.
     */
    public static BaiduBindCallback genCallback(final Callback callback) {
        return new BaiduBindCallback() {
            @Override
            public void onSuccess(String uid, String bduss) {
                PassportLog.d(TAG, "uid:%s", uid);
                PassportExBean response = PassportExBean.obtain();
                response.bduid = uid;
                response.bduss = bduss;
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int state) {
                PassportLog.d(TAG, "onFailure,state:%s", state);
                callback.onFail(state);
            }
        };
    }
}
