/*
 * Cross-app token endpoints, built by ApiProxyFactory. Each @Param name becomes a request key, and
 * the @Method number is passed to HttpRequest as-is.
 */
package com.iqiyi.passportsdk.interflow.api;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.http.annotation.Method;
import com.iqiyi.passportsdk.http.annotation.Param;
import com.iqiyi.passportsdk.http.annotation.Url;

import org.json.JSONObject;

/**
 * Account server calls of signing in across apps with a one-time token (opt).
 */
public interface IInterflowApi {

    /**
     * The int type is sent as its decimal string; a null authcookie is dropped rather than sent
     * empty.
     */
    @Url("https://passport.iqiyi.com/apis/sso/generate_opt.action")
    @Method(1)
    HttpRequest<JSONObject> generate_opt(@Param("authcookie") String authcookie, @Param("type") int type);

    @Url("https://passport.iqiyi.com/apis/sso/opt_login.action")
    @Method(1)
    HttpRequest<JSONObject> opt_login(@Param("opt") String opt, @Param("envinfo") String envinfo);

    /**
     * Has no parameters, so the request holds only the common device parameters.
     */
    @Url("https://passport.iqiyi.com/apis/sso/auth_list.action")
    @Method(0)
    HttpRequest<JSONObject> requestAuthlist();
}
