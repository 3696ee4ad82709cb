/*
 * Sends one login request per call and hands the reply to onAnswer. A success reply is not the end
 * of the attempt: its authcookie goes to Passport.loginByAuth, and only that call's result reaches
 * the view as success or failure. Loading is shown when the request starts and dismissed on every
 * path before the view hears the outcome.
 */
package com.iqiyi.passportsdk.login;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Logs in with a phone or e-mail and a password, and turns the server's answer into the page's
 * next step: P00801/P00803 a new device (native/H5 check), P00802 verify the phone, P00807 login
 * protection, P00107 an image code, P00180 logins are switched off, P00160 a slide check, P00223 a
 * risk check; other codes fail with the server's message.
 */
public class PwdLoginPresenter implements PwdLoginContract.Presenter {

    private final PwdLoginContract.View view;

    public PwdLoginPresenter(PwdLoginContract.View view) {
        this.view = view;
    }

    @Override
    public void login(String areaCode, String name, String password) {
        request(areaCode, name, password, "", "");
    }

    @Override
    public void loginWithVcode(String areaCode, String name, String password, String vcode) {
        request(areaCode, name, password, vcode, "");
    }

    @Override
    public void loginWithSlideToken(String areaCode, String name, String password, String slideToken) {
        request(areaCode, name, password, "", slideToken);
    }

    /**
     * The three public methods differ only in which of vcode and slidetoken they fill; both fields
     * are always sent, empty when unused.
     */
    private void request(String areaCode, String name, String password, String vcode, String slideToken) {
        view.showLoading();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("area_code", PsdkUtils.toStr(areaCode, ""));
        params.put("email", PsdkUtils.toStr(name, ""));
        params.put("passwd", PsdkUtils.toStr(password, ""));
        params.put("vcode", PsdkUtils.toStr(vcode, ""));
        params.put("slidetoken", PsdkUtils.toStr(slideToken, ""));
        params.put("envinfo", PsdkUtils.toStr(Passport.getter().getEnvinfo(), ""));
        Passport.getHttpProxy().request(HttpRequest.create(JSONObject.class)
                .url("https://passport.iqiyi.com/apis/reglogin/login.action").method(HttpRequest.Method.POST)
                .params(params).callback(new ICallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        onAnswer(result);
                    }

                    @Override
                    public void onFailed(Object error) {
                        // A transport failure never reaches onAnswer; it is reported as a network
                        // error, not as a failed login.
                        view.dismissLoading();
                        view.onLoginNetworkError();
                    }
                }));
    }

    /**
     * optString gives "" for a missing code or msg, so the switch below never sees null, and an
     * unreadable reply falls to the default branch as a failure with an empty code.
     */
    private void onAnswer(JSONObject result) {
        String code = result.optString("code");
        String msg = result.optString("msg");
        JSONObject data = result.optJSONObject("data");
        // Success needs both the A00000 code and a data object; A00000 without data matches no
        // case below and ends in onLoginFailed("A00000", msg).
        if ("A00000".equals(code) && data != null) {
            // Loading stays up across this second request; each of its three outcomes dismisses it
            // before notifying the view.
            Passport.loginByAuth(data.optString("authcookie"), new RequestCallback() {
                @Override
                public void onSuccess() {
                    view.dismissLoading();
                    view.onLoginSuccess();
                }

                @Override
                public void onFailed(String failCode, String failMsg) {
                    view.dismissLoading();
                    view.onLoginFailed(failCode, failMsg);
                }

                @Override
                public void onNetworkError() {
                    view.dismissLoading();
                    view.onLoginNetworkError();
                }
            });
            // Without this return the success path would also dismiss loading and run the switch,
            // reporting a failure alongside the pending login.
            return;
        }
        view.dismissLoading();
        switch (code) {
            case "P00801":
                view.onLoginNewDevice();
                break;
            case "P00803":
                view.onLoginNewDeviceH5();
                break;
            case "P00802":
                view.onLoginMustVerifyPhone();
                break;
            case "P00807":
                view.onLoginProtect(msg);
                break;
            case "P00107":
                view.onLoginVcode(msg);
                break;
            case "P00180":
                view.onDisableAlterWhenLogin(msg);
                break;
            case "P00160":
                view.onLoginSlideVerification(msg);
                break;
            // Only this branch reads data; each field falls back to "" or 0 when the reply has no
            // data object, so the view always gets a filled CheckEnvResult.
            case "P00223": {
                CheckEnvResult env = new CheckEnvResult();
                env.setCode(code);
                env.setMsg(msg);
                env.setToken(data == null ? "" : data.optString("token"));
                env.setLevel(data == null ? 0 : data.optInt("level"));
                env.setAuth_type(data == null ? 0 : data.optInt("auth_type"));
                view.onP00223(env);
                break;
            }
            default:
                view.onLoginFailed(code, msg);
                break;
        }
    }
}
