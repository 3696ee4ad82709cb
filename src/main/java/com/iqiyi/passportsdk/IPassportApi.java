/*
 * Declares account-server endpoints as annotated interface methods. Each one carries its full URL
 * in @Url and a @Method code, and its @Param names map each argument to a request parameter.
 * Calling a method yields an HttpRequest typed to a JSONObject answer.
 */
package com.iqiyi.passportsdk;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.http.annotation.Method;
import com.iqiyi.passportsdk.http.annotation.Param;
import com.iqiyi.passportsdk.http.annotation.Url;

import org.json.JSONObject;

/**
 * Account server calls built by ApiProxyFactory, returned by Passport.getPassportApi().
 */
public interface IPassportApi {

    @Url("https://passport.iqiyi.com/apis/reglogin/cellphone_token_login.action")
    @Method(1)
    HttpRequest<JSONObject> getAuthcookieByMobileToken(@Param("token") String token, @Param("QC005") String qc005,
                                                       @Param("envinfo") String envinfo, @Param("verifyPhone") String verifyPhone);

    /**
     * Same arguments as getAuthcookieByMobileToken at the _new endpoint, with one extra opr
     * parameter placed before QC005.
     */
    @Url("https://passport.iqiyi.com/apis/reglogin/cellphone_token_login_new.action")
    @Method(1)
    HttpRequest<JSONObject> getAuthcookieByMobileTokenNew(@Param("token") String token, @Param("opr") String opr,
                                                          @Param("QC005") String qc005, @Param("envinfo") String envinfo,
                                                          @Param("verifyPhone") String verifyPhone);

    /**
     * The Java name unionApp goes out as union_app, next to the auth cookie, type and code.
     */
    @Url("https://passport.iqiyi.com/apis/thirdparty/wx_info_by_code.action")
    @Method(1)
    HttpRequest<JSONObject> getWxInfoBySdkCode(@Param("authcookie") String authcookie, @Param("type") String type,
                                              @Param("union_app") String unionApp, @Param("code") String code);
}
