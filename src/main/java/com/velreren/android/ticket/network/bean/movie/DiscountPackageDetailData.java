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
        public String coupon;
        public String remainCount;
        public String total;
        public String saveInfoStr;
        public int saveInfo;
        public int originPrice;
        public int salesPrice;
        public String originPriceStr;
        public boolean promotionFlag;
        public String salesPriceStr;
        public String noticeTips;
        public String noticeUrl;
        public String title;
        public String subTitle;
        public String useInstruction;
        public List<DiscountPackageDetailData.DataBean.UseQuestionsBean> useQuestions;
        public String itemTitle;
        public List<DiscountPackageDetailData.DataBean.ItemsBean> items;
        public boolean finish;
        public GiftPackageToExchangeBean giftPackageToExchange;
        public String batchNo;
        public String desc;

        public String getCardId() {
            return cardId;
        }

        public boolean isExpire() {
            return expire;
        }

        public String getCoupon() {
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

        public static class ItemsBean implements Serializable {
        }

        public static class ExchangeCoupon implements Serializable {
            public String payTip;
            public String movieName;
            public String couponValueStr;
            public String limitTip;
            public String movieUrl;
            public String iconUrl;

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

        public static class GiftPackageToExchangeBean implements Serializable {
            public String coupons;
            public String title;
            public String subTitle;
            public String tip;

            public String getCoupons() {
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
