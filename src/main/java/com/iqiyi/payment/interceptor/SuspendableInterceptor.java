/*
 * Extends the channel PayContext with a suspended flag that callers toggle with suspend and
 * resume, and with applyOrder, which writes a new order id into the request argument.
 */
package com.iqiyi.payment.interceptor;

import android.text.TextUtils;

import com.iqiyi.payment.billing.PayRecord;
import com.iqiyi.payment.model2.PayRequest;

/**
 * 可标记为挂起的拦截器,订单变化时更新请求中的订单信息.
 */
public class SuspendableInterceptor extends com.iqiyi.payment.channel.PayContext {
    public PayRecord payInfo;
    private boolean suspended = false;

    public SuspendableInterceptor(PayContext context, String signKey) {
        super(context, signKey);
    }

    public void suspend() {
        suspended = true;
    }

    public void resume() {
        suspended = false;
    }

    public boolean isSuspended() {
        return suspended;
    }

    /**
     * 处理新的订单信息
     */
    public void applyOrder(PayRecord info) {
        // Only a differing order id is applied, and it resets retryCount to 0 so retries restart
        // for the new order; a null record is ignored.
        if (info != null && !TextUtils.equals(info.getOrderId(), getArg().orderId)) {
            getArg().orderId = info.getOrderId();
            getArg().retryCount = 0;// 订单被修改,需要从一轮开始
        }
    }

}
