/*
 * Holds the server's answer for one auto-renew subscription as public fields filled from the
 * response. The money and time values stay text as sent, and the plans and channels are lists of
 * the small nested types below.
 */
package com.iqiyi.pay.monthly.models;

import java.util.List;

/** One auto-renew subscription: its state, plan, price, next deduction and pay channels. */
public class MonthlyDetail {
    public String code;
    /** 1 signed. */
    public int status;
    public String price;
    public String originalPrice;
    public String secondSubtitle;
    public String fourthSubtitle;
    public String fourthSubtitleDesc;
    public String nextDeductTime;
    public String nextDeductInfo;
    public String subscriptionNotice;
    public String ruleTitle;
    /**
     * Each plan pairs its amount text with a PlanType and an AppleTip of two lines.
     */
    public List<Plan> plans;
    public List<PayChannel> payChannels;
    public List<SupportChannel> supportChannels;

    public static class Plan {
        public String amountText;
        public PlanType plan;
        public AppleTip appleTip;
    }

    public static class PlanType {
        /** 5 and 7 are subscriptions made in another store. */
        public int type;
        public String name;
    }

    public static class AppleTip {
        public String firstLine;
        public String secondLine;
    }

    public static class PayTypeInfo {
        public int iconType;
        public String name;
    }

    public static class PayChannel {
        public PayTypeInfo payType;
        public List<ChannelItem> items;
    }

    public static class ChannelItem {
        public int id;
    }

    /**
     * A channel the subscription can use, with its icon type, its name and a count.
     */
    public static class SupportChannel {
        public PayTypeInfo payType;
        public int count;
    }
}
