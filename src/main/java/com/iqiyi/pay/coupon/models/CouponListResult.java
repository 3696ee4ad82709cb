package com.iqiyi.pay.coupon.models;

import java.util.List;

/** The user's coupons that the product can use. */
public class CouponListResult {
    public String code;
    public List<CouponInfo> couponList;
}
