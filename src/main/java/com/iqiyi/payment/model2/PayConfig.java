package com.iqiyi.payment.model2;

import java.io.Serializable;

/**
 * Pay request of the common cashier: the partner's order, the pay type and the amount.
 */
public class PayConfig implements Serializable {
    public String amount;
    public String bizId;
    public String bizType;
    public String cardId;
    public String device;
    public String ip;
    public String orderNo;
    public String partner;
    public String partnerOrderNo;
    public String payType;
    public String platform;
    public String source;
    public String status;
    public String cashierType;
    public String needRechargeQd;
    public String extraData;
    public String promotionId;
}
