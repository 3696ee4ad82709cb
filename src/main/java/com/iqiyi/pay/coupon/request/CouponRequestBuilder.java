/*
 * Builds POST requests to two actions under one base URL, each carrying the auth cookie as P00001
 * and the user id as uid before its own name/value pairs. The caller sends the request, and the
 * given result class is the type its answer arrives as.
 */
package com.iqiyi.pay.coupon.request;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.http.PayRequest;
import com.iqiyi.pay.coupon.models.CouponListResult;
import com.iqiyi.pay.coupon.models.ExchangeCouponResult;

/** The VIP server's coupon requests for the signed-in user and one product. */
public class CouponRequestBuilder {

    /**
     * Each request URL is this prefix followed by an action name.
     */
    private static final String BASE = "https://vip.example/services/coupon/";

    public static PayRequest<CouponListResult> getCouponListRequest(String pid, String amount, String autoRenew) {
        return PayRequest.post(BASE + "list.action", CouponListResult.class, "P00001", BaseInfoUtils.getAuthCookie(),
                "uid", BaseInfoUtils.getUserId(), "pid", pid, "amount", amount, "payAutoRenew", autoRenew);
    }

    public static PayRequest<ExchangeCouponResult> getExchangeCouponRequest(String pid, String amount, String couponCode,
                                                                            String pwd, String autoRenew) {
        // Sends the same fields as the list request and adds the coupon code and password.
        return PayRequest.post(BASE + "exchange.action", ExchangeCouponResult.class, "P00001", BaseInfoUtils.getAuthCookie(),
                "uid", BaseInfoUtils.getUserId(), "pid", pid, "amount", amount, "couponCode", couponCode,
                "password", pwd, "payAutoRenew", autoRenew);
    }
}
