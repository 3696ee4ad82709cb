/*
 * Opens the request's H5 payment page and resumes the chain when the page reports back through
 * onResult.
 */
package com.iqiyi.payment.channel;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.activity.H5PayActivity;
import com.iqiyi.payment.interceptor2.PayInterceptor;
import com.iqiyi.payment.model2.PayRequest;

public class H5PayInterceptor implements PayInterceptor {

    /**
     * Stored in pay so that onResult, which arrives later from the page, can reach the chain; pay
     * must run first.
     */
    protected PayContext payContext;

    @Override
    public void pay(Callback2 chain) {
        payContext = (PayContext) chain;
        Activity activity = payContext.getContext().getActivity();
        PayRequest payRequest = payContext.getArg();
        // With a null request, pay neither advances nor fails the chain.
        if (payRequest != null) {
            // An empty URL skips the page and advances the chain at once.
            if (CommonUtil.isEmpty(payRequest.h5Url))
                chain.onSuccess();
            else {
                Intent intent = H5PayActivity.newIntent(activity, payRequest.productCode, payRequest.h5Url);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onResult(Object value) {
        // A non-null result becomes the pay method for later steps; a null result leaves the pay
        // method unchanged.
        if (value != null)
            payContext.setPayMethod(value.toString());
        payContext.onSuccess();
    }
}
