package com.iqiyi.pay.vip.models;

/** The coupon applied to the selected product; an empty code means none. */
public class VipCoupon {
    public String couponCode = "";
    public String couponText;
    public int fee;
}
