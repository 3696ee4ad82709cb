/*
 * Carries a sign-in result: data nests a coupon, a float balance and a lottery URL alongside
 * TkBaseData's fields.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;

public class DoSignData extends TkBaseData {
    public SignData data;

    /**
     * Inner, not static, so each instance needs an enclosing object.
     */
    public class SignData {
        public CouponInfo couponInfo;
        public float balanceCount;
        public String lotteryUrl;

        public class CouponInfo {
            public int disCount;
            public String displayName;
            public String displaySubName;
            public String disCountStr;
            public String desc;
            public String availableTips;
        }
    }
}
