package com.iqiyi.payment.model2;

import java.io.Serializable;

/**
 * Pay confirmation query: which order of which pay type to check.
 */
public class PayConfirmRequest implements Serializable {
    public String content;
    public String extendParams;
    public String orderCode;
    public String orderId;
    public String orderJson;
    public String outTradeNo;
    public String payCode;
    public String payMethod;
    public String payType;
    public String serviceCode;
}
