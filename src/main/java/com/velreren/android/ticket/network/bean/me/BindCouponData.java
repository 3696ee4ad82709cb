package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;

/**
 * The answer to binding a coupon code: the coupon bound (its code), null when the code was refused.
 */
public class BindCouponData extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String bossTicket;
        public String couponId;

        public String getBossTicket() {
            return bossTicket;
        }
    }
}
