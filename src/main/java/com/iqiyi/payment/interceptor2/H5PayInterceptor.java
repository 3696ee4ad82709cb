/*
 * Hands payment to a web page. pay checks the subclass's URL and pay type and starts H5PayActivity
 * with them, failing with UrlNull or PaytypeNull when either is empty. The cast callback is kept
 * in payContext so that onResult, called later with the page's outcome, can record the pay method
 * and finish the step.
 */
package com.iqiyi.payment.interceptor2;

import android.app.Activity;

import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.activity.H5PayActivity;
import com.iqiyi.payment.interceptor.AbstractPayInterceptor;
import com.iqiyi.payment.model.PayError;

public abstract class H5PayInterceptor implements PayInterceptor {

    protected AbstractPayInterceptor payContext;

    @Override
    public void pay(final Callback2 callback) {

        payContext = (AbstractPayInterceptor) callback;
        final Activity activity = payContext.getContext().getActivity();

        String url = getUrl(callback);
        String payType = getPayType(callback);
        if (CommonUtil.isEmpty(url)) {
            callback.onFailure(PayError.newBuilderWithType2()
                    .reason("UrlNull").build());
        } else if (CommonUtil.isEmpty(payType)) {
            callback.onFailure(PayError.newBuilderWithType2()
                    .reason("PaytypeNull").build());
        } else {
            activity.startActivity(H5PayActivity.newIntent(activity, getUrl(callback),
                    getPayType(callback)));
        }
    }

    @Override
    public void onResult(Object result) {
        // A null result skips setPayMethod but still ends in onSuccess.
        if(result != null){
            payContext.setPayMethod(result.toString());
        }
        payContext.onSuccess();
    }

    protected abstract String getUrl(Callback2 callback);

    protected abstract String getPayType(Callback2 callback);
}
