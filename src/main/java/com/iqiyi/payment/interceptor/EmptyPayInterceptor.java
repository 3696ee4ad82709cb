/*
 * Fallback PayInterceptor that performs no payment: pay logs and at once reports failure with a
 * null error, it is never pending, and forward and release do nothing.
 */
package com.iqiyi.payment.interceptor;

import com.iqiyi.basepay.log.PayLog;

/**
 * 空的PayInterceptor,不执行任何支付步骤
 */
public class EmptyPayInterceptor implements PayInterceptor {

    @Override
    public void pay(Object arg, InterceptorCallback callback) {
        PayLog.log("EmptyPay", "this is a EmptyPay");
        if (callback != null) {
            callback.onFailure(arg, null);
        }
    }

    @Override
    public boolean isPending() {
        return false;
    }

    @Override
    public void forward(Object result) {

    }

    @Override
    public void release() {
    }
}
