/*
 * Gives the URL interceptor the web payment URL from the CommonPay's order, or null when the chain
 * is not a CommonPay.
 */
package com.iqiyi.payment.chain2;

import com.iqiyi.payment.interceptor2.PayInterceptor.Callback2;
import com.iqiyi.payment.interceptor2.UrlInterceptor;

public class WebPayUrl extends UrlInterceptor {

    @Override
    public String getUrl(Callback2 chain) {
        if (chain instanceof CommonPay) {
            return ((CommonPay) chain).order.url;
        }
        return null;
    }
}
