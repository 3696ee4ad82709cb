/*
 * Holds the response for paying an order as plain data, with no logic. The outer object extends
 * TkBaseData and adds a timestamp string and one DataBean. DataBean holds the order's flat fields
 * plus six nested beans: ticket price, plus card, discount, gift package, balance and refund. Each
 * getter returns its field as stored, and each setter overwrites it without any check, so null,
 * negative or repeated values pass through unchanged. OrderPayPriceData also uses three of the
 * nested types as field types, so editing them changes both responses.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;

/**
 * 订单支付数据
 */
public class OrderPayData extends TkBaseData {

    /**
     * Kept as a String, so no date parsing or format check happens here. A caller that compares or
     * orders timestamps must parse the text itself.
     */
    private String timestamp;
    /**
     * Null until setData runs. Every order field is reached through getData first, so an absent
     * data object shows up as a NullPointerException in the caller, not in this class.
     */
    private DataBean data;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built without an OrderPayData instance. Its nested types
     * are named from outside as OrderPayData.DataBean.X, and OrderPayPriceData uses that form for
     * three of its fields.
     */
    public static class DataBean {

        /**
         * A String, while totalPrice and seatPrice are doubles. Any sum or comparison mixing them
         * needs a parse step in the caller, and that step fails on a null or non-numeric value.
         */
        private String balanceProfit;
        private String orderId;
        private String movieName;
        /**
         * Defaults to 0 when never set. Nothing here ties count to seats, seatPrice or totalPrice.
         * For example, count 2 with seatPrice 30.0 need not come with totalPrice 60.0, because
         * each value is stored exactly as set.
         */
        private int count;
        private String ticketMachine;
        private String phone;
        /**
         * All seats sit in one String rather than a list, and seatId is a separate String. Any
         * splitting into single seats, and any check that the two agree, happens outside this
         * class.
         */
        private String seats;
        private double seatPrice;
        /**
         * An int with no unit fixed by this code, defaulting to 0. Nothing here counts it down, so
         * it keeps whatever value was last set until setTimeLeft is called again.
         */
        private int timeLeft;
        private String beforePayTips;
        private String payOuttimeTips;
        private String thirdFrom;
        /**
         * An int, while thirdCinemaId and partnerCinemaId are longs. An identifier above
         * Integer.MAX_VALUE (2147483647) fits those two fields but not this one.
         */
        private int partnerId;
        private String thirdUpdateTime;
        /**
         * Stored as given and never recalculated. Changing discountInfo, balanceInfo or
         * plusCardInfo through their setters leaves this value as it was.
         */
        private double totalPrice;
        /**
         * A boolean that reads false until set, so a bean that was never filled reports the
         * discount as not valid. discountValidTip is a separate String and may be null either way.
         */
        private boolean discountValid;
        private String discountValidTip;
        /**
         * These nested beans, with balanceInfo and refundInfo below, are never created by this
         * class. Each stays null until its setter runs, independently of the others, so a caller
         * must null-check each one before use.
         */
        private TicketPriceInfoBean ticketPriceInfo;
        private PlusCardInfoBean plusCardInfo;
        private DiscountInfoBean discountInfo;
        private GiftPackageInfoBean giftPackageInfo;
        /**
         * These four time fields are Strings. No parsing happens here, and no ordering is checked
         * between submitDate, complateDate and serverDate.
         */
        private String wholeTime;
        private String submitDate;
        private String complateDate;
        private String serverDate;
        private String language;
        private String movieType;
        private String movieTypeShow;
        private String cinemaTel;
        /**
         * All three flags read false until set. A never-set flag therefore cannot be told apart
         * from an explicit false.
         */
        private boolean cinemaFav;
        private boolean hasOtherSession;
        private boolean hasCurrentSession;
        /**
         * The long identifiers here and below default to 0. A value of 0 is the same whether the
         * field was never set or set to zero.
         */
        private long movieId;
        private long cityId;
        private String poster;
        private String thirdName;
        /**
         * A String kept beside the long sessionId. The two are separate fields and are never
         * converted into each other.
         */
        private String partnerSessionId;
        private long sessionId;
        private String movieShowTime;
        private String seatId;
        private long thirdCinemaId;
        private long partnerCinemaId;
        private String startTime;
        private String cinemaAddr;
        private long cinemaId;
        private String cinemaName;
        private BalanceInfoBean balanceInfo;
        private RefundInfoBean refundInfo;
        private boolean readOnly;

        /**
         * These accessors come before the errorMessage declaration. Java lets methods use a field
         * declared later in the class body, so the order has no effect.
         */
        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        private String errorMessage;

        /**
         * Uses the is-prefix pattern followed by every boolean getter in this file. Tools that map
         * accessors to properties therefore see the property as hasExpireBuy.
         */
        public boolean isHasExpireBuy() {
            return hasExpireBuy;
        }

        public void setHasExpireBuy(boolean hasExpireBuy) {
            this.hasExpireBuy = hasExpireBuy;
        }

        private boolean hasExpireBuy;

        /**
         * No method here reads readOnly. Every setter still overwrites its field when readOnly is
         * true, so any read-only rule must be applied by the caller.
         */
        public boolean isReadOnly() {
            return readOnly;
        }

        public void setReadOnly(boolean readOnly) {
            this.readOnly = readOnly;
        }

        public String getBalanceProfit() {
            return balanceProfit;
        }

        public void setBalanceProfit(String balanceProfit) {
            this.balanceProfit = balanceProfit;
        }

        public int getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(int partnerId) {
            this.partnerId = partnerId;
        }

        public String getThirdFrom() {
            return thirdFrom;
        }

        public void setThirdFrom(String thirdFrom) {
            this.thirdFrom = thirdFrom;
        }

        public String getThirdName() {
            return thirdName;
        }

        public void setThirdName(String thirdName) {
            this.thirdName = thirdName;
        }

        public String getPartnerSessionId() {
            return partnerSessionId;
        }

        public void setPartnerSessionId(String partnerSessionId) {
            this.partnerSessionId = partnerSessionId;
        }

        public long getSessionId() {
            return sessionId;
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }

        public String getCinemaName() {
            return cinemaName;
        }

        public void setCinemaName(String cinemaName) {
            this.cinemaName = cinemaName;
        }

        public long getMovieId() {
            return movieId;
        }

        public void setMovieId(long movieId) {
            this.movieId = movieId;
        }

        public long getCityId() {
            return cityId;
        }

        public void setCityId(long cityId) {
            this.cityId = cityId;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getMovieShowTime() {
            return movieShowTime;
        }

        public void setMovieShowTime(String movieShowTime) {
            this.movieShowTime = movieShowTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getWholeTime() {
            return wholeTime;
        }

        public void setWholeTime(String wholeTime) {
            this.wholeTime = wholeTime;
        }

        public String getSubmitDate() {
            return submitDate;
        }

        public void setSubmitDate(String submitDate) {
            this.submitDate = submitDate;
        }

        public String getComplateDate() {
            return complateDate;
        }

        public void setComplateDate(String complateDate) {
            this.complateDate = complateDate;
        }

        public String getServerDate() {
            return serverDate;
        }

        public void setServerDate(String serverDate) {
            this.serverDate = serverDate;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getMovieName() {
            return movieName;
        }

        public void setMovieName(String movieName) {
            this.movieName = movieName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getTicketMachine() {
            return ticketMachine;
        }

        public void setTicketMachine(String ticketMachine) {
            this.ticketMachine = ticketMachine;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSeats() {
            return seats;
        }

        public void setSeats(String seats) {
            this.seats = seats;
        }

        public double getSeatPrice() {
            return seatPrice;
        }

        public void setSeatPrice(double seatPrice) {
            this.seatPrice = seatPrice;
        }

        public int getTimeLeft() {
            return timeLeft;
        }

        public void setTimeLeft(int timeLeft) {
            this.timeLeft = timeLeft;
        }

        public String getBeforePayTips() {
            return beforePayTips;
        }

        public void setBeforePayTips(String beforePayTips) {
            this.beforePayTips = beforePayTips;
        }

        public String getPayOuttimeTips() {
            return payOuttimeTips;
        }

        public void setPayOuttimeTips(String payOuttimeTips) {
            this.payOuttimeTips = payOuttimeTips;
        }

        public long getThirdCinemaId() {
            return thirdCinemaId;
        }

        public void setThirdCinemaId(long thirdCinemaId) {
            this.thirdCinemaId = thirdCinemaId;
        }

        public long getPartnerCinemaId() {
            return partnerCinemaId;
        }

        public void setPartnerCinemaId(long partnerCinemaId) {
            this.partnerCinemaId = partnerCinemaId;
        }

        public String getThirdUpdateTime() {
            return thirdUpdateTime;
        }

        public void setThirdUpdateTime(String thirdUpdateTime) {
            this.thirdUpdateTime = thirdUpdateTime;
        }

        public String getSeatId() {
            return seatId;
        }

        public void setSeatId(String seatId) {
            this.seatId = seatId;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getMovieType() {
            return movieType;
        }

        public void setMovieType(String movieType) {
            this.movieType = movieType;
        }

        public String getMovieTypeShow() {
            return movieTypeShow;
        }

        public void setMovieTypeShow(String movieTypeShow) {
            this.movieTypeShow = movieTypeShow;
        }

        public long getCinemaId() {
            return cinemaId;
        }

        public void setCinemaId(long cinemaId) {
            this.cinemaId = cinemaId;
        }

        public String getCinemaAddr() {
            return cinemaAddr;
        }

        public void setCinemaAddr(String cinemaAddr) {
            this.cinemaAddr = cinemaAddr;
        }

        public String getCinemaTel() {
            return cinemaTel;
        }

        public void setCinemaTel(String cinemaTel) {
            this.cinemaTel = cinemaTel;
        }

        public boolean isCinemaFav() {
            return cinemaFav;
        }

        public void setCinemaFav(boolean cinemaFav) {
            this.cinemaFav = cinemaFav;
        }

        public boolean isHasOtherSession() {
            return hasOtherSession;
        }

        public void setHasOtherSession(boolean hasOtherSession) {
            this.hasOtherSession = hasOtherSession;
        }

        public boolean isHasCurrentSession() {
            return hasCurrentSession;
        }

        public void setHasCurrentSession(boolean hasCurrentSession) {
            this.hasCurrentSession = hasCurrentSession;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public boolean isDiscountValid() {
            return discountValid;
        }

        public void setDiscountValid(boolean discountValid) {
            this.discountValid = discountValid;
        }

        public String getDiscountValidTip() {
            return discountValidTip;
        }

        public void setDiscountValidTip(String discountValidTip) {
            this.discountValidTip = discountValidTip;
        }

        /**
         * Returns the stored reference itself, not a copy. Changes made through the returned bean
         * show up in this DataBean and in any other holder of the same instance. The same holds
         * for every nested-bean getter below.
         */
        public TicketPriceInfoBean getTicketPriceInfo() {
            return ticketPriceInfo;
        }

        public void setTicketPriceInfo(TicketPriceInfoBean ticketPriceInfo) {
            this.ticketPriceInfo = ticketPriceInfo;
        }

        public PlusCardInfoBean getPlusCardInfo() {
            return plusCardInfo;
        }

        public void setPlusCardInfo(PlusCardInfoBean plusCardInfo) {
            this.plusCardInfo = plusCardInfo;
        }

        public DiscountInfoBean getDiscountInfo() {
            return discountInfo;
        }

        public void setDiscountInfo(DiscountInfoBean discountInfo) {
            this.discountInfo = discountInfo;
        }

        public GiftPackageInfoBean getGiftPackageInfo() {
            return giftPackageInfo;
        }

        public void setGiftPackageInfo(GiftPackageInfoBean giftPackageInfo) {
            this.giftPackageInfo = giftPackageInfo;
        }

        public BalanceInfoBean getBalanceInfo() {
            return balanceInfo;
        }

        public void setBalanceInfo(BalanceInfoBean balanceInfo) {
            this.balanceInfo = balanceInfo;
        }

        public RefundInfoBean getRefundInfo() {
            return refundInfo;
        }

        public void setRefundInfo(RefundInfoBean refundInfo) {
            this.refundInfo = refundInfo;
        }

        /**
         * Has the same three String fields as OrderPayPriceData.DataBean.TicketPriceInfoBean but
         * is a distinct class. An instance of one cannot be assigned where the other is expected;
         * moving data between them means copying field by field.
         */
        public static class TicketPriceInfoBean {

            private String name;
            private String priceMsg;
            private String detailMsg;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPriceMsg() {
                return priceMsg;
            }

            public void setPriceMsg(String priceMsg) {
                this.priceMsg = priceMsg;
            }

            public String getDetailMsg() {
                return detailMsg;
            }

            public void setDetailMsg(String detailMsg) {
                this.detailMsg = detailMsg;
            }
        }

        /**
         * Also the declared type of OrderPayPriceData.DataBean's plusCardInfo. Adding, renaming or
         * retyping a field here changes that response's shape too.
         */
        public static class PlusCardInfoBean {

            private String plusId;
            /**
             * price and unitPrice are separate doubles, and price is not derived from unitPrice.
             * For example, unitPrice 10.0 with canBuyCount 3 does not make price 30.0 unless that
             * value was set.
             */
            private double price;
            private double unitPrice;
            private int canBuyCount;
            private String priceMsg;
            private String detailMsg;
            private String closeMsg;
            private String name;
            /**
             * An int with no named constants in this class, defaulting to 0. Any value set is
             * returned unchanged, and its meaning is decided outside this code.
             */
            private int useType;
            private boolean hasDiscount;
            /**
             * A plain String with no URL parsing or validation. Whatever text is set, including
             * null, is what getBuyPlusUrl returns.
             */
            private String buyPlusUrl;
            private String plusOpenMsg;

            public String getBuyPlusUrl() {
                return buyPlusUrl;
            }

            public void setBuyPlusUrl(String buyPlusUrl) {
                this.buyPlusUrl = buyPlusUrl;
            }

            public String getPlusOpenMsg() {
                return plusOpenMsg;
            }

            public void setPlusOpenMsg(String plusOpenMsg) {
                this.plusOpenMsg = plusOpenMsg;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getUseType() {
                return useType;
            }

            public void setUseType(int useType) {
                this.useType = useType;
            }

            public boolean isHasDiscount() {
                return hasDiscount;
            }

            public void setHasDiscount(boolean hasDiscount) {
                this.hasDiscount = hasDiscount;
            }

            public String getPlusId() {
                return plusId;
            }

            public void setPlusId(String plusId) {
                this.plusId = plusId;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(double unitPrice) {
                this.unitPrice = unitPrice;
            }

            public int getCanBuyCount() {
                return canBuyCount;
            }

            public void setCanBuyCount(int canBuyCount) {
                this.canBuyCount = canBuyCount;
            }

            public String getPriceMsg() {
                return priceMsg;
            }

            public void setPriceMsg(String priceMsg) {
                this.priceMsg = priceMsg;
            }

            public String getDetailMsg() {
                return detailMsg;
            }

            public void setDetailMsg(String detailMsg) {
                this.detailMsg = detailMsg;
            }

            public String getCloseMsg() {
                return closeMsg;
            }

            public void setCloseMsg(String closeMsg) {
                this.closeMsg = closeMsg;
            }
        }

        /**
         * Shared with OrderPayPriceData.DataBean as the type of its discountInfo. Changes here
         * apply to both responses.
         */
        public static class DiscountInfoBean {
            private String name;
            private String discountId;
            private int useType;
            private boolean hasDiscount;
            private double price;
            private String priceMsg;
            private String detailMsg;
            /**
             * Kept apart from detailMsg. Nothing here joins the two, so a caller that shows both
             * must combine them itself.
             */
            private String detailSuffixMsg;
            private String closeMsg;
            /**
             * Held as an int, not a boolean, so its getter is getIsGiftCoupon and returns int.
             * Values other than 0 and 1 are stored and returned unchanged.
             */
            private int isGiftCoupon;

            public int getIsGiftCoupon() {
                return isGiftCoupon;
            }

            public void setIsGiftCoupon(int isGiftCoupon) {
                this.isGiftCoupon = isGiftCoupon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getUseType() {
                return useType;
            }

            public void setUseType(int useType) {
                this.useType = useType;
            }

            public boolean isHasDiscount() {
                return hasDiscount;
            }

            public void setHasDiscount(boolean hasDiscount) {
                this.hasDiscount = hasDiscount;
            }

            public String getDiscountId() {
                return discountId;
            }

            public void setDiscountId(String discountId) {
                this.discountId = discountId;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getPriceMsg() {
                return priceMsg;
            }

            public void setPriceMsg(String priceMsg) {
                this.priceMsg = priceMsg;
            }

            public String getDetailMsg() {
                return detailMsg;
            }

            public void setDetailMsg(String detailMsg) {
                this.detailMsg = detailMsg;
            }

            public String getDetailSuffixMsg() {
                return detailSuffixMsg;
            }

            public void setDetailSuffixMsg(String detailSuffixMsg) {
                this.detailSuffixMsg = detailSuffixMsg;
            }

            public String getCloseMsg() {
                return closeMsg;
            }

            public void setCloseMsg(String closeMsg) {
                this.closeMsg = closeMsg;
            }
        }

        /**
         * Used only by OrderPayData's DataBean among these files. hasPromotion and hasShow are set
         * independently and both read false until set.
         */
        public static class GiftPackageInfoBean {
            private boolean hasPromotion;
            private String name;
            private String displayName;
            private String priceMsg;
            private boolean hasShow;

            public boolean isHasPromotion() {
                return hasPromotion;
            }

            public void setHasPromotion(boolean hasPromotion) {
                this.hasPromotion = hasPromotion;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public String getPriceMsg() {
                return priceMsg;
            }

            public void setPriceMsg(String priceMsg) {
                this.priceMsg = priceMsg;
            }

            public boolean isHasShow() {
                return hasShow;
            }

            public void setHasShow(boolean hasShow) {
                this.hasShow = hasShow;
            }
        }

        /**
         * Also the type of OrderPayPriceData.DataBean's balanceInfo, so its fields are shared by
         * both responses.
         */
        public static class BalanceInfoBean {

            private String name;
            private String displayName;
            private String priceMsg;
            private String detailMsg;
            /**
             * Both amounts are stored as given. minusMoney is not capped by balanceCount, so
             * balanceCount 5.0 with minusMoney 8.0 is kept as is.
             */
            private double balanceCount;
            private double minusMoney;
            private boolean hasDiscount;
            /**
             * Independent of hasDiscount. Either flag can be true while the other is false.
             */
            private boolean showButton;

            public boolean isShowButton() {
                return showButton;
            }

            public void setShowButton(boolean showButton) {
                this.showButton = showButton;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public String getPriceMsg() {
                return priceMsg;
            }

            public void setPriceMsg(String priceMsg) {
                this.priceMsg = priceMsg;
            }

            public String getDetailMsg() {
                return detailMsg;
            }

            public void setDetailMsg(String detailMsg) {
                this.detailMsg = detailMsg;
            }

            public double getBalanceCount() {
                return balanceCount;
            }

            public void setBalanceCount(double balanceCount) {
                this.balanceCount = balanceCount;
            }

            public double getMinusMoney() {
                return minusMoney;
            }

            public void setMinusMoney(double minusMoney) {
                this.minusMoney = minusMoney;
            }

            public boolean isHasDiscount() {
                return hasDiscount;
            }

            public void setHasDiscount(boolean hasDiscount) {
                this.hasDiscount = hasDiscount;
            }
        }

        /**
         * Has canRefund, nonRefundableReason and refundInstructionsURL like
         * OrderRedundInfoData.DataBean, but the two are unrelated types. Here canRefund true
         * alongside a non-null reason is not prevented.
         */
        public static class RefundInfoBean {

            private String nonRefundableReason;
            private String refundInstructionsURL;
            private boolean canRefund;
            private String rule;

            public String getNonRefundableReason() {
                return nonRefundableReason;
            }

            public void setNonRefundableReason(String nonRefundableReason) {
                this.nonRefundableReason = nonRefundableReason;
            }

            public String getRefundInstructionsURL() {
                return refundInstructionsURL;
            }

            public void setRefundInstructionsURL(String refundInstructionsURL) {
                this.refundInstructionsURL = refundInstructionsURL;
            }

            public boolean isCanRefund() {
                return canRefund;
            }

            public void setCanRefund(boolean canRefund) {
                this.canRefund = canRefund;
            }

            public String getRule() {
                return rule;
            }

            public void setRule(String rule) {
                this.rule = rule;
            }
        }
    }
}
