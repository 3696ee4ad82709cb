package com.iqiyi.payment.interceptor2;

import com.iqiyi.payment.model.PayError;

/**
 * One step of a payment flow: pay reports through Callback, and onResult takes an outcome that
 * arrives after pay.
 */
public interface PayInterceptor {

    interface Callback {
        void onSuccess();
        void onFailure(PayError error);
    }

    void pay(Callback callback);

    void onResult(Object result);
}
