/*
 * Builds the polling request with order code and sign but no amount, using the context's orderJson
 * as scheme; the response must be non-null.
 */
package com.iqiyi.payment.channel;

import com.iqiyi.payment.model2.PayParams;

public class SignedRequestBuilder extends PollingInterceptor {
    /**
     * Uses PollingInterceptor's no-argument constructor.
     */
    public SignedRequestBuilder() {
    }

    /**
     * Lets callers choose maxRetry and delayed instead of the values the no-argument constructor
     * gets.
     */
    public SignedRequestBuilder(int maxRetry, boolean delayed) {
        super(maxRetry, delayed);
    }

    @Override
    public PayParams buildRequest(PayContext payContext) {
        PayParams payParams = new PayParams();
        payParams.orderCode = payContext.response.orderCode;
        payParams.sign = payContext.response.sign;
        payParams.payType = payContext.response.channelCode;
        payParams.scheme = payContext.orderJson;
        payParams.userId = payContext.response.userId;
        payParams.time = payContext.response.timestamp;
        return payParams;
    }
}
