/*
 * Builds POST requests for the VIP server's cashier endpoints. Each request is one shared base
 * plus an action path, together with the model class its reply is read into. The arguments after
 * that class alternate names and values. Requests tied to the signed-in user add the value of
 * BaseInfoUtils.getAuthCookie() under the P00001 name and the user id as uid, both read when the
 * method runs. vipTypesRequest sends only the vip type. funOrderCheckRequest sends the user id and
 * order number but no cookie.
 */
package com.iqiyi.pay.vip.request;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.http.PayRequest;
import com.iqiyi.pay.fun.model.FunOrderInfo;
import com.iqiyi.pay.fun.model.FunPageData;
import com.iqiyi.pay.single.models.SinglePayData;
import com.iqiyi.pay.vip.models.VipMoreData;
import com.iqiyi.pay.vip.models.VipPageData;
import com.iqiyi.pay.vip.request.params.VipPayParams;

/** The VIP server's cashier pages: a VIP type's products, the VIP types, the fun membership. */
public class VipRequests {

    /**
     * Every one of the six requests is this base plus an action name, so changing it moves them
     * all.
     */
    private static final String BASE = "https://vip.example/pay/cashier/";

    /**
     * Sends every VipPayParams field except serviceCode, each under its own field name, next to
     * the cookie and user id.
     */
    public static PayRequest<VipPageData> pageRequest(VipPayParams p) {
        return PayRequest.post(BASE + "info.action", VipPageData.class, "P00001", BaseInfoUtils.getAuthCookie(),
                "uid", BaseInfoUtils.getUserId(), "appId", p.appId, "vipType", p.vipType, "aid", p.aid,
                "fc", p.fc, "fr", p.fr, "fv", p.fv, "test", p.test, "amount", p.amount,
                "payAutoRenew", p.payAutoRenew, "couponCode", p.couponCode, "useCoupon", p.useCoupon,
                "region", p.region);
    }

    public static PayRequest<VipMoreData> vipTypesRequest(String vipType) {
        // Only the vip type is sent here, with neither the cookie nor the user id.
        return PayRequest.post(BASE + "vipTypes.action", VipMoreData.class, "vipType", vipType);
    }

    public static PayRequest<FunPageData> funPageRequest(String fv, String fc) {
        return PayRequest.post(BASE + "fun.action", FunPageData.class, "P00001", BaseInfoUtils.getAuthCookie(),
                "uid", BaseInfoUtils.getUserId(), "fv", fv, "fc", fc);
    }

    /** Makes the order of a fun product, to be paid in the common cashier. */
    public static PayRequest<FunOrderInfo> funOrderRequest(String fv, String fc, String pid, String amount, String renewType) {
        // The renew type goes out as payAutoRenew, the same name that pageRequest uses for the VIP
        // page.
        return PayRequest.post(BASE + "funOrder.action", FunOrderInfo.class, "P00001", BaseInfoUtils.getAuthCookie(),
                "uid", BaseInfoUtils.getUserId(), "fv", fv, "fc", fc, "pid", pid, "amount", amount,
                "payAutoRenew", renewType);
    }

    public static PayRequest<FunOrderInfo> funOrderCheckRequest(String orderNo) {
        return PayRequest.post(BASE + "funOrderCheck.action", FunOrderInfo.class, "uid", BaseInfoUtils.getUserId(),
                "orderNo", orderNo);
    }

    /** A content product (film on demand, live show, course) bought once, with its pay types. */
    public static PayRequest<SinglePayData> singleRequest(String pid, String cashierType) {
        // Takes just the product id and cashier type besides the cookie and user id; the pay types
        // come back inside SinglePayData.
        return PayRequest.post(BASE + "single.action", SinglePayData.class, "P00001", BaseInfoUtils.getAuthCookie(),
                "uid", BaseInfoUtils.getUserId(), "pid", pid, "cashierType", cashierType);
    }
}
