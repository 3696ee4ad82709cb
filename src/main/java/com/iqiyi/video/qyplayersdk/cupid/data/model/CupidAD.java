/*
 * Models one ad for the player: timing, ids, the click-through target, provider, delivery and slot
 * data, a generic creative object of type T, a QR object and negative-feedback categories.
 * Instances are mutable beans filled through setters. equals and hashCode compare nearly every
 * field, including the creative and the feedback list, so two ads match only when their content
 * matches. compareTo orders ads by start time alone, so sorting a list arranges them by ascending
 * startTime.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;

/**
 * Cupid 数据模型
 */
@SuppressWarnings("unused")
public class CupidAD<T> implements Comparable<CupidAD<T>> {
    private int templateType;    /* 广告样式 */

    private int startTime;    /* 广告播放时刻*/

    private int adId;    /* 广告Id */

    private int duration;    /* 广告持续时长 */

    private int clickThroughType;    /*跳转样式 */

    private String clickThroughUrl;    /* 点击跳转地址 */

    private int skippableTime;    /* 跳转按钮出现时刻 */

    private int dspType;    /* 广告ssps */

    private String dspLogo;    /* 广告提供方 logo 地址 */

    private String tunnel;  /* 广告渠道，不同渠道无法共播 */

    private int deliverType;    /* 投放类型 */

    /**
     * equals and hashCode delegate to this object's own equals and hashCode, so two ads holding
     * different creative instances are equal only if T's equals says they are.
     */
    private T creativeObject;

    private String appQipuId;    /* 广告app qipuid */

    private QR qr;

    private CupidClickThroughType adClickType;  /* 本次广告点击类型 */

    private boolean needHideOtherAds;   /* 不受请求的其他广告的影响一直播放*/

    private int type;   /* 播放类型 */

    private int videoType;  /*正片chid*/

    /**
     * acceleratable and cacheCreative are left out of equals, hashCode and toString, so two ads
     * that differ only in them are equal.
     */
    private boolean acceleratable;

    private int adCategory;

    private int cacheCreative;   /* 创意是否需要缓存 */

    private int slotId; /*广告slot id*/

    /**
     * Created empty and never replaced; setFeedbackCategoryDatas only appends to it, so this field
     * is never null.
     */
    private ArrayList<NegativeFeedbackCategoryData> feedbackCategoryDatas = new ArrayList<>();   //卡片点x内容

    private int isShowCard = 0; //是否展示卡片

    private int guideShowDuration = 0; //导流卡片引导连接时长

    private long key;   //要创建到slot里的唯一标识的, 不需创建到slot里的key为0

    private int showDuration;   //展示时长

    private int showInterval;   //展示频率

    private String cardId;  //互动触发卡片时的id，有效性为一次点击

    private int orderItemType = 0;//广告互动形式类型0:默认全局样式，1：暂停样式，2：开屏样式

    public long getKey() {
        return key;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public void setShowInterval(int showInterval) {
        this.showInterval = showInterval;
    }

    public int getShowDuration() {
        return showDuration;
    }

    public void setShowDuration(int showDuration) {
        this.showDuration = showDuration;
    }

    public void setCardId(String id) {
        cardId = id;
    }

    public String getCardId() {
        return cardId;
    }

    public int getOrderItemType() {
        return orderItemType;
    }

    public void setOrderItemType(int itemType) {
        orderItemType = itemType;
    }

    /**
     * Prints most fields for logging; appQipuId, key, slotId, type, adCategory, acceleratable,
     * cacheCreative and the feedback list are not in the text.
     */
    @Override
    public String toString() {
        return "CupidAD{" +
                "templateType=" + templateType +
                ", startTime=" + startTime +
                ", adId=" + adId +
                ", duration=" + duration +
                ", clickThroughType=" + clickThroughType +
                ", clickThroughUrl='" + clickThroughUrl + '\'' +
                ", skippableTime=" + skippableTime +
                ", dspType=" + dspType +
                ", dspLogo='" + dspLogo + '\'' +
                ", needHideOtherAds=" + needHideOtherAds +
                ", tunnel='" + tunnel + '\'' +
                ", deliverType=" + deliverType +
                ", qr=" + qr +
                ", creativeObject=" + creativeObject +
                ", adClickType=" + adClickType +
                ", isShowCard=" + isShowCard +
                ", videoType=" + videoType +
                ", guideShowDuration=" + guideShowDuration +
                ", showInterval = " + showInterval +
                ", showDuration = " + showDuration +
                ", cardId = " + cardId +
                ", orderItemType = " + orderItemType +
                '}';
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getClickThroughType() {
        return clickThroughType;
    }

    public void setClickThroughType(int clickThroughType) {
        this.clickThroughType = clickThroughType;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public T getCreativeObject() {
        return creativeObject;
    }

    public void setCreativeObject(T creativeObject) {
        this.creativeObject = creativeObject;
    }

    public int getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(int deliverType) {
        this.deliverType = deliverType;
    }

    public String getDspLogo() {
        return dspLogo;
    }

    public void setDspLogo(String dspLogo) {
        this.dspLogo = dspLogo;
    }

    public int getDspType() {
        return dspType;
    }

    public void setDspType(int dspType) {
        this.dspType = dspType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isNeedHideOtherAds() {
        return needHideOtherAds;
    }

    public void setNeedHideOtherAds(boolean needHideOtherAds) {
        this.needHideOtherAds = needHideOtherAds;
    }

    public QR getQr() {
        return qr;
    }

    public void setQr(QR qr) {
        this.qr = qr;
    }

    public int getSkippableTime() {
        return skippableTime;
    }

    public void setSkippableTime(int skippableTime) {
        this.skippableTime = skippableTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getTunnel() {
        return tunnel;
    }

    public void setTunnel(String tunnel) {
        this.tunnel = tunnel;
    }

    public CupidClickThroughType getAdClickType() {
        return adClickType;
    }

    public void setAdClickType(CupidClickThroughType adClickType) {
        this.adClickType = adClickType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCacheCreative() {
        return cacheCreative;
    }

    /**
     * Returns this so the call can be chained, but as a raw CupidAD, so chained calls that follow
     * lose the type argument T.
     */
    public CupidAD setCacheCreative(int cache) {
        cacheCreative = cache;
        return this;
    }

    public int getAdCategory() {
        return adCategory;
    }

    public void setAdCategory(int adCategory) {
        this.adCategory = adCategory;
    }

    public int getSlotId() {
        return slotId;
    }

    public void setSlotId(int id) {
        slotId = id;
    }

    public String getAppQipuId(){return appQipuId;}

    public void setAppQipuId(String qipuId){appQipuId = qipuId;}

    public void setVideoType(int type) {videoType = type;}

    public int getVideoType() {return videoType;}

    public boolean isAcceleratable() {
        return acceleratable;
    }

    public void setAcceleratable(boolean acceleratable) {
        this.acceleratable = acceleratable;
    }

    public void setIsShowCard(int isShow) {isShowCard = isShow;}

    public int getIsShowCard() { return isShowCard;}

    public void setGuideShowDuration(int guideDuration) {
        guideShowDuration = guideDuration;
    }

    public int getGuideShowDuration() {
        return guideShowDuration;
    }

    /**
     * Appends rather than replaces: calling it twice with lists of 2 and 3 items leaves 5 entries,
     * and a null list is ignored.
     */
    public void setFeedbackCategoryDatas(ArrayList<NegativeFeedbackCategoryData> feedbackDatas) {
        if (feedbackDatas != null) {
            feedbackCategoryDatas.addAll(feedbackDatas);
        }
    }

    /**
     * Returns the live internal list as a raw ArrayList, so changes made by the caller show up in
     * this ad and in its equals and hashCode.
     */
    public ArrayList getFeedbackDatas() {
        return feedbackCategoryDatas;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a plain CupidAD.
     * Strings and objects are compared null-safely, cardId through StringUtils2.isEqual, and
     * adClickType by reference identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        // Raw cast, so creativeObject is compared by equals without checking that both ads use the
        // same T.
        CupidAD cupidAD = (CupidAD) obj;

        return templateType == cupidAD.templateType && startTime == cupidAD.startTime &&
                adId == cupidAD.adId && duration == cupidAD.duration &&
                clickThroughType == cupidAD.clickThroughType &&
                skippableTime == cupidAD.skippableTime && dspType == cupidAD.dspType &&
                videoType == cupidAD.videoType &&
                needHideOtherAds == cupidAD.needHideOtherAds &&
                deliverType == cupidAD.deliverType && type == cupidAD.type &&
                adCategory == cupidAD.adCategory && slotId == cupidAD.slotId &&
                key == cupidAD.key && isShowCard == cupidAD.isShowCard &&
                guideShowDuration == cupidAD.guideShowDuration &&
                (clickThroughUrl != null ? clickThroughUrl.equals(cupidAD.clickThroughUrl) : cupidAD.clickThroughUrl == null) &&
                (dspLogo != null ? dspLogo.equals(cupidAD.dspLogo) : cupidAD.dspLogo == null) &&
                (tunnel != null ? tunnel.equals(cupidAD.tunnel) : cupidAD.tunnel == null) &&
                (appQipuId != null ? appQipuId.equals(cupidAD.appQipuId) : cupidAD.appQipuId == null) &&
                (qr != null ? qr.equals(cupidAD.qr) : cupidAD.qr == null) &&
                (feedbackCategoryDatas != null ? feedbackCategoryDatas.equals(cupidAD.feedbackCategoryDatas) : cupidAD.feedbackCategoryDatas == null) &&
                (creativeObject != null ? creativeObject.equals(cupidAD.creativeObject) : cupidAD.creativeObject == null) &&
                showInterval == cupidAD.showInterval &&
                showDuration == cupidAD.showDuration &&
                StringUtils2.isEqual(cardId,cupidAD.cardId) &&
                orderItemType == cupidAD.orderItemType &&
                adClickType == cupidAD.adClickType;

    }

    /**
     * Combines the same fields as equals with the usual multiply-by-31 chain, except cardId, which
     * is left out; equal ads still hash alike, and ads that differ only in cardId get the same
     * hash.
     */
    @Override
    public int hashCode() {
        int result = templateType;
        result = 31 * result + startTime;
        result = 31 * result + adId;
        result = 31 * result + duration;
        result = 31 * result + clickThroughType;
        // A null string contributes 0, in line with equals, which treats two nulls as equal.
        result = 31 * result + (clickThroughUrl != null ? clickThroughUrl.hashCode() : 0);
        result = 31 * result + skippableTime;
        result = 31 * result + dspType;
        result = 31 * result + (dspLogo != null ? dspLogo.hashCode() : 0);
        // A boolean has no int value, so it folds in as 1 for true and 0 for false.
        result = 31 * result + (needHideOtherAds ? 1 : 0);
        result = 31 * result + (tunnel != null ? tunnel.hashCode() : 0);
        result = 31 * result + deliverType;
        result = 31 * result + (appQipuId != null ? appQipuId.hashCode() : 0);
        result = 31 * result + (qr != null ? qr.hashCode() : 0);
        result = 31 * result + (creativeObject != null ? creativeObject.hashCode() : 0);
        result = 31 * result + (adClickType != null ? adClickType.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + adCategory;
        result = 31 * result + slotId;
        result = 31 * result + isShowCard;
        result = 31 * result + videoType;
        result = 31 * result + guideShowDuration;
        result = 31 * result + (feedbackCategoryDatas != null ? feedbackCategoryDatas.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XOR-ing its high half onto its low half, as
        // Long.hashCode does; for example, key 1L << 32 gives 1.
        result = 31 * result + (int) (key ^(key >>> 32));
        result = 31 * result + showDuration;
        result = 31 * result + showInterval;
        result = 31 * result + orderItemType;
        return result;
    }

    /**
     * Orders by startTime only, ascending; two ads with the same start time compare as 0 even when
     * equals returns false, so a TreeSet keeps only one of them.
     */
    @Override
    public int compareTo(CupidAD<T> o) {
        return compare(getStartTime(), o.getStartTime());
    }

    /**
     * Spells out the three-way comparison instead of subtracting, so extreme values cannot
     * overflow; for example, compare(5, 3) gives 1 and compare(3, 3) gives 0.
     */
    private int compare(int x, int y) {
        return x < y ? -1 : (x == y ? 0 : 1);
    }

}
