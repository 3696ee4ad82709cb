/*
 * Declares the account-closure endpoints for the SDK's annotated HTTP layer: each @Url names an
 * endpoint, each @Param names the form field an argument fills, and a call returns an HttpRequest
 * whose reply is read as a JSONObject. The first three act on the logged-in account by its
 * authcookie; the last two name the application by applyID and phone number instead.
 */
package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.http.annotation.Method;
import com.iqiyi.passportsdk.http.annotation.Param;
import com.iqiyi.passportsdk.http.annotation.Url;

import org.json.JSONObject;

/**
 * 注销账号（account closure）的接口
 */
public interface IPassportLogoutApi {

    @Url("https://passport.iqiyi.com/apis/user/cancel_account.action")
    @Method(1)
    HttpRequest<JSONObject> requestAccoutLogout(@Param("authcookie") String authcookie, @Param("agreement") String agreement,
                                                @Param("serviceId") int serviceId, @Param("token") String token);

    @Url("https://passport.iqiyi.com/apis/user/cancel_account_condition.action")
    @Method(1)
    HttpRequest<JSONObject> queryLogoutConditionResult(@Param("authcookie") String authcookie);

    @Url("https://passport.iqiyi.com/apis/user/cancel_account_continue.action")
    @Method(1)
    HttpRequest<JSONObject> continueLogoutAccout(@Param("authcookie") String authcookie);

    /**
     * Takes the same five fields, in the same order, as queryLogoutAccoutProcess; only the
     * endpoint differs.
     */
    @Url("https://passport.iqiyi.com/apis/user/cancel_account_revoke.action")
    @Method(1)
    HttpRequest<JSONObject> cancelCloseAccout(@Param("applyID") String applyId, @Param("cellphoneNumber") String phone,
                                              @Param("agreement") String agreement, @Param("requestType") int requestType,
                                              @Param("token") String token);

    @Url("https://passport.iqiyi.com/apis/user/cancel_account_process.action")
    @Method(1)
    HttpRequest<JSONObject> queryLogoutAccoutProcess(@Param("applyID") String applyId, @Param("cellphoneNumber") String phone,
                                                     @Param("agreement") String agreement, @Param("requestType") int requestType,
                                                     @Param("token") String token);
}
