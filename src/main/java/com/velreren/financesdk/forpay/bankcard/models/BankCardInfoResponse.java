package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The SMS step of a card check: the keys the next request sends back.
 */
public class BankCardInfoResponse extends NamedBean {
    public String code;
    public String msg;
    public String transSeq;
    public String smsKey;
    public String cacheKey;
    public String orderCode;
    public int fee;
}
