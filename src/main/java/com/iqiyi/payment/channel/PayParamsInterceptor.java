package com.iqiyi.payment.channel;

import com.iqiyi.payment.interceptor.base.ExternalPayInterceptor;

/**
 * getUrl reads response.payType and getPayType reads response.payData. Both return null when there
 * is no PayContext response.
 */
public class PayParamsInterceptor extends ExternalPayInterceptor {
    @Override
    protected String getUrl(Callback2 chain) {
        return chain instanceof PayContext && ((PayContext) chain).response != null ? ((PayContext) chain).response.payType : null;
    }

    @Override
    protected String getPayType(Callback2 chain) {
        return chain instanceof PayContext && ((PayContext) chain).response != null ? ((PayContext) chain).response.payData : null;
    }
}
