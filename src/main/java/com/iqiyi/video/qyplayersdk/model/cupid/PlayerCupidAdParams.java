/*
 * Plain mutable bundle of ad and video parameters with public fields and no methods; callers fill
 * and read the fields directly. Unset fields keep Java defaults: 0 for ints, false for the boolean
 * and null for strings.
 */
package com.iqiyi.video.qyplayersdk.model.cupid;

/**
 * Intro：视频播放的业务信息
 * 全屏页：100
 * 半屏页：101
 * 热点-全屏页：102
 * 热点-半屏页：103
 * 线外片外投：104
 */
public class PlayerCupidAdParams {

    /**
     * Page-type codes for mCupidFromPageType. 0 marks an unknown page, and 100 to 104 match the
     * pages listed in the class comment.
     */
    public static final int FROM_PAGE_TYPE_UNKNOW = 0;
    public static final int FROM_PAGE_TYPE_FULL_PLAYER = 100;
    public static final int FROM_PAGE_TYPE_HALF_PLAYER = 101;
    public static final int FROM_PAGE_TYPE_HOT_FULL_PLAYER = 102;
    public static final int FROM_PAGE_TYPE_HOT_HALF_PLAYER = 103;
    public static final int FROM_PAGE_TYPE_OUTSITE_PLAYER = 104;

    public int mScaleType;

    /**
     * mIsShowHalf == true ：该流在半屏播放
     * mIsShowHalf == false ：该流在全屏播放
     */
    public boolean mIsShowHalf;

    /**
     * Starts as the unknown page type, 0, until a caller sets one of the codes above.
     */
    public int mCupidFromPageType = FROM_PAGE_TYPE_UNKNOW;

    /**
     * 广告投放类型
     */
    public int mDeliverType;

    /**
     * 包名
     */
    public String mPackageName;

    /**
     * AppIcon
     */
    public String mAppIcon;

    /**
     * App名称
     */
    public String mAppName;

    /**
     * 下载URL
     */
    public String mApkDownloadUrl;

    public String mTitle;

    /**
     * 广告类型
     */
    public int mCupidType;

    /**
     * Cupid 的跳转Url
     */
    public String mCupidClickThroughUrl;
    
    /**
     * 跳转类型
     */
    public int mCupidClickThroughType;

    public String mCupidTunnel;

    public String mQipuId;

    public String mPlaySource;

    public String mVideoTvId;

    public String mVideoAlbumId;


    // ad id
    public int mAdId;

    public String mQiXiuAdType;

    public String mGamaCenterAdType;

    //deeplink
    public String mDeeplink;

    //detail_page
    public String mDetailPage;

    public int mOrderItemType;

    public String mCupidCardId;

}
