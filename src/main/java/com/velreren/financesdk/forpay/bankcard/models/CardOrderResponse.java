package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The activity of a card order (bank/order/activity).
 */
public class CardOrderResponse extends NamedBean {
    public String code;
    public String msg;
    public String activityMsg;
}
