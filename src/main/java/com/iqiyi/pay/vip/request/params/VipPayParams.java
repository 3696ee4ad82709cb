package com.iqiyi.pay.vip.request.params;

/** What the VIP cashier page is asked for: the VIP type, its app, the coupon and the source. */
public class VipPayParams {
    public String appId;
    public String serviceCode;
    public String vipType;
    public String aid;
    public String fc;
    public String fr;
    public String fv;
    public String test;
    public String amount;
    public String payAutoRenew;
    public String couponCode;
    /** "yes" use a coupon, "no" none. */
    public String useCoupon;
    public String region;
}
