/*
 * Chain context for the interceptors in this package. It holds the PayOrder that PreparePay
 * stores, derives a display title from it, and adds the config's source, order number and status
 * to statistics.
 */
package com.iqiyi.payment.chain2;

import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.interceptor.AbstractPayInterceptor;
import com.iqiyi.payment.interceptor.PayContext;
import com.iqiyi.payment.model2.PayConfig;
import com.iqiyi.payment.model2.PayOrder;
import com.iqiyi.payment.model2.PayResultParcel;

public class CommonPay extends AbstractPayInterceptor<PayConfig, PayResultParcel> {

    public PayOrder order;

    public CommonPay(PayContext payContext) {
        super(payContext);
    }

    /**
     * Picks the first non-empty of title, subject and desc. For example, an empty title with
     * subject "VIP" gives "VIP"; if all three are empty the result is "".
     */
    public String getTitle(PayOrder order) {
        String title = "";
        if (!CommonUtil.isEmpty(order.title)) {
            title = order.title;
        } else if (!CommonUtil.isEmpty(order.subject)) {
            title = order.subject;
        } else if (!CommonUtil.isEmpty(order.desc)) {
            title = order.desc;
        }
        return title;
    }

    @Override
    protected void onStats(StatInfo stat) {
        super.onStats(stat);
        PayConfig arg = getArg();
        if (arg != null) {
            stat.source = arg.source;
            if (CommonUtil.isEmpty(stat.source)) {
                stat.source = "common";
            }
            stat.type = arg.orderNo;
            stat.status = arg.status;
        }
    }
}
