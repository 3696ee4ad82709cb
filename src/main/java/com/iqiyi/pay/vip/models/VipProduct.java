package com.iqiyi.pay.vip.models;

import com.iqiyi.pay.vip.model.RenewInfo;

/** One VIP product card: a period of membership and its price in cents. */
public class VipProduct {
    public String pid;
    public String name;
    /** The period count, with unit 1 day, 2 month, 3 year. */
    public String amount;
    public String unit;
    public int price;
    public int originalPrice;
    public int payAmount;
    /** "1" auto-renew only, "3" auto-renew offered, other values none. */
    public String autoRenew;
    public RenewInfo autoRenewInfo;
    public String discountText;
    public String promotionText;
    public boolean exchangeMode;
    public String exchangeInfo;
    /** The sale price of each pay type code that differs from price (Google Play 326/327). */
    public int storePrice;
    public boolean selected;
}
