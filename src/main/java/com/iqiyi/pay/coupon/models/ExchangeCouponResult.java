package com.iqiyi.pay.coupon.models;

/** The answer to exchanging a coupon code: the new coupon, or why it was refused. */
public class ExchangeCouponResult {
    private String code;
    private String message;
    private CouponInfo data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public CouponInfo getCouponData() {
        return data == null ? new CouponInfo() : data;
    }
}
