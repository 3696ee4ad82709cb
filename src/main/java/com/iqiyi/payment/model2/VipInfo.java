package com.iqiyi.payment.model2;

import com.iqiyi.basepay.model.PayBaseModel;

/**
 * VIP product bought by an order: name, price, period and deadline.
 */
public class VipInfo extends PayBaseModel {
    public String deadline;
    public String deadlineT;
    public String deadlineText;
    public String desc;
    public String expire;
    public int fee;
    public String name;
    public String orderCode;
    public String orderId;
    public String period;
    public String price;
    public int productType;
    public String subtitle;
    public String uid;
    public String vipType;
}
