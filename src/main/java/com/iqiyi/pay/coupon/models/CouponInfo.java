package com.iqiyi.pay.coupon.models;

/** A coupon of the user for a VIP product: its key, worth in cents and expiry time. */
public class CouponInfo {
    public String couponKey;
    public String name;
    /** Worth in cents. */
    public int fee;
    public long expireTime;
    /** "1" a VIP coupon; other coupons are shown after the VIP ones. */
    public String type;
    public String tips;

    public boolean isVipCoupon() {
        return "1".equals(type);
    }

    public double getValue() {
        return fee;
    }
}
