/*
 * Builds the polling request with order code and amount, a fixed "wxsecure" scheme in place of
 * orderJson, and no sign; the response must be non-null.
 */
package com.iqiyi.payment.channel;

import com.iqiyi.payment.model2.PayParams;

public class WxSecureRequestBuilder extends PollingInterceptor {

    @Override
    public PayParams buildRequest(PayContext context) {
        PayParams payParams = new PayParams();
        payParams.orderCode = context.response.orderCode;
        payParams.payType = context.response.channelCode;
        payParams.scheme = "wxsecure";
        payParams.userId = context.response.userId;
        payParams.time = context.response.timestamp;
        payParams.amount = context.response.amount;
        return payParams;
    }
}
