/*
 * Holds a ticket price breakdown: DataBean has a total price and three optional parts (the base
 * ticket price info, a plus card offer and a discount), and two predicates decide from a part's
 * presence and useType whether it should show. The outer class turns text into
 * SpannableStringBuilder objects through StringUtils2.highlightHashtags, and shouldTipsDes runs
 * that same step on the base ticket detail message to decide whether there is anything to show.
 * The discount's detail text is built on each read by joining two stored strings.
 */
package com.velreren.android.ticket.network.bean.movie;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.velreren.android.ticket.network.bean.TkBaseData;
import com.velreren.android.ticket.utils.StringUtils2;

public class TicketDetailPriceData extends TkBaseData {
    private DataBean data;
    private String   timestamp;

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public DataBean getData() {
        return this.data;
    }

    public void setData(DataBean dataBean) {
        this.data = dataBean;
    }

    /**
     * Passes the text with color #333333 and flag true; getLightSpannableString differs only in
     * using #666666 and false.
     */
    public SpannableStringBuilder getBoldSpannableString(String text) {
        return StringUtils2.highlightHashtags(text, Color.parseColor("#333333"), true);
    }

    public SpannableStringBuilder getLightSpannableString(String text) {
        return StringUtils2.highlightHashtags(text, Color.parseColor("#666666"), false);
    }

    public boolean shouldTipsDes() {
        // The || chain stops at the first true test, so a null data or ticketPriceInfo returns
        // false without calling StringUtils2. Otherwise the light spannable is built from
        // detailMsg only to test it, and TextUtils.isEmpty counts both null and length 0 as empty.
        // The ternary returns the negation of the chain. Reading the private ticketPriceInfo field
        // directly is legal because DataBean is nested in this class.
        return (this.data == null || this.data.ticketPriceInfo == null || TextUtils.isEmpty(getLightSpannableString(this.data.ticketPriceInfo.detailMsg))) ? false : true;
    }

    public static class DataBean {
        private DiscountInfoBean  discountInfo;
        private PlusCardInfoBean  plusCardInfo;
        private TicketPriceInfoBean        ticketPriceInfo;
        /**
         * Prices here are plain ints with no conversion in this class, while the matching display
         * texts come ready-made in the priceMsg and detailMsg strings.
         */
        private int               ticketTotalPrice;

        public int getTicketTotalPrice() {
            return this.ticketTotalPrice;
        }

        public void setTicketTotalPrice(int ticketTotalPrice) {
            this.ticketTotalPrice = ticketTotalPrice;
        }

        public TicketPriceInfoBean getTicketPriceInfo() {
            return this.ticketPriceInfo;
        }

        public void setTicketPriceInfo(TicketPriceInfoBean ticketPriceInfoBean) {
            this.ticketPriceInfo = ticketPriceInfoBean;
        }

        public PlusCardInfoBean getPlusCardInfo() {
            return this.plusCardInfo;
        }

        public boolean shouldShowPlusCard() {
            // useType must equal 2 exactly: with plusCardInfo present and useType 1, or 0 when
            // setUseType was never called, this returns false.
            return this.plusCardInfo != null && this.plusCardInfo.getUseType() == 2;
        }

        public void setPlusCardInfo(PlusCardInfoBean plusCardInfoBean) {
            this.plusCardInfo = plusCardInfoBean;
        }

        public DiscountInfoBean getDiscountInfo() {
            return this.discountInfo;
        }

        public void setDiscountInfo(DiscountInfoBean discountInfoBean) {
            this.discountInfo = discountInfoBean;
        }

        public boolean shouldShowDiscount() {
            // The opposite test from the plus card: only useType 3 hides the discount, so any
            // other value, including 0 when setUseType was never called, returns true once
            // discountInfo is present.
            return this.discountInfo != null && this.discountInfo.getUseType() != 3;
        }

        /**
         * The detailMsg of this bean is the text that shouldTipsDes tests in the outer class.
         */
        public static class TicketPriceInfoBean {
            private String detailMsg;
            private String name;
            private String priceMsg;
            public String getName() {
                return this.name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPriceMsg() {
                return this.priceMsg;
            }

            public void setPriceMsg(String priceMsg) {
                this.priceMsg = priceMsg;
            }

            public String getDetailMsg() {
                return this.detailMsg;
            }

            public void setDetailMsg(String detailMsg) {
                this.detailMsg = detailMsg;
            }
        }

        /**
         * Shares its simple name with MovieSeatData.DataBean.PlusCardInfoBean but has different
         * fields, so code importing both must qualify which one it means.
         */
        public static class PlusCardInfoBean {
            private int      canBuyCount;
            private String   closeMsg;
            private String   detailMsg;
            private String   name;
            private int      plusId;
            private int      price;
            private String   priceMsg;
            private int      unitPrice;
            private int      useType;

            public String getName() {
                return this.name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getUseType() {
                return this.useType;
            }

            public void setUseType(int useType) {
                this.useType = useType;
            }

            public int getPlusId() {
                return this.plusId;
            }

            public void setPlusId(int plusId) {
                this.plusId = plusId;
            }

            public int getPrice() {
                return this.price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getUnitPrice() {
                return this.unitPrice;
            }

            public void setUnitPrice(int unitPrice) {
                this.unitPrice = unitPrice;
            }

            public int getCanBuyCount() {
                return this.canBuyCount;
            }

            public void setCanBuyCount(int canBuyCount) {
                this.canBuyCount = canBuyCount;
            }

            public String getPriceMsg() {
                return this.priceMsg;
            }

            public void setPriceMsg(String priceMsg) {
                this.priceMsg = priceMsg;
            }

            public String getDetailMsg() {
                return this.detailMsg;
            }

            public void setDetailMsg(String detailMsg) {
                this.detailMsg = detailMsg;
            }

            public String getCloseMsg() {
                return this.closeMsg;
            }

            public void setCloseMsg(String closeMsg) {
                this.closeMsg = closeMsg;
            }
        }

        public static class DiscountInfoBean {
            private String closeMsg;
            private String detailMsg;
            private String detailSuffixMsg;
            /**
             * discountId is a String here, while plusId in the plus card bean is an int.
             */
            private String discountId;
            private String name;
            private int    price;
            private String priceMsg;
            private int    useType;

            public String getName() {
                return this.name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getUseType() {
                return this.useType;
            }

            public void setUseType(int useType) {
                this.useType = useType;
            }

            public String getDiscountId() {
                return this.discountId;
            }

            public void setDiscountId(String discountId) {
                this.discountId = discountId;
            }

            public int getPrice() {
                return this.price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getPriceMsg() {
                return this.priceMsg;
            }

            public void setPriceMsg(String priceMsg) {
                this.priceMsg = priceMsg;
            }

            public String getDetailMsg() {
                // Builds the text on each read with String.concat, so both parts must be non-null:
                // a null detailMsg or detailSuffixMsg throws NullPointerException. With "Save 5"
                // and " today" the result is "Save 5 today".
                return this.detailMsg.concat(this.detailSuffixMsg);
            }

            /**
             * Stores only the base text, so setDetailMsg("A") followed by getDetailMsg() returns
             * "A" plus whatever suffix is stored, not "A" alone.
             */
            public void setDetailMsg(String detailMsg) {
                this.detailMsg = detailMsg;
            }

            public String getDetailSuffixMsg() {
                return this.detailSuffixMsg;
            }

            public void setDetailSuffixMsg(String detailSuffixMsg) {
                this.detailSuffixMsg = detailSuffixMsg;
            }

            public String getCloseMsg() {
                return this.closeMsg;
            }

            public void setCloseMsg(String closeMsg) {
                this.closeMsg = closeMsg;
            }
        }
    }
}
