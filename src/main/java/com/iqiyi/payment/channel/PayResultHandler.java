/*
 * Alipay step that reads its pay string from the channel response and reports each non-success
 * Alipay result. onPayResult lets AliPayInterceptor handle the result first, then sends a PayError
 * to ErrorDispatcher for any status other than "9000".
 */
package com.iqiyi.payment.channel;

import com.iqiyi.basepay.api.info.VipInfoUtils2;
import com.iqiyi.basepay.error.ErrorDispatcher;
import com.iqiyi.basepay.error.PayError;
import com.iqiyi.payment.interceptor2.AliPayInterceptor;
import com.iqiyi.payment.interceptor2.PayInterceptor.Callback2;

/**
 * Alipay step whose pay string is the channel response url. The url is null when the callback is
 * not a PayContext or has no response.
 */
public class PayResultHandler extends AliPayInterceptor {
    @Override
    protected String getPayInfo(Callback2 callback) {
        String payInfo = null;
        if (callback instanceof PayContext) {
            PayContext payContext = (PayContext) callback;
            if (payContext.response != null) {
                payInfo = payContext.response.url;
            }
        }
        return payInfo;
    }

    @Override
    protected void onPayResult(Callback2 callback, String resultStatus, String resultMsg) {
        super.onPayResult(callback, resultStatus, resultMsg);
        // resultStatus must be non-null; the status and message are passed to the PayError
        // constructor.
        if (!resultStatus.equals("9000")) {
            PayError error = new PayError(resultStatus, resultMsg);
            // Platform, amount and boss platform are filled in only when a response exists; the
            // error is reported either way, and the callback must be a PayContext.
            if (((PayContext) callback).response != null) {
                error.setPlatform("qiyue");
                error.setAmount(((PayContext) callback).response.amount);
                error.setBossPlatform(VipInfoUtils2.getBossPlatform());
            }
            ErrorDispatcher.report(error);
        }
    }
}
