/*
 * Builds the polling request from the channel response, with order code and amount but no sign,
 * and with the context's orderJson as scheme; the response must be non-null.
 */
package com.iqiyi.payment.channel;

import com.iqiyi.payment.model2.PayParams;

public class KeyedRequestBuilder extends PollingInterceptor {
    public KeyedRequestBuilder() {
        // Passes 2 and true to PollingInterceptor, in the slots that SignedRequestBuilder's own
        // constructor names maxRetry and delayed.
        super(2, true);
    }

    @Override
    public PayParams buildRequest(PayContext payContext) {

        PayParams payParams = new PayParams();
        payParams.payType = payContext.response.channelCode;
        payParams.scheme = payContext.orderJson;
        payParams.userId = payContext.response.userId;
        payParams.time = payContext.response.timestamp;
        payParams.amount = payContext.response.amount;
        payParams.orderCode = payContext.response.orderCode;
        return payParams;
    }


}
