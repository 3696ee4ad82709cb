/*
 * Builds the polling request from the channel response: channel code, sign, user, time and amount,
 * with the context's orderJson as scheme and no order code. The response must be non-null.
 */
package com.iqiyi.payment.channel;

import com.iqiyi.payment.model2.PayParams;

public class AutoRenewRequestBuilder extends PollingInterceptor {

    @Override
    public PayParams buildRequest(PayContext payContext) {
        PayParams payParams = new PayParams();
        payParams.payType = payContext.response.channelCode;
        payParams.scheme = payContext.orderJson;
        payParams.sign = payContext.response.sign;
        payParams.userId = payContext.response.userId;
        payParams.time = payContext.response.timestamp;
        payParams.amount = payContext.response.amount;
        return payParams;
    }


}
