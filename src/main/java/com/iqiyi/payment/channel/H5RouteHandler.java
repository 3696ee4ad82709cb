/*
 * Routes the step by the response's channel code. "78" skips signing, "87" signs in, and "48" or
 * "2" switch the context to the H5 action with orderJson set to "bdsecure"; each of these then
 * succeeds. Any other code, or a missing response, fails with a null error. The callback must be a
 * PayContext.
 */
package com.iqiyi.payment.channel;

import com.iqiyi.payment.interceptor2.PayInterceptor;
import com.iqiyi.payment.model.PayError;

public class H5RouteHandler implements PayInterceptor {
    @Override
    public void pay(Callback2 callback) {
        PayContext payContext = (PayContext) callback;

        if (payContext.response == null) {
            callback.onFailure(null);
            return;
        }

        String channelCode = payContext.response.channelCode;
        if ("78".equals(channelCode)) {
            payContext.skipSign();
            callback.onSuccess();
        } else if ("87".equals(channelCode)) {
            payContext.signIn();
            callback.onSuccess();
        } else if ("48".equals(channelCode) || "2".equals(channelCode)) {
            payContext.orderJson = "bdsecure";
            payContext.setAction("H5");
            callback.onSuccess();
        } else {
            payContext.onFailure((PayError) null);
        }
    }

    @Override
    public void onResult(Object data) {
        // 暂时不需要处理外部结果
    }
}
