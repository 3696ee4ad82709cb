/*
 * Annotated interface that Passport.getHttpApi turns into HttpRequest objects for the sub-account,
 * email registration and activation, and identity endpoints. Each method maps its arguments to
 * request parameters by their @Param names. It returns a request whose body is parsed as a
 * JSONObject; the caller attaches a callback and submits it.
 */
package org.velreren.android.video.ui.account.extraapi;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.http.annotation.Method;
import com.iqiyi.passportsdk.http.annotation.Param;
import com.iqiyi.passportsdk.http.annotation.Url;

import org.json.JSONObject;

public interface IPassportExtraApi {
    @Method(1)
    @Url("https://passport.iqiyi.com/apis/subaccount/login.action")
    HttpRequest<JSONObject> subLogin(@Param("macid")String macid);

    @Method(1)
    @Url("https://passport.iqiyi.com/apis/subaccount/gen_opt_token.action")
    HttpRequest<JSONObject> subGenToken();

    @Method(1)
    @Url("https://passport.iqiyi.com/apis/subaccount/verify_opt_token.action")
    HttpRequest<JSONObject> subVerifyToken(@Param("token")String token, @Param("authcookie")String authcookie);

    @Method(1)
    @Url("https://passport.iqiyi.com/apis/subaccount/opt_login.action")
    HttpRequest<JSONObject> subTokenLogin(@Param("token")String token);

    /**
     * PassportExtraApi fills imei, mac and the encrypted passwd itself, and passes its higherId
     * argument as QC005.
     */
    @Method(1)
    @Url("https://passport.iqiyi.com/apis/reglogin/mobile_register.action")
    HttpRequest<JSONObject> emailRegister(@Param("vcode")String vcode,
                                @Param("imei")String imei,
                                @Param("passwd")String passwd,
                                @Param("mac")String mac,
                                @Param("email")String email,
                                @Param("needactive")String needactive,
                                @Param("QC005")String QC005);

    @Method(1)
    @Url("https://passport.iqiyi.com/apis/secure/is_email_activate.action")
    HttpRequest<JSONObject> is_email_activate(@Param("token")String token);

    /**
     * The value is sent under the P00011 key; PassportExtraApi passes an email address here.
     */
    @Method(1)
    @Url("https://passport.iqiyi.com/apis/secure/resend_activate_email.action")
    HttpRequest<JSONObject> resend_activate_email(@Param("P00011")String p00011);

    /**
     * PassportExtraApi always supplies authcookie from PassportUtil instead of taking it from
     * callers.
     */
    @Method(1)
    @Url("https://passport.iqiyi.com/apis/user/update_info.action")
    HttpRequest<JSONObject> updateIdcard(@Param("real_name") String real_name, @Param("idcard") String idcard, @Param("authcookie") String authcookie);

    @Method(1)
    @Url("https://passport.iqiyi.com/apis/user/private_info.action")
    HttpRequest<JSONObject> private_info(@Param("authcookie") String authcookie);
}
