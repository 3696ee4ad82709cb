/*
 * Groups price-change, coupon and gift-package entries: one DataBean holds a plain price change, a
 * plus-card price change, a coupon group split into valid and invalid lists, and a list of
 * exchangeable gift packages. The selected flag on ValidBean, PriceChangeBean and
 * PlusCardPriceChangeBean is the only state with setters, so a selection is made by flipping those
 * flags on the held beans. Each nested class is Serializable, every field is public, and getters
 * return the stored references.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class OrderPayCouponsListData extends TkBaseData {
    /**
     * Declared with the qualified OrderPayCouponsListData.DataBean, which names the same class as
     * the nested DataBean below.
     */
    public OrderPayCouponsListData.DataBean data;

    public OrderPayCouponsListData.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Each of these four may be null when absent; check before reading their fields.
         */
        public PriceChangeBean priceChange;
        public PlusCardPriceChangeBean plusCardPriceChange;
        public List<GiftPackageToExchangeBean> giftPackageToExchange;
        public CouponBean coupon;

        public PriceChangeBean getPriceChange() {
            return priceChange;
        }

        public PlusCardPriceChangeBean getPlusCardPriceChange() {
            return plusCardPriceChange;
        }

        public List<GiftPackageToExchangeBean> getGiftPackageToExchange() {
            return giftPackageToExchange;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        /**
         * Holds only the two lists, either of which may be null.
         */
        public static class CouponBean implements Serializable {
            /**
             * Valid and invalid coupons use two different classes, so one list cannot hold both
             * kinds; ValidBean adds selected and bossTicket.
             */
            public List<ValidBean> valid;
            public List<InvalidBean> invalid;

            public List<ValidBean> getValid() {
                return valid;
            }

            public List<InvalidBean> getInvalid() {
                return invalid;
            }

            /**
             * Shares its eight other fields with InvalidBean but is a separate class with no
             * common parent, so code handling both must read each class on its own.
             */
            public static class ValidBean implements Serializable {
                public String disCountStr;
                public String displayName;
                public String availableTips;
                public String desc;
                public boolean giftPackage;
                public String displaySubName;
                public String displaySubType;
                /**
                 * Defaults to false; setSelected changes it on the held entry only, and nothing
                 * here clears the flag on other coupons when one is set, so a caller wanting a
                 * single choice must reset the rest.
                 */
                public boolean selected;
                /**
                 * Coupon type is a raw int with no named values in this class.
                 */
                public int couponType;
                /**
                 * bossTicket is a String on ValidBean only, with a getter and no setter.
                 */
                public String bossTicket;

                public String getDisCountStr() {
                    return disCountStr;
                }

                public String getDisplayName() {
                    return displayName;
                }

                public String getAvailableTips() {
                    return availableTips;
                }

                public String getDesc() {
                    return desc;
                }

                public boolean isGiftPackage() {
                    return giftPackage;
                }

                public String getDisplaySubName() {
                    return displaySubName;
                }

                public String getDisplaySubType() {
                    return displaySubType;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                public int getCouponType() {
                    return couponType;
                }

                public String getBossTicket() {
                    return bossTicket;
                }
            }

            /**
             * Has no selected flag or setter, unlike ValidBean.
             */
            public static class InvalidBean implements Serializable {
                public String disCountStr;
                public String displayName;
                public String availableTips;
                public String desc;
                public boolean giftPackage;
                public String displaySubName;
                public String displaySubType;
                public int couponType;

                public String getDisCountStr() {
                    return disCountStr;
                }

                public String getDisplayName() {
                    return displayName;
                }

                public String getAvailableTips() {
                    return availableTips;
                }

                public String getDesc() {
                    return desc;
                }

                public boolean isGiftPackage() {
                    return giftPackage;
                }

                public String getDisplaySubName() {
                    return displaySubName;
                }

                public String getDisplaySubType() {
                    return displaySubType;
                }

                public int getCouponType() {
                    return couponType;
                }
            }
        }

        /**
         * Same shape as PriceChangeBean plus displayLabel and valid; the two are separate classes,
         * so one cannot stand in for the other.
         */
        public static class PlusCardPriceChangeBean implements Serializable {
            public String displayName;
            public String displayLabel;
            public String displaySubName;
            public String disCountDesc;
            public boolean selected;
            public String priceChangeId;
            /**
             * Validity is read through isValid and has no setter; being public it can still be
             * written directly.
             */
            public boolean valid;

            public String getDisplayName() {
                return displayName;
            }

            public String getDisplayLabel() {
                return displayLabel;
            }

            public String getDisplaySubName() {
                return displaySubName;
            }

            public String getDisCountDesc() {
                return disCountDesc;
            }

            public boolean isSelected() {
                return selected;
            }

            public String getPriceChangeId() {
                return priceChangeId;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public boolean isValid() {
                return valid;
            }
        }

        public static class PriceChangeBean implements Serializable {
            public String displayName;
            public String displaySubName;
            public String disCountDesc;
            /**
             * Defaults to false; setSelected toggles it independently of the plus-card bean's own
             * selected flag.
             */
            public boolean selected;
            public String priceChangeId;

            public String getDisplayName() {
                return displayName;
            }

            public String getDisplaySubName() {
                return displaySubName;
            }

            public String getDisCountDesc() {
                return disCountDesc;
            }

            public boolean isSelected() {
                return selected;
            }

            public String getPriceChangeId() {
                return priceChangeId;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        /**
         * Not the same class as DiscountPackageDetailData.DataBean.GiftPackageToExchangeBean,
         * which has a different shape; imports must name the right one.
         */
        public static class GiftPackageToExchangeBean implements Serializable {
            /**
             * couponValue and couponPriceSrc are doubles here, while DiscountPackageDetailData's
             * ExchangeCoupon holds couponValue as a String and couponPriceSrc as an int.
             */
            public double couponValue;
            public String displayName;
            public String availableTips;
            public String desc;
            public String displaySubName;
            public String displaySubType;
            public double couponPriceSrc;
            /**
             * Kept as a String, whereas the exchangeId in DiscountPackageDetailData's
             * ExchangeCoupon is a long.
             */
            public String exchangedDestId;
            public String exchangeTip;

            public double getCouponValue() {
                return couponValue;
            }

            public String getDisplayName() {
                return displayName;
            }

            public String getAvailableTips() {
                return availableTips;
            }

            public String getDesc() {
                return desc;
            }

            public String getDisplaySubName() {
                return displaySubName;
            }

            public String getDisplaySubType() {
                return displaySubType;
            }

            public double getCouponPriceSrc() {
                return couponPriceSrc;
            }

            public String getExchangedDestId() {
                return exchangedDestId;
            }

            public String getExchangeTip() {
                return exchangeTip;
            }
        }
    }
}
