/*
 * Models one session group: flags, tips and optional plus, promotion and gift-package blocks sit
 * once at the top, and a list of Value entries each describes a single showing with its hall,
 * times, prices and partner alternatives. The same type is reused by CinemaAllMovieSessionsData
 * and by the movies in CinemaSessionDetailData. All fields are public and have no logic attached.
 */
package com.velreren.android.ticket.network.bean.movie;

import java.util.List;

public class CinemaSessionBean {

    public String key;
    public GiftPackageInfo giftPackageInfo;
    public String curDate;
    public String showKey;
    public PromotionInfo promotionInfo;
    public PlusInfo plusInfo;

    public boolean plusDisplay;

    public String tag;
    public String tips;

    /**
     * This is the only field given a starting value. It begins as an empty string rather than
     * null, and a parsed value, if present, replaces it.
     */
    public String tipsText = "";

    /**
     * These are per-showing entries. The fields above appear once on the bean rather than on each
     * Value.
     */
    public List<Value> value;

    public boolean hasGiftPkg;
    public boolean isLowest;
    public boolean isReleased;
    public boolean isShownOff;
    public boolean promotionDisplay;
    // 已过期时间
    public int outDateTime;

    public static class PlusInfo {
        public String plusTips;
        public String plusDiscountTips;
        public String plusUrl;
    }

    public static class PromotionInfo {
        public String displayName;
        /**
         * This is a String, not a boolean, so any check on it compares text.
         */
        public String isJoinActivity;
        public String priceId;
        public String desc;

    }

    public static class Value {
        public String type;
        public boolean isVip;
        /**
         * Prices here are ints, while OtherPartners carries price and vipPrice as strings such as
         * "3.20". The two cannot be compared without a conversion.
         */
        public int realPrice;
        public String vipPriceTips;
        public String plusPromotionPrice;
        public MovieButton movieButton;
        public int vipPrice;
        //{"partnerId": 3, "price": "3.20", "vipPrice": "1.00"}
        public List<OtherPartners> otherPartners;
        public boolean plusUse;
        public String tag;
        public String sessionId;
        public int duration;
        public String partnerSessionId;
        public String partnerId;
        public String hall;
        public String startTime;
        public String rawStartTime;
        public String endTime;
        public String partnerCinemaId;
        public String thirdCinemaId;
        public String thirdFrom;
        public String thirdUpdateTime;
        public boolean disabled;
        public boolean isComparable;
        public String selectedPartnerName;
        public String comparisonTips;
        public boolean plusFirstOrder;
        public boolean hasDiffAreaPrice;
        public String movieEnablePrice;

        public String priceString;
        public String originalPriceString;
        public int price;
        public int originalPrice;
        // 是否折扣价
        public boolean isDiscount;
        public boolean promotionUse;
        /**
         * Kept as a string, unlike the int outDateTime on the enclosing bean.
         */
        public String rawOutDateTime;
        public static class MovieButton {

            public String content;
            public String colorBuBef;
            public String colorBuAft;
            public String colorFont;

        }

        public static class OtherPartners {
            public int partnerId;
            public String price;
            public String vipPrice;
        }
    }

    public static class GiftPackageInfo {
        public String priceMsg;
        public String name;
        public String hasShow;
        public String remainCountMsg;
        public String displayName;
        public String originPriceMsg;
        public String displayNameHighlight;
    }
}
