package com.iqiyi.paywidget.paytype.model;

import java.io.Serializable;

/**
 * One pay method of a cashier, as the cashier info lists it: its code, how it is shown (fold and
 * default flags, sort order) and its card, balance and discount details. Amounts are in cents.
 */
public class PayType implements Serializable {
    public String payType;
    public String name;
    public String iconUrl;
    public String defaultFlag;
    public String foldFlag;
    public String groupName;
    public int sort;
    public String balance;
    public String cardId;
    public String cardInfo;
    public String promotion;
    public boolean hasOff;
    public Long offPrice = 0L;
    public boolean hasPromotion;
    public String promotionText;
    /** Read by the VIP cashier: whether the type can pay now, its discount and its pay parameters. */
    public boolean available = true;
    public String discount;
    public String payParams;
}
