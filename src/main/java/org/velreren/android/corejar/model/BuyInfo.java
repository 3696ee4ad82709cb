/*
 * Holds the result data for buying a piece of content: result code and message, coupon details,
 * tips, purchase lists, A/B test fields and the areas the content belongs to. Besides the public
 * fields, it offers a few string builders. getAreasStr and getRegionStr join the area list,
 * getTestString assembles and logs the A/B test description, and toString prints a subset of
 * fields for debugging.
 */
package org.velreren.android.corejar.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.velreren.android.corejar.debug.DebugLog;

public class BuyInfo implements Serializable {
    /**
     * Fixed explicitly, so Java serialization does not derive an ID from the class shape; adding
     * or removing fields keeps this value unless it is changed by hand.
     */
    private static final long serialVersionUID = 6785540086164710867L;

    /**
     * Values stored in contentCategory.
     */
    public static final int CONTENT_CATEGORY_ALL_USER_BUY_VIDEO = 1; // 所有用户付费内容
    public static final int CONTENT_CATEGORY_VIP_VIDEO = 2; // 会员视频
    public static final int CONTENT_CATEGORY_USE_COUPON = 3; // 可使用点播券
    public static final int CONTENT_CATEGORY_BUY_VIDEO = 4;  // 单点付费商品

    public BuyCommonData buyCommonData;
    public String code;   // 返回结果
    public String msg;
    public String supportVodCoupon;
    public String couponType;
    public String vodCouponCount;
    public String leftCoupon;
    public String useUrl;
    public String personalTip;
    public String promotionTip;
    public int vipType;
    public String copy;

    public ArrayList<BuyData> mBuyDataList;
    public ArrayList<VipTypeDisplay> vipTypeDisplayArrayList;

    /**
     * Joins getAreaStr() of each entry in contentAreaList with "、" and cuts the final separator;
     * areas "A" and "B" give "A、B". A null or empty list gives "".
     */
    public String getAreasStr() {
        String result = "";
        if (contentAreaList != null) {
            StringBuffer sb = new StringBuffer();
            for (ContentArea area : contentAreaList) {
                sb.append(area.getAreaStr());
                sb.append("、");//加、
            }

            String temp = sb.toString();
            // drop the trailing separator
            result = temp.isEmpty() ? "" : temp.substring(0, temp.length() - 1);
        }

        return result;
    }

    /**
     * Same joining as getAreasStr, but over each area's getRegionStr().
     */
    public String getRegionStr() {
        String result = "";
        if (contentAreaList != null) {
            StringBuffer sb = new StringBuffer();
            for (ContentArea area : contentAreaList) {
                sb.append(area.getRegionStr());
                sb.append("、");//加、
            }

            String temp = sb.toString();
            // drop the trailing separator
            result = temp.isEmpty() ? "" : temp.substring(0, temp.length() - 1);
        }

        return result;
    }

    public String testGroup;
    public String vipTestCode;
    public String groupInfo;

    /**
     * Returns "" unless vipTestCode, testGroup and groupInfo are all non-empty; otherwise builds a
     * string such as "testCode:c1,testGroup:g2,groupInfo:x" and writes it to the log under tag
     * "AB_test" on every call.
     */
    public String getTestString() {
        if (TextUtils.isEmpty(vipTestCode) || TextUtils.isEmpty(testGroup) || TextUtils.isEmpty(groupInfo)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("testCode:").append(vipTestCode).append(",")
                .append("testGroup:").append(testGroup).append(",")
                .append("groupInfo:").append(groupInfo);
        DebugLog.i("AB_test", sb.toString());
        return sb.toString();
    }

    public ArrayList<VipTypeDisplay> getVipTypeDisplayArrayList() {
        return vipTypeDisplayArrayList;
    }

    public NewPromotionTips newPromotionTips;

    public String preSaleFlag;

    public String audioUrl;

    public String pictureUrl;

    public String videoUrl;

    /**
     * 用于标识当前内容是否 视频内容(1) VIP视频(2) 优惠券视频(3)  单点付费视频(4)
     */
    public int contentCategory;

    /**
     * hasValidCoupon true有可用的优惠券: false 无可用的优惠券
     */
    public boolean hasValidCoupon;

    public String vipContentType;
    public ArrayList<ContentArea> contentAreaList;

    public int contentChannel;


    /**
     * Lists only part of the fields; buyCommonData, the tips objects, media URLs, contentCategory
     * and the test fields are left out.
     */
    @Override
    public String toString() {
        return "BuyInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", supportVodCoupon='" + supportVodCoupon + '\'' +
                ", couponType='" + couponType + '\'' +
                ", vodCouponCount='" + vodCouponCount + '\'' +
                ", leftCoupon='" + leftCoupon + '\'' +
                ", useUrl='" + useUrl + '\'' +
                ", personalTip='" + personalTip + '\'' +
                ", promotionTip='" + promotionTip + '\'' +
                ", mBuyDataList=" + mBuyDataList +
                ", vipContentType='" + vipContentType + '\'' +
                ", contentAreaList=" + contentAreaList +
                ", preSaleFlag=" + preSaleFlag +
                "', vipTypeDisplayArrayList=" + vipTypeDisplayArrayList +
                "'}";
    }

    /**
     * Serializable because serializing a BuyInfo also serializes newPromotionTips and its cover
     * when they are set.
     */
    public static class NewPromotionTips implements Serializable {
        public Cover cover;
        public String code;
        public String respCode;
        public String strategyCode;
        public String interfaceCode;
    }

    public static class Cover implements Serializable {
        public String url;
        public String text1;
        public int type;
        public String vipProduct;
        public String fc;
        public String fv;
        public String autoRenew;

        public String coverCode;

    }
}
