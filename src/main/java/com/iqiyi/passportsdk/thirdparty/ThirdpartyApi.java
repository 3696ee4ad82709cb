/*
 * Starts server requests that turn a third-party credential into a passport login, unlink a linked
 * account, or fetch extra account data. Each method builds an HttpRequest with its task object as
 * both URL source and parser, hands it to the Passport HTTP proxy, and returns the URL while the
 * result arrives later on the callback. The login methods forward server codes to
 * ThirdpartyLogin.handleResponse, except P01119, which makes them resend the same request with the
 * same arguments.
 */
package com.iqiyi.passportsdk.thirdparty;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceGetAtokenAndPhoneTask;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceMi2QiyiAuthcookie;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceWeixinLoginTask;
import com.iqiyi.passportsdk.thirdparty.iface.SNSUnBindTask;

import java.util.HashMap;

import org.json.JSONObject;

public class ThirdpartyApi {

    /**
     * Exchanges openID and accessToken for a login; on a transport failure the callback gets
     * onFailed with no detail.
     */
    public static String getXiaoMiUserInfo(final String openID, final String accessToken, final ThirdpartyLoginCallback callback) {
        final IfaceMi2QiyiAuthcookie iFaceMi2QiyiAuthcookie = new IfaceMi2QiyiAuthcookie();
        final String url = iFaceMi2QiyiAuthcookie.getUrl(openID, accessToken);
        HttpRequest request = HttpRequest.create(UserInfo.LoginResponse.class)
                .url(url)
                .parser(iFaceMi2QiyiAuthcookie)
                .disableAddOtherParams()
                .callback(new ICallback<UserInfo.LoginResponse>() {
                    @Override
                    public void onSuccess(UserInfo.LoginResponse response) {
                        if ("P01119".equals(response.code)) {
                            // Resends with the same openID, accessToken and callback, building a
                            // new task and URL each time.
                            getXiaoMiUserInfo(openID, accessToken, callback);
                        } else {
                            ThirdpartyLogin.handleResponse(response.code, response.msg, callback);
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        callback.onFailed();
                    }
                });

        Passport.getHttpProxy().request(request);
        // Returned right after request() is called; the response reaches the callback, not the
        // caller.
        return url;
    }

    /**
     * Unlinks the account of the given source; the task parses the reply into a String, which goes
     * straight to the caller's callback and is not inspected by this class.
     */
    public static String snsUnBind(int source, ICallback<String> callback) {
        final SNSUnBindTask task = new SNSUnBindTask(source);
        String url = task.getUrl();
        HttpRequest request = HttpRequest.create(String.class)
                .url(url)
                .parser(task)
                .disableAddOtherParams()
                .callback(callback);
        Passport.getHttpProxy().request(request);
        return url;
    }

    /**
     * Sends code as form parameters built by the task, in a method(1) request with one retry, then
     * handles the reply as getXiaoMiUserInfo does.
     */
    public static String weixinLogin(final String code, final ThirdpartyLoginCallback callback) {
        final IfaceWeixinLoginTask ifaceWeixinLoginTask = new IfaceWeixinLoginTask();
        String url = ifaceWeixinLoginTask.getUrl();
        HttpRequest request = HttpRequest.create(UserInfo.LoginResponse.class)
                .url(url)
                .method(1)
                .params(ifaceWeixinLoginTask.getNameValue(code))
                .parser(ifaceWeixinLoginTask)
                .maxRetry(1)
                .disableAddOtherParams()
                .callback(new ICallback<UserInfo.LoginResponse>() {
                    @Override
                    public void onSuccess(UserInfo.LoginResponse response) {
                        if ("P01119".equals(response.code)) {
                            // Resends with the same code and callback.
                            weixinLogin(code, callback);
                        } else {
                            ThirdpartyLogin.handleResponse(response.code, response.msg, callback);
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        callback.onFailed();
                    }
                });

        Passport.getHttpProxy().request(request);
        return url;
    }

    /**
     * 获取atoken和手机号
     */
    public static String getAtokenAndPhone(ICallback<JSONObject> callback) {
        // Parsed to a JSONObject and passed unchanged to callback; unlike the login methods, no
        // response code is inspected here.
        final IfaceGetAtokenAndPhoneTask task = new IfaceGetAtokenAndPhoneTask();
        String url = task.getUrl();
        HttpRequest request = HttpRequest.create(JSONObject.class)
                .url(url)
                .parser(task)
                .maxRetry(1)
                .disableAddOtherParams()
                .callback(callback);
        Passport.getHttpProxy().request(request);
        return url;
    }

    /**
     * 根据sdk返回的code获取微信头像和昵称
     */
    @SuppressWarnings("unchecked")
    public static void getWxInfoBySdkCode(String code, final ICallback<HashMap<String, String>> callback) {
        // The request comes prebuilt from the passport API with the current authcookie, the union
        // app value and code; this method only attaches the callback and sends it.
        HttpRequest hashMapHttpRequest = Passport.getPassportApi().getWxInfoBySdkCode(PassportUtil.getAuthcookie(), "1", Passport.getter().getUnionApp(), code);
        hashMapHttpRequest.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Success needs code A00000 and a data object; missing icon or nickname fields do
                // not fail the call, since optString fills them with empty text.
                if (jsonObject != null && "A00000".equals(jsonObject.optString("code"))) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        String icon = data.optString("icon");
                        String nickname = data.optString("nickname");
                        HashMap<String, String> response = new HashMap<String, String>();
                        response.put("icon", icon);
                        response.put("nickname", nickname);
                        callback.onSuccess(response);
                        return;
                    }
                }
                // Any other reply, including null, falls through to onFailed, so the caller gets
                // onFailed(null) and never the server's code.
                onFailed(null);
            }

            @Override
            public void onFailed(Object object) {
                callback.onFailed(null);
            }
        });
        Passport.getHttpProxy().request(hashMapHttpRequest);

    }
}
