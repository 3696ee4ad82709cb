/*
 * Contract for reporting ad interactions and ad or coupon displays in the player;
 * GPhoneStatisticsTool implements it with one pingback per call. Seven of the ten methods take
 * isFullScreen, which picks full-screen or half-screen page values. The two coupon methods also
 * take the CouponsData on screen, which that implementation accepts as null.
 */
package com.iqiyi.video.qyplayersdk.cupid.statistics;

import com.iqiyi.video.qyplayersdk.coupons.CouponsData;

/**
 * 播放器广告统计工具类接口
 */
public interface IPlayerStatisticsTool {

    /**
     * 点击广告音量按钮
     */
    void onStatisticAdVolumeButtonClick(boolean isFullScreen, boolean isAdPlaying, int volume);

    /**
     * 点击广告内容
     */
    void onStatisticsClickAdContent(boolean isFullScreen, int orderCode);

    /**
     * 点击广告详情按钮
     */
    void onStatisticAdDetailButtonClick(boolean isFullScreen);

    /**
     * 统计横投广告展示时长
     */
    void onStatisticShowLandAd();

    /**
     * 统计竖投广告展示时长
     */
    void onStatisticShowPortraitAd(String c1, String tvId, String albumId);

    /**
     * 点击观点广告购买
     */
    void onStatisticViewPointAdBuyClick();


    /**
     * Reports a tap on the ad's play/pause control; the implementation sends it as a t=20 click
     * split by screen mode.
     */
    void onStatisticPlayPauseClick(boolean isFullScreen);

    /**
     * 点击广告跳过按钮
     */
    void onStatisticsClickSkip(boolean isFullScreen);


    /**
     * 当优惠券正在展示的时候点击广告跳过按钮的统计
     */
    void onStatisticsClickSkipWhenCouponsShow(CouponsData data, boolean isFullScreen);


    /**
     * 优惠券展示时的统计
     */
    void onStatisticsShowAdCoupons(CouponsData data, boolean isFullScreen);
}
