package com.iqiyi.payment.channel;

import com.iqiyi.payment.interceptor.base.PayInterceptor.Callback2;
import com.iqiyi.payment.interceptor2.UrlInterceptor;

/**
 * Supplies the response url to UrlInterceptor. Returns null when the callback is not a
 * ChannelPayContext or has no response.
 */
public class ChannelKeyProvider extends UrlInterceptor {

    @Override
    protected String getUrl(Callback2 callback) {
        if (callback instanceof ChannelPayContext) {
            ChannelPayContext context = ((ChannelPayContext) callback);
            if (context.response != null) {
                return context.response.url;
            }
        }
        return null;
    }
}
