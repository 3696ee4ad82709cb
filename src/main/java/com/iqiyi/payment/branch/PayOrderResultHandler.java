package com.iqiyi.payment.branch;

import com.iqiyi.payment.interceptor2.PayInterceptor;
import com.iqiyi.payment.channel.PayContext;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayProduct;

/**
 * Builds the product from the pay result. It accepts any PayContext, not only BranchState.
 */
public class PayOrderResultHandler implements PayInterceptor {

    @Override
    public void pay(Callback2 task) {
        if (task instanceof PayContext) {
            PayProduct product = new PayProduct();

            PayContext pContext = (PayContext) task;
            // With no order response the product is still set and the step succeeds, with orderCode
            // left unset.
            if (pContext.response != null) {
                product.orderCode = pContext.response.orderCode;
            }
            pContext.setResult(product);

            task.onSuccess();
        } else {
            task.onFailure(PayError.newBuilder().build());
        }
    }

    @Override
    public void onResult(Object result) {

    }
}
