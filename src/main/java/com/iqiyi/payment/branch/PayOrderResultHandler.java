package com.iqiyi.payment.branch;

import com.iqiyi.payment.interceptor.base.PayInterceptor;
import com.iqiyi.payment.interceptor.channel.PayFlow;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayProduct;

/**
 * Builds the product from the pay result. It accepts any PayFlow, not only BranchState.
 */
public class PayOrderResultHandler implements PayInterceptor {

    @Override
    public void pay(Callback2 task) {
        if (task instanceof PayFlow) {
            PayProduct product = new PayProduct();

            PayFlow pContext = (PayFlow) task;
            // With no pay result the product is still set and the step succeeds, with orderCode
            // left unset.
            if (pContext.payResult != null) {
                product.orderCode = pContext.payResult.orderCode;
            }
            pContext.setProduct(product);

            task.onSuccess();
        } else {
            task.onFailure(PayError.newBuilder().build());
        }
    }

    @Override
    public void onResult(Object result) {

    }
}
