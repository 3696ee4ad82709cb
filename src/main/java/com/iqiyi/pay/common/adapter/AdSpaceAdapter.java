package com.iqiyi.pay.common.adapter;

import android.content.Context;

import com.iqiyi.commoncashier.model.AdInfo;
import com.iqiyi.payment.model2.PayResultParcel;

import org.velreren.android.video.pay.common.models.CashierPayResultInternal;

/**
 * The ad rows of the older cashier's result pages, drawn by the common cashier's ad list: the
 * common result page (setResultPage(true)) or the QiDou one, and the paid order they follow.
 */
public class AdSpaceAdapter extends com.iqiyi.commoncashier.adapter.AdSpaceAdapter {

    public AdSpaceAdapter(Context context) {
        super(context);
    }

    public void setAdData(AdInfo data) {
        setResult(data);
    }

    public void setResultPage(boolean commonResultPage) {
        setCommonStyle(commonResultPage);
    }

    public void setPayResult(CashierPayResultInternal result) {
        PayResultParcel order = null;
        if (result != null) {
            order = new PayResultParcel();
            order.setPartner(result.getPartner());
            order.setOrderCode(result.getOrder_code());
            order.setPayType(result.getPay_type());
            order.setFee(result.getFee());
        }
        setPayInfo(order);
    }
}
