/*
 * Builds the polling confirm request with the chain's stored pay method as the order code, for
 * example a value set by CashierInterceptor or H5PayInterceptor. payType, orderJson and
 * serviceCode come from the response, as in the base builder.
 */
package com.iqiyi.payment.channel;

import com.iqiyi.payment.model2.PayConfirmRequest;

public class SimpleRequestBuilder extends PollingInterceptor {
    @Override
    public PayConfirmRequest buildRequest(PayContext chain) {
        PayConfirmRequest confirmRequest = new PayConfirmRequest();
        confirmRequest.orderCode = chain.getPayMethod();
        confirmRequest.payType = chain.response.payType;
        confirmRequest.orderJson = chain.orderJson;
        confirmRequest.serviceCode = chain.response.serviceCode;
        // Only a null pay method falls back to response.orderCode; an empty string is sent as it
        // is.
        if (confirmRequest.orderCode == null)
            confirmRequest.orderCode = chain.response.orderCode;
        return confirmRequest;
    }
}
