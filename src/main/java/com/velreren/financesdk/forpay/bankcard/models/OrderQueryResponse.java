package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * A bank-card order as the order query gives it.
 */
public class OrderQueryResponse extends NamedBean {
    public String rawData;
    public String code;
    public String msg;
    public String orderStatus;
    public String hasPwd;
    public String orderCode;
    public String cardId;
    public String isContract;
}
