/*
 * Builds the polling confirm request with the fields PollingInterceptor's version sets, plus
 * payMethod and payCode. Both orderCode and orderId are filled from response.orderCode.
 */
package com.iqiyi.payment.channel;

import com.iqiyi.payment.model2.PayConfirmRequest;

public class FullRequestBuilder extends PollingInterceptor {
    @Override
    public PayConfirmRequest buildRequest(PayContext chain) {
        PayConfirmRequest confirmRequest = new PayConfirmRequest();
        confirmRequest.payMethod = chain.getPayMethod();
        // chain.response must already be set by an earlier step, or this line throws
        // NullPointerException.
        confirmRequest.payType = chain.response.payType;
        confirmRequest.orderJson = chain.orderJson;
        confirmRequest.serviceCode = chain.response.serviceCode;
        confirmRequest.payCode = chain.response.payCode;
        confirmRequest.orderCode = chain.response.orderCode;
        confirmRequest.orderId = chain.response.orderCode;
        return confirmRequest;
    }
}
