/*
 * Pairs each coupon type with an integer key and a Chinese label, and maps a key back to its
 * constant by scanning values() in declaration order.
 */
package com.velreren.android.ticket.network.bean.me;

public enum CouponTypeEnum {

    NOT_USE(0, "不使用优惠"),
    ACTIVITY(1, "优惠活动"),
    PLUS_CARD(-1, "奇享卡优惠活动"),
    NONE(3, "无可用优惠券"),
    COUPONS(2, "抵用券"),
    EXCHANGE(4, "兑换券"),
    COUPON_LIST_EXCHANGE(3, "订单列表的兑换券"),
    ;
    private final int key;
    private final String value;

    CouponTypeEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns the first match or null; key 3 gives NONE, never COUPON_LIST_EXCHANGE.
     */
    public static CouponTypeEnum getEnumByKey(int key) {
        CouponTypeEnum[] ctes = CouponTypeEnum.values();
        for (CouponTypeEnum cte : ctes) {
            if (cte.getKey() == key) {
                return cte;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    public int getKey() {
        return key;
    }
}
