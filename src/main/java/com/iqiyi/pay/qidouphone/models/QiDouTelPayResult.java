/*
 * Carries the order code, fee and phone of a confirmed phone-bill pay, and converts them into the
 * cashier's result model.
 */
package com.iqiyi.pay.qidouphone.models;

import org.velreren.android.video.pay.common.models.CashierPayResultInternal;

/** A confirmed phone-bill order, as the QiDou result page shows it. */
public class QiDouTelPayResult {
    public String orderCode;
    public String fee;
    public String mobile;

    public CashierPayResultInternal toCashierPayResult() {
        CashierPayResultInternal result = new CashierPayResultInternal();
        result.setOrder_code(orderCode);
        result.setFee(fee);
        // Pay type and order status are fixed constants, and the result page is always requested.
        result.setPay_type("MOBILEFEE");
        result.setOrder_status("1");
        result.setMobile(mobile);
        result.setShowResultPage(true);
        return result;
    }
}
