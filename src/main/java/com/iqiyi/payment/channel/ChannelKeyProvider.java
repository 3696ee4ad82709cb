package com.iqiyi.payment.channel;

import com.iqiyi.payment.interceptor2.PayInterceptor.Callback2;
import com.iqiyi.payment.interceptor2.UrlInterceptor;

/**
 * Supplies the response url to UrlInterceptor. Returns null when the callback is not a
 * PayContext or has no response.
 */
public class ChannelKeyProvider extends UrlInterceptor {

    @Override
    protected String getUrl(Callback2 callback) {
        if (callback instanceof PayContext) {
            PayContext context = ((PayContext) callback);
            if (context.response != null) {
                return context.response.url;
            }
        }
        return null;
    }
}
