package com.iqiyi.payment.interceptor2;

import com.iqiyi.payment.model.PayError;

/**
 * One step of a payment flow: pay reports through Callback2, and onResult takes an outcome that
 * arrives after pay.
 */
public interface PayInterceptor {

    interface Callback2 {
        void onSuccess();
        void onFailure(PayError error);
    }

    void pay(Callback2 callback);

    void onResult(Object result);
}
