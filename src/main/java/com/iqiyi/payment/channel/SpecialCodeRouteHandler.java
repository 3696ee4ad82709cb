/*
 * Accepts only channel code "49", which skips signing, and "84", which signs in; each then
 * succeeds. A missing response or any other code fails with a null error, and the callback must be
 * a PayContext.
 */
package com.iqiyi.payment.channel;

import com.iqiyi.payment.interceptor2.PayInterceptor;

public class SpecialCodeRouteHandler implements PayInterceptor {
    @Override
    public void pay(Callback2 callback) {
        PayContext payContext = (PayContext) callback;

        if (payContext.response == null) {
            callback.onFailure(null);
            return;
        }

        String channelCode = payContext.response.channelCode;
        if ("49".equals(channelCode)) {
            payContext.skipSign();
            payContext.onSuccess();
        } else if ("84".equals(channelCode)) {
            payContext.signIn();
            payContext.onSuccess();
        } else {
            callback.onFailure(null);
        }
    }

    @Override
    public void onResult(Object data) {
        // 暂时不需要处理外部结果
    }
}
