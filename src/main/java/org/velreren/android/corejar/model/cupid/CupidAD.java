/*
 * Generic base for a template ad, where T is the type of its creative payload. It stores the ad's
 * ids, category, slot, click-through settings, timing and delivery data through plain getters and
 * setters. compareTo orders ads by startTime alone, so a sorted list runs from the earliest to the
 * latest start. The static constants are fixed integer codes for player tab and player ad
 * categories. toString prints most fields but omits key, adCategory, slotId, appQipuId and type.
 */
package org.velreren.android.corejar.model.cupid;

import com.iqiyi.video.qyplayersdk.cupid.data.model.QR;
import com.norvabex.cupid.constant.CupidClickThroughType;

/**
 * 模板广告的基类
 */

public class CupidAD<T> implements Comparable<CupidAD<T>> {

    /**
     * These are plain int constants, and nothing here restricts a field to them: setAdCategory and
     * setSlotId accept any int.
     */
    public static final int PLAYER_TAB_CUPID_AD = 4096;
    public static final int PLAYER_TAB_CUPID_AD_DEFAULT_SLOT_ID = 4108;
    public static final int PLAYER_TAB_CATEGORY_CUPID_AD = 4097;
    public static final int PLAYER_TAB_CATEGORY_MOVIE_TICKETS = 4098;
    public static final int PLAYER_TAB_CATEGORY_IS_HOW = 4100;
    public static final int PLAYER_TAB_CATEGORY_BANNER_AD = 4101;
    public static final int PLAYER_TAB_CATEGORY_RENDER_AD = 4102;// render广告
    public static final int PLAYER_TAB_CATEGORY_READ = 4099;
    public static final int PLAYER_CATEGORY_PRE_OR_MID＿AD = 4103;// 前贴or贴片
    public static final int PLAYER_CATEGORY_PAUSE_AD = 4104;// 暂停广告
    public static final int PLAYER_CATEGORY_CORNER_AD = 4105;// corner(角标)广告
    public static final int PLAYER_CATEGORY_VIEW_POINT_AD = 4106;// 观点弹窗广告
    public static final int PLAYER_CATEGORY_COMMON_OVERLAY_AD = 4107;// OVERLAY弹窗广告
    public static final int PAGE_FOCUS_AD= 4109;

    /**
     * Opaque long set through setKey; no other member here reads it, and it takes no part in
     * ordering or toString.
     */
    private long key;
    private int adCategory;//广告类型
    private int adId;// ADID
    /**
     * Two click types are kept side by side, adClickType as an enum value and clickThroughType as
     * a raw int. Each has its own setter, and nothing keeps them in sync.
     */
    private CupidClickThroughType adClickType;//点击类型
    /**
     * The creative payload, whose class is fixed by T; the getter returns it exactly as stored.
     */
    private T creativeObject;
    private int clickThroughType;// 点击类型
    private String clickThroughUrl;// 跳转链接
    private int deliverType;// 下发类型
    private String dspLogo;// dsplogo
    private int dspType;
    private String appQipuId;//应用的qipu id
    private int duration;// 广告时长
    private boolean needHideOtherAds;
    private QR qr;// qr扫码
    private int skippableTime;// 可跳过的时间
    /**
     * The only field compareTo uses, so ads with equal start times compare as 0.
     */
    private int startTime;// 开始时间
    private int templateType;// 模板类型
    private int slotId;//广告位
    private String tunnel;
    private int type;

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

    public int getAdCategory() {
        return adCategory;
    }

    public void setAdCategory(int adCategory) {
        this.adCategory = adCategory;
    }

    public int getSlotId() {
        return slotId;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public String getAppQipuId() {
        return appQipuId;
    }

    public void setAppQipuId(String appQipuId) {
        this.appQipuId = appQipuId;
    }

    @Override
    public String toString() {
        // Builds the text in a fixed field sequence and relies on the toString of qr,
        // creativeObject and adClickType, printing "null" for any that are unset.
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
                '}';
    }

    /**
     * Orders ads ascending by startTime, so an ad starting at 5 sorts before one starting at 10.
     * Equal start times return 0, and because List.sort is stable such ads keep their original
     * relative order. Since other fields are ignored, two different ads can compare as 0.
     */
    @Override
    public int compareTo(CupidAD<T> another) {

        return compare(this.getStartTime(), another.getStartTime());
    }

    /**
     * Returns -1, 0 or 1 by comparing directly instead of subtracting, so a pair such as
     * Integer.MIN_VALUE and a positive value cannot overflow into the wrong sign. For example,
     * compare(3, 7) gives -1.
     */
    private int compare(int lhs, int rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    public void setKey(long key) {
        this.key = key;
    }

    public long getKey() {
        return key;
    }
}
