/*
 * Supplies the Alipay interceptor with the order's channel data. After the base class handles a
 * result, any status other than "9000" is reported to the error dispatcher with the order's
 * number, title and business type.
 */
package com.iqiyi.payment.chain2;

import com.iqiyi.basepay.error.ErrorDispatcher;
import com.iqiyi.basepay.error.PayError;
import com.iqiyi.payment.interceptor2.AliPayInterceptor;
import com.iqiyi.payment.interceptor2.PayInterceptor.Callback2;
import com.iqiyi.payment.model2.PayOrder;

public class AlipayPay extends AliPayInterceptor {

    @Override
    protected String getPayInfo(Callback2 chain) {
        // Only a CommonPay carries an order, so any other chain, or a CommonPay whose order is
        // still null, yields null pay info.
        if (chain instanceof CommonPay) {
            PayOrder order = ((CommonPay) chain).order;
            if (order != null) {
                return order.channelData;
            }
        }
        return null;
    }

    @Override
    protected void onPaying(Callback2 chain) {
        super.onPaying(chain);
    }

    @Override
    protected void onPayResult(Callback2 chain, String resultStatus, String memo) {
        super.onPayResult(chain, resultStatus, memo);
        CommonPay pay = (CommonPay) chain;
        if (!resultStatus.equals("9000")) {
            PayError error = new PayError(resultStatus, memo);
            if (pay.order != null) {
                PayOrder order = pay.order;
                error.setOrderNo(order.orderNo);
                error.setTitle(pay.getTitle(order));
                error.setBizType(order.bizType);
            }
            ErrorDispatcher.report(error);
        }
    }
}
