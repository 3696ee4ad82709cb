/*
 * Builds the QQ wallet pay request from the CommonPay's order. After the base interceptor handles
 * the response, an unsuccessful response is reported to the error dispatcher with the order's
 * number, title and business type.
 */
package com.iqiyi.payment.chain2;

import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.error.ErrorDispatcher;
import com.iqiyi.basepay.error.PayError;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.payment.interceptor2.PayInterceptor.Callback2;
import com.iqiyi.payment.interceptor2.QqPayInterceptor;
import com.iqiyi.payment.model2.PayOrder;
import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class QqPay extends QqPayInterceptor {

    /**
     * Static and never reset, so serial numbers keep counting up across all instances: the first
     * request sends "1", the next "2", and so on.
     */
    private static int serialCounter = 1;

    @Override
    protected BaseApi buildRequest(Callback2 ctx) {
        PayApi req = new PayApi();
        CommonPay pay = (CommonPay) ctx;
        // payRequest stays unchanged when there is no CommonPay or order, and the request goes out
        // with empty fields.
        if (pay != null) {
            payRequest = pay.order;
            if (payRequest != null) {
                req.appId = payRequest.appId;
                req.tokenId = payRequest.prepayId;
                req.serialNumber = "" + serialCounter++;
                req.nonce = payRequest.nonceStr;
                req.timeStamp = ParseUtil.parseLong(payRequest.timeStamp, 0L);
                req.sig = payRequest.sign;
                req.bargainorId = payRequest.partnerId;
                // The callback scheme is the host app's package name plus ".qwallet"; for example,
                // package "com.example.app" gives "com.example.app.qwallet".
                req.callbackScheme = PayManager.getInstance().context.getPackageName() + ".qwallet";
                req.sigType = payRequest.sigType;
            }
        }
        return req;
    }

    @Override
    public void onResult(Object data) {
        super.onResult(data);
        if (data instanceof BaseResponse) {
            BaseResponse resp = (BaseResponse) data;
            String code = String.valueOf(resp.retCode);
            String msg = resp.retMsg;
            if (!resp.isSuccess()) {
                PayError error = new PayError(code, msg);
                // The error is reported only when the inherited callback is a CommonPay; other
                // callbacks produce no report.
                if (callback instanceof CommonPay) {
                    if (((CommonPay) callback).order != null) {
                        PayOrder order = ((CommonPay) callback).order;
                        error.setOrderNo(order.orderNo);
                        error.setTitle(((CommonPay) callback).getTitle(order));
                        error.setBizType(order.bizType);
                    }
                    ErrorDispatcher.report(error);
                }
            }
        }
    }
}
