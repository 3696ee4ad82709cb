/*
 * Supplies the inherited H5 interceptor with values from the PayContext response. getUrl returns
 * response.payType, and getPayType returns response.payData. Both return null when the chain is
 * not a PayContext or has no response yet.
 */
package com.iqiyi.payment.channel;


public class PayParamsInterceptor extends com.iqiyi.payment.interceptor2.H5PayInterceptor {
    @Override
    protected String getUrl(Callback2 chain) {
        return chain instanceof PayContext && ((PayContext) chain).response != null ? ((PayContext) chain).response.payType : null;
    }

    @Override
    protected String getPayType(Callback2 chain) {
        return chain instanceof PayContext && ((PayContext) chain).response != null ? ((PayContext) chain).response.payData : null;
    }
}
