/*
 * Registry of int codes for each ad kind, plus a mutable holder for one code and a lookup from
 * code to constant name. The codes are sparse, with gaps at 1, 5 to 7, 9, 11, 14, 26, 28 to 31 and
 * 33 to 36, and AD_SLOT_TIP is negative, so the codes cannot be used as array indexes. The holder
 * and the lookup are independent: adTypeToString is static and never reads the instance field.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QYAdType {

    public static final int AD_SLOT_TIP = -2;/*Slot中的Tip*/
    public static final int AD_PRE = 0;/*贴片*/
    public static final int AD_MID = 2;/*中插*/
    public static final int AD_MRAID = 3;/*MRAID广告*/
    public static final int AD_POST = 4;/*后贴*/
    public static final int AD_PAUSE = 8;/*暂停*/
    public static final int AD_CORNER = 10;/*角标*/
    public static final int AD_PRE_DOWNLOAD_APP = 12;/*贴片广告时app下载广告*/
    public static final int AD_APP_RELATED = 13;/*app相关广告*/
    public static final int AD_BANNER = 15;/*banner广告*/
    public static final int AD_MOVIE_TICKET = 16;/*电影票广告*/
    public static final int AD_VIEW_POINT = 17;/*云媒中插广告*/
    public static final int AD_QY_LIVE = 18;/*直播广告*/
    public static final int AD_READ = 19;/*阅读广告*/
    public static final int AD_RENDER = 20;/*视频渲染*/
    public static final int AD_COMMON_OVERLAY = 21; /*常用浮层广告*/
    public static final int AD_COMMON_PAUSE = 22; /*常用暂停广告*/
    public static final int AD_DEFINITION_RATE = 23; /*清晰度广告*/

    public static final int AD_RELATED_IMAGE = 24;/*相关图片广告*/
    public static final int AD_BANNER_CACHE_AD = 25;/*缓存banner广告*/

    public static final int AD_BANNER_EPISODE_AD = 27;/*剧集banner广告*/

    public static final int AD_WHOLE_CORNER_AD = 32;/*全局角标广告*/

    public static final int AD_VIDEO_RELATED = 37; /*视频相关广告*/

    /**
     * This per-instance value is separate from the static constants; an instance that was never
     * set holds 0, which equals AD_PRE.
     */
    private int adType;

    /**
     * A source-only marker with no members or IntDef, so it documents which ints are meant but
     * checks nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ADType{

    }

    public int getAdType() {
        return adType;
    }

    /**
     * There is no range check, so any int, including one with no constant, is stored as given.
     */
    public void setAdType(final int adType) {
        this.adType = adType;
    }

    public static String adTypeToString(int adType){
        // Every declared constant has a case below, so only undeclared codes such as 1 or 26 keep
        // this default.
        String adTypeStr = "AD_UNKNOWN";
        // Case labels must be distinct compile-time constants, so a new code needs an unused
        // number and a new case here, or it will print as AD_UNKNOWN.
        switch (adType){
            case QYAdType.AD_PRE:
                adTypeStr = "AD_PRE";
                break;
            case QYAdType.AD_MID:
                adTypeStr = "AD_MID";
                break;
            case QYAdType.AD_MRAID:
                adTypeStr = "AD_MRAID";
                break;
            case QYAdType.AD_POST:
                adTypeStr = "AD_POST";
                break;
            case QYAdType.AD_PAUSE:
                adTypeStr = "AD_PAUSE";
                break;
            case QYAdType.AD_CORNER:
                adTypeStr = "AD_CORNER";
                break;
            case QYAdType.AD_PRE_DOWNLOAD_APP:
                adTypeStr = "AD_PRE_DOWNLOAD_APP";
                break;
            case QYAdType.AD_APP_RELATED:
                adTypeStr = "AD_APP_RELATED";
                break;
            // The negative code is matched like any other, so -2 gives AD_SLOT_TIP; the order of
            // the cases does not affect the result.
            case QYAdType.AD_SLOT_TIP:
                adTypeStr = "AD_SLOT_TIP";
                break;
            case QYAdType.AD_BANNER:
                adTypeStr = "AD_BANNER";
                break;
            case QYAdType.AD_MOVIE_TICKET:
                adTypeStr = "AD_MOVIE_TICKET";
                break;
            case QYAdType.AD_VIEW_POINT:
                adTypeStr = "AD_VIEW_POINT";
                break;
            case QYAdType.AD_QY_LIVE:
                adTypeStr = "AD_QY_LIVE";
                break;
            case QYAdType.AD_READ:
                adTypeStr = "AD_READ";
                break;
            case QYAdType.AD_RENDER:
                adTypeStr = "AD_RENDER";
                break;
            case QYAdType.AD_COMMON_OVERLAY:
                adTypeStr = "AD_COMMON_OVERLAY";
                break;
            case QYAdType.AD_COMMON_PAUSE:
                adTypeStr = "AD_COMMON_PAUSE";
                break;
            case QYAdType.AD_DEFINITION_RATE:
                adTypeStr = "AD_DEFINITION_RATE";
                break;
            case QYAdType.AD_BANNER_CACHE_AD:
                adTypeStr = "AD_BANNER_CACHE_AD";
                break;
            case QYAdType.AD_RELATED_IMAGE:
                adTypeStr = "AD_RELATED_IMAGE";
                break;
            case QYAdType.AD_VIDEO_RELATED:
                adTypeStr = "AD_VIDEO_RELATED";
                break;
            case QYAdType.AD_BANNER_EPISODE_AD:
                adTypeStr = "AD_BANNER_EPISODE_AD";
                break;
            case QYAdType.AD_WHOLE_CORNER_AD:
                adTypeStr = "AD_WHOLE_CORNER_AD";
                break;
        }
        return adTypeStr;
    }
}
