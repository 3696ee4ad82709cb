package com.iqiyi.payment.channel;

import com.iqiyi.payment.interceptor2.BaiduSdkInterceptor;
import com.iqiyi.payment.interceptor2.PayInterceptor.Callback2;

/**
 * Passes the response url as SDK params. Returns null when the callback is not a PayContext
 * or has no response.
 */
public class FlaggedKeyProvider extends BaiduSdkInterceptor {
    private boolean isAutoRenew;

    public FlaggedKeyProvider(boolean isAutoRenew) {
        this.isAutoRenew = isAutoRenew;
    }

    @Override
    protected String getSdkParams(Callback2 callback) {
        String sdkParams = null;
        if (callback instanceof PayContext) {
            PayContext context = (PayContext) callback;
            if (context.response != null) {
                sdkParams = context.response.url;
            }
        }

        return sdkParams;
    }

}
