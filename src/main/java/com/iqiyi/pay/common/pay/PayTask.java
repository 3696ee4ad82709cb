package com.iqiyi.pay.common.pay;

import com.iqiyi.pay.core.models.PayResult;

/** One pay of an order; the callback gets the confirmed result or the failure. */
public interface PayTask {

    interface PayCallback {
        void onSuccess(Object tag, Object result);

        void onError(Object tag, PayResult error);
    }
}
