/*
 * Describes one discount package: DataBean holds the card id, expiry and finish flags, counts,
 * prices, notice and instruction texts, a question list, an item list, a coupon and a gift package
 * of exchangeable coupons. Nested classes are Serializable with public fields and getters only, so
 * nothing in this class changes a value after filling. Several values come both as a number and as
 * a String, and nothing links the two.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class DiscountPackageDetailData extends TkBaseData {
    public DiscountPackageDetailData.DataBean data;

    public DiscountPackageDetailData.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String cardId;
        public boolean expire;
        public CouponBean coupon;
        /**
         * remainCount and total are Strings, not numbers; parse them before any arithmetic.
         */
        public String remainCount;
        public String total;
        public String saveInfoStr;
        /**
         * saveInfo, originPrice and salesPrice are ints beside their own String forms saveInfoStr,
         * originPriceStr and salesPriceStr; the class derives neither from the other, so number
         * and text can disagree if only one is changed.
         */
        public int saveInfo;
        public int originPrice;
        public int salesPrice;
        public String originPriceStr;
        /**
         * promotionFlag, expire and finish are plain booleans that are false when unset.
         */
        public boolean promotionFlag;
        public String salesPriceStr;
        public String noticeTips;
        /**
         * noticeUrl is a plain String; nothing here checks that it is a valid url.
         */
        public String noticeUrl;
        public String title;
        public String subTitle;
        public String useInstruction;
        /**
         * List of UseQuestionsBean pairs; may be null.
         */
        public List<DiscountPackageDetailData.DataBean.UseQuestionsBean> useQuestions;
        public String itemTitle;
        /**
         * List of ItemsBean entries headed by itemTitle; may be null.
         */
        public List<DiscountPackageDetailData.DataBean.ItemsBean> items;
        public boolean finish;
        /**
         * This GiftPackageToExchangeBean is the nested one below, not the class of the same name
         * in OrderPayCouponsListData.
         */
        public GiftPackageToExchangeBean giftPackageToExchange;
        public String batchNo;
        public String desc;

        public String getCardId() {
            return cardId;
        }

        public boolean isExpire() {
            return expire;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public String getRemainCount() {
            return remainCount;
        }

        public String getTotal() {
            return total;
        }

        public String getSaveInfoStr() {
            return saveInfoStr;
        }

        public int getSaveInfo() {
            return saveInfo;
        }

        public int getOriginPrice() {
            return originPrice;
        }

        public int getSalesPrice() {
            return salesPrice;
        }

        public String getOriginPriceStr() {
            return originPriceStr;
        }

        public boolean isPromotionFlag() {
            return promotionFlag;
        }

        public String getSalesPriceStr() {
            return salesPriceStr;
        }

        public String getNoticeTips() {
            return noticeTips;
        }

        public String getNoticeUrl() {
            return noticeUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getUseInstruction() {
            return useInstruction;
        }

        public List<DiscountPackageDetailData.DataBean.UseQuestionsBean> getUseQuestions() {
            return useQuestions;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public List<DiscountPackageDetailData.DataBean.ItemsBean> getItems() {
            return items;
        }

        public boolean isFinish() {
            return finish;
        }

        public GiftPackageToExchangeBean getGiftPackageToExchange() {
            return giftPackageToExchange;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Each item holds an int count and itemValue, used and expired flags and the usedMovie
         * string; used and expired are separate flags, so both can be true.
         */
        public static class ItemsBean implements Serializable {
            public int count;
            public int itemValue;
            public boolean used;
            public boolean expired;
            public String usedMovie;

            public int getCount() {
                return count;
            }

            public int getItemValue() {
                return itemValue;
            }

            public boolean isUsed() {
                return used;
            }

            public boolean isExpired() {
                return expired;
            }

            public String getUsedMovie() {
                return usedMovie;
            }
        }

        /** The coupon the server applies to the package price. */
        public static class CouponBean implements Serializable {
            /**
             * code, title and displayName are Strings read through getters only.
             */
            public String code;
            public String title;
            public String displayName;

            public String getCode() {
                return code;
            }

            public String getTitle() {
                return title;
            }

            public String getDisplayName() {
                return displayName;
            }
        }

        /**
         * One coupon inside the gift package; it holds status and canExchange, amounts, tip texts,
         * movie and icon urls and a long exchangeId.
         */
        public static class ExchangeCoupon implements Serializable {
            public String payTip;
            public String movieName;
            public String couponValueStr;
            public String limitTip;
            public String movieUrl;
            public String iconUrl;
            /**
             * status is a raw int alongside the canExchange boolean; this class does not tie one
             * to the other.
             */
            public int status;
            public boolean canExchange;
            /**
             * couponPriceSrc is an int and couponValue a String with couponValueStr beside it,
             * unlike the double fields of the same names in OrderPayCouponsListData.
             */
            public int couponPriceSrc;
            public String couponValue;
            /**
             * exchangeId is a long, so ids past the int range fit; reading it into an int would
             * truncate.
             */
            public long exchangeId;
            public String exchangeTip;
            public String tip;

            public int getStatus() {
                return status;
            }

            public boolean isCanExchange() {
                return canExchange;
            }

            public int getCouponPriceSrc() {
                return couponPriceSrc;
            }

            public String getCouponValue() {
                return couponValue;
            }

            public long getExchangeId() {
                return exchangeId;
            }

            public String getExchangeTip() {
                return exchangeTip;
            }

            public String getTip() {
                return tip;
            }

            public String getPayTip() {
                return payTip;
            }

            public String getMovieName() {
                return movieName;
            }

            public String getCouponValueStr() {
                return couponValueStr;
            }

            public String getLimitTip() {
                return limitTip;
            }

            public String getMovieUrl() {
                return movieUrl;
            }

            public String getIconUrl() {
                return iconUrl;
            }
        }

        /**
         * Holds two String fields with getters and no setters.
         */
        public static class UseQuestionsBean implements Serializable {
            public String q;
            public String a;

            public String getQ() {
                return q;
            }

            public String getA() {
                return a;
            }
        }

        /**
         * Groups a title, subTitle and tip with the coupons list of ExchangeCoupon entries.
         */
        public static class GiftPackageToExchangeBean implements Serializable {
            /**
             * May be null or empty; each ExchangeCoupon is read as is.
             */
            public List<ExchangeCoupon> coupons;
            public String title;
            public String subTitle;
            public String tip;

            public List<ExchangeCoupon> getCoupons() {
                return coupons;
            }

            public String getTitle() {
                return title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getTip() {
                return tip;
            }
        }
    }
}
