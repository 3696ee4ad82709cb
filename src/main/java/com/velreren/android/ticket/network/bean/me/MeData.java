/*
 * Models the profile page response: MeData adds a timestamp and a DataBean to the fields of
 * TkBaseData, and DataBean groups two counters with nested sections for orders, a card, two gift
 * packages, a ticket balance, an award link and sign-in state. Every type here only stores and
 * returns values; none validates, converts or copies them, so a getter hands back exactly the
 * value or reference last set. Numeric and boolean fields start at 0 and false, and object fields
 * start as null until something assigns them.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;

public class MeData extends TkBaseData {
    /**
     * Starts null, so reading any section through getData() needs a null check when nothing has
     * been set.
     */
    private DataBean data;
    /**
     * Kept as text; nothing in this class parses it as a number or date.
     */
    private String timestamp; // 时间戳

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Static nested, so a DataBean can exist without a MeData; it mixes private fields behind
     * getters and setters with one public field, sign.
     */
    public static class DataBean {
        /**
         * Plain counts; a value of 0 covers both a real zero and a count that was never set.
         */
        private int inMailCount;
        private int couponCount;
        /**
         * Each section below stays null until its setter runs, so callers must check every one
         * separately before reading its fields.
         */
        private OrderBean order;
        private CardBean card;
        private GiftpackageBean giftpackage;
        private OwngiftpackageBean owngiftpackage;
        private TicketBeansBean ticketBeans;
        private AwardBean award;
        /**
         * Public and read or written directly, since no getter or setter exists for it, unlike
         * every other field in this class.
         */
        public Sign sign;

        public int getInMailCount() {
            return inMailCount;
        }

        public void setInMailCount(int inMailCount) {
            this.inMailCount = inMailCount;
        }


        public int getCouponCount() {
            return couponCount;
        }

        public void setCouponCount(int couponCount) {
            this.couponCount = couponCount;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public CardBean getCard() {
            return card;
        }

        public void setCard(CardBean card) {
            this.card = card;
        }

        public GiftpackageBean getGiftpackage() {
            return giftpackage;
        }

        public void setGiftpackage(GiftpackageBean giftpackage) {
            this.giftpackage = giftpackage;
        }

        public TicketBeansBean getTicketBeans() {
            return ticketBeans;
        }

        public void setTicketBeans(TicketBeansBean ticketBeans) {
            this.ticketBeans = ticketBeans;
        }

        public AwardBean getAward() {
            return award;
        }

        public void setAward(AwardBean award) {
            this.award = award;
        }

        public OwngiftpackageBean getOwngiftpackage() {
            return owngiftpackage;
        }

        public void setOwngiftpackage(OwngiftpackageBean owngiftpackage) {
            this.owngiftpackage = owngiftpackage;
        }

        /**
         * 我的礼包
         */
        public static class OwngiftpackageBean {

            /**
             * Compared with GiftpackageBean, this section adds a promotion flag, a stock flag, two
             * toast texts and two int statuses, and names its button label commonButton instead of
             * button.
             */
            private boolean show;
            private boolean limitedTimePromotion;
            private String name;
            private String tips;
            private String commonButton;
            private String batchNo;
            /**
             * Raw status code; no mapping from its values to meanings exists in this class, so any
             * check on it lives with the caller.
             */
            private int giftPackageStatus;
            private String cardId;
            /**
             * Stored on its own; setting it does not touch storeLackToast or stopSaleToast, which
             * are filled and read independently.
             */
            private boolean storeAmple;
            private String storeLackToast;
            private String stopSaleToast;
            /**
             * Another raw int status, independent of giftPackageStatus; the two are never compared
             * or combined here.
             */
            private int purchaseStatus;

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public String getCommonButton() {
                return commonButton;
            }

            public void setCommonButton(String commonButton) {
                this.commonButton = commonButton;
            }

            public String getBatchNo() {
                return batchNo;
            }

            public void setBatchNo(String batchNo) {
                this.batchNo = batchNo;
            }

            public String getCardId() {
                return cardId;
            }

            public void setCardId(String cardId) {
                this.cardId = cardId;
            }

            public boolean isStoreAmple() {
                return storeAmple;
            }

            public void setStoreAmple(boolean storeAmple) {
                this.storeAmple = storeAmple;
            }

            public String getStoreLackToast() {
                return storeLackToast;
            }

            public void setStoreLackToast(String storeLackToast) {
                this.storeLackToast = storeLackToast;
            }

            public String getStopSaleToast() {
                return stopSaleToast;
            }

            public void setStopSaleToast(String stopSaleToast) {
                this.stopSaleToast = stopSaleToast;
            }

            public int getGiftPackageStatus() {
                return giftPackageStatus;
            }

            public void setGiftPackageStatus(int giftPackageStatus) {
                this.giftPackageStatus = giftPackageStatus;
            }

            public int getPurchaseStatus() {
                return purchaseStatus;
            }

            public void setPurchaseStatus(int purchaseStatus) {
                this.purchaseStatus = purchaseStatus;
            }

            public boolean isLimitedTimePromotion() {
                return limitedTimePromotion;
            }

            public void setLimitedTimePromotion(boolean limitedTimePromotion) {
                this.limitedTimePromotion = limitedTimePromotion;
            }
        }

        public static class TicketBeansBean {
            /**
             * A double, so fractional balances keep their decimals; it reads 0.0 until set.
             */
            private double currentCount;

            public double getCurrentCount() {
                return currentCount;
            }

            public void setCurrentCount(double currentCount) {
                this.currentCount = currentCount;
            }
        }

        public static class AwardBean {
            /**
             * Stored as given; no URL check or parsing happens here.
             */
            private String awardUrl;

            public String getAwardUrl() {
                return awardUrl;
            }

            public void setAwardUrl(String awardUrl) {
                this.awardUrl = awardUrl;
            }
        }

        public static class OrderBean {

            /**
             * Four independent counters, each 0 until set; no total is kept, so a sum must be
             * computed by the caller.
             */
            private int toBePaid;
            private int canUse;
            private int toBeEvaluated;
            private int refund;

            public int getCanUse() {
                return canUse;
            }

            public void setCanUse(int canUse) {
                this.canUse = canUse;
            }

            public int getToBePaid() {
                return toBePaid;
            }

            public void setToBePaid(int toBePaid) {
                this.toBePaid = toBePaid;
            }

            public int getToBeEvaluated() {
                return toBeEvaluated;
            }

            public void setToBeEvaluated(int toBeEvaluated) {
                this.toBeEvaluated = toBeEvaluated;
            }

            public int getRefund() {
                return refund;
            }

            public void setRefund(int refund) {
                this.refund = refund;
            }
        }

        public static class CardBean {
            /**
             * Not linked in code to the text fields below, so plusButtonName can be set while this
             * flag is false.
             */
            private boolean plusButtonShow;
            private String plusButtonName;
            private String plusTitle;
            private String plusTips;
            private String plusDesc;

            public String getPlusTitle() {
                return plusTitle;
            }

            public void setPlusTitle(String plusTitle) {
                this.plusTitle = plusTitle;
            }

            public String getPlusTips() {
                return plusTips;
            }

            public void setPlusTips(String plusTips) {
                this.plusTips = plusTips;
            }

            public String getPlusDesc() {
                return plusDesc;
            }

            public void setPlusDesc(String plusDesc) {
                this.plusDesc = plusDesc;
            }

            public boolean isPlusButtonShow() {
                return plusButtonShow;
            }

            public void setPlusButtonShow(boolean plusButtonShow) {
                this.plusButtonShow = plusButtonShow;
            }

            public String getPlusButtonName() {
                return plusButtonName;
            }

            public void setPlusButtonName(String plusButtonName) {
                this.plusButtonName = plusButtonName;
            }
        }

        public static class GiftpackageBean {
            /**
             * Same shape as OwngiftpackageBean minus its promotion, stock, toast and status
             * fields.
             */
            private boolean show;
            private String name;
            private String tips;
            private String button;
            private String batchNo;
            private String cardId;

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public String getButton() {
                return button;
            }

            public void setButton(String button) {
                this.button = button;
            }

            public String getBatchNo() {
                return batchNo;
            }

            public void setBatchNo(String batchNo) {
                this.batchNo = batchNo;
            }

            public String getCardId() {
                return cardId;
            }

            public void setCardId(String cardId) {
                this.cardId = cardId;
            }
        }

        /**
         * 签到
         */
        public static class Sign {
            /**
             * Public fields with no accessors; signState reads false and signStateMsg null until
             * assigned.
             */
            public boolean signState;
            public String signStateMsg;

        }
    }
}
