package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The state of a card-bind (or bind-and-pay) order.
 */
public class BindCardResponse extends NamedBean {
    public String rawData;
    public String code;
    public String msg;
    public String hasPwd;
    public String orderCode;
    public String orderStatus;
    public int fee;
    public String cardId;
}
