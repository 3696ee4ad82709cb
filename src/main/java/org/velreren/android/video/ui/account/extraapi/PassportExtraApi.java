/*
 * Static wrappers that send the requests declared in IPassportExtraApi. Each wrapper gets a
 * request from Passport.getHttpApi and fills in device values or the current authcookie where the
 * endpoint needs them. It then attaches the caller's callback and hands the request to
 * Passport.getHttpProxy, so results arrive asynchronously through that callback. getTime builds
 * its request directly with a TimeParser, and checkAccount delegates to PassportApi.
 */
package org.velreren.android.video.ui.account.extraapi;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.iface.parser.TimeParser;
import com.iqiyi.passportsdk.internal.PsdkEncrypt;

import org.json.JSONObject;

public class PassportExtraApi {
    private PassportExtraApi() {
    }

    /**
     * Built by hand rather than through IPassportExtraApi, so TimeParser parses the response into
     * a String instead of a JSONObject.
     */
    public static void getTime(ICallback<String> callback) {
        HttpRequest<String> request = HttpRequest.create(String.class)
                .url("http://passport.iqiyi.com/echotime")
                .parser(new TimeParser())
                .callback(callback);
        Passport.getHttpProxy().request(request);
    }

    /**
     * 子账号登录，使用设备 MAC 地址
     */
    public static void subLogin(ICallback<JSONObject> callback) {
        // The MAC address is read from Passport.getter() at call time, so the caller passes only
        // the callback.
        HttpRequest<JSONObject> request = Passport.getHttpApi(IPassportExtraApi.class)
                .subLogin(Passport.getter().getMacAddress());
        // Every wrapper follows the same order: build the request, attach the callback, then
        // submit it to the proxy.
        request.callback(callback);
        Passport.getHttpProxy().request(request);
    }

    /**
     * 生成子账号 opt_token
     */
    public static void subGenToken(ICallback<JSONObject> callback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IPassportExtraApi.class)
                .subGenToken();
        request.callback(callback);
        Passport.getHttpProxy().request(request);
    }

    /**
     * 校验 opt_token
     */
    public static void subVerifyToken(String token, ICallback<JSONObject> callback) {
        // The authcookie is read when this runs, so it reflects whichever user is logged in then;
        // callers supply only the token.
        HttpRequest<JSONObject> request = Passport.getHttpApi(IPassportExtraApi.class)
                .subVerifyToken(token, PassportUtil.getAuthcookie());
        request.callback(callback);
        Passport.getHttpProxy().request(request);
    }



    /**
     * 使用 token 登录子账号
     */
    public static void subTokenLogin(String token, ICallback<JSONObject> callback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IPassportExtraApi.class)
                .subTokenLogin(token);
        request.callback(callback);
        Passport.getHttpProxy().request(request);
    }

    /**
     * 邮箱注册
     */
    public static void emailRegister(String vcode,
                                            String passwd,
                                            String email,
                                            String needActivate,
                                            String higherId,
                                            ICallback<JSONObject> callback) {
        // The password is encrypted with PsdkEncrypt before it is sent. IMEI and MAC come from
        // Passport.getter(), and higherId is sent as the QC005 parameter.
        HttpRequest<JSONObject> request = Passport.getHttpApi(IPassportExtraApi.class)
                .emailRegister(vcode,
                        Passport.getter().getIMEI(),
                        PsdkEncrypt.encrypt(passwd),
                        Passport.getter().getMacAddress(),
                        email,
                        needActivate,
                        higherId);
        request.callback(callback);
        Passport.getHttpProxy().request(request);
    }

    public static void is_email_activate(String token, ICallback<JSONObject> callback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IPassportExtraApi.class)
                .is_email_activate(token);
        request.callback(callback);
        Passport.getHttpProxy().request(request);
    }

    /**
     * The email argument is sent under the P00011 parameter name declared in the interface.
     */
    public static void resend_activate_email(String email, ICallback<JSONObject> callback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IPassportExtraApi.class)
                .resend_activate_email(email);
        request.callback(callback);
        Passport.getHttpProxy().request(request);
    }

    /**
     * Passes its arguments and callback unchanged to PassportApi.checkAccount.
     */
    public static void checkAccount(String checkContent, String checkFrom, ICallback<Boolean> callback) {
        PassportApi.checkAccount(checkContent, checkFrom, callback);
    }

    /**
     * Sends both identity fields as given, together with the current authcookie read at call time.
     */
    public static void updateIdcard(String real_name, String idcard, ICallback<JSONObject> callback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IPassportExtraApi.class)
                .updateIdcard(real_name, idcard, PassportUtil.getAuthcookie());
        request.callback(callback);
        Passport.getHttpProxy().request(request);
    }


    /**
     * Sends only the current authcookie, read at call time; the caller supplies just the callback.
     */
    public static void private_info(ICallback<JSONObject> callback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IPassportExtraApi.class)
                .private_info(PassportUtil.getAuthcookie());
        request.callback(callback);
        Passport.getHttpProxy().request(request);
    }

}
