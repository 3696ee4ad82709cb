/*
 * Starts a Baidu SDK payment step. pay asks the subclass for SDK parameters; when they are
 * non-empty it initializes PayFacade and registers a ResultCallback, and an empty string fails
 * with reason OrderContentNull. Any exception thrown while building the parameters or configuring
 * the facade is caught. It is reported as a PayException failure with a localized message and then
 * logged.
 */
package com.iqiyi.payment.interceptor2;

import com.iqiyi.basepay.api.ResultCallback;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.R;
import com.iqiyi.payment.facade.PayFacade;
import com.iqiyi.payment.interceptor.AbstractPayInterceptor;
import com.iqiyi.payment.model.PayError;

public abstract class BaiduSdkInterceptor implements PayInterceptor {

    @Override
    public void pay(final Callback2 callback) {
        final AbstractPayInterceptor payContext = (AbstractPayInterceptor)(callback);
        try {
            String payInfo = getSdkParams(callback);
            if (!CommonUtil.isEmpty(payInfo)) {
                PayFacade.init();
                PayLog.i("BaiduSdkInvokeInterceptor", "do BaiduSdk1");
                PayFacade.configure(new ResultCallback() {
                });
            } else {
                callback.onFailure(PayError.newBuilder()
                        .reason("OrderContentNull").build());
            }
        } catch (Exception e) {
            callback.onFailure(PayError.newBuilderWithType3()
                    .reason("PayException").message(getPassError(payContext, null))
                    .build());
            PayLog.e(e);
        }
    }

    private String getPassError(AbstractPayInterceptor payContext, Object o) {
        // Reads the message from the activity's resources through the callback's pay context, so
        // that context must still hold an activity when the exception is handled.
        return payContext.getContext().getActivity().getString(R.string.pay_vip_baidusdk_pass_error);
    }

    protected abstract String getSdkParams(Callback2 callback);

    @Override
    public void onResult(Object result) {

    }
}
