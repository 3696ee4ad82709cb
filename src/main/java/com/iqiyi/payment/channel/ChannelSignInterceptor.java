/*
 * Routes a PayContext chain to its "no_sign" or "sign" branch and then advances it. The chain
 * fails with a null error when there is no response or when the pay type is not one of the listed
 * codes.
 */
package com.iqiyi.payment.channel;

import com.iqiyi.payment.interceptor2.PayInterceptor;

public class ChannelSignInterceptor implements PayInterceptor {
    // Chooses the "sign" or "no_sign" branch by the pay type of the order
    @Override
    public void pay(Callback2 chain) {
        // Any chain other than a PayContext throws ClassCastException here.
        PayContext payContext = (PayContext) chain;
        if (payContext.response == null) {
            chain.onFailure(null);
            return;
        }
        String payType = payContext.response.payType;
        // Only these exact strings are matched; a null payType falls through to the failure
        // branch.
        if ("64".equals(payType) || "55".equals(payType) || "380".equals(payType)) {
            payContext.skipSign();
            chain.onSuccess();
        } else if ("65".equals(payType)) {
            payContext.signIn();
            chain.onSuccess();
        } else {
            chain.onFailure(null);
        }
    }

    @Override
    public void onResult(Object value) {

    }
}
