/*
 * Declares the ad callbacks that a player host implements: a may-be-blocked notice with a code,
 * queries for pause-ad requests and the ad show policy, readiness of the ad data source,
 * interception of ad UI events, and a download-status query for a pre-roll ad.
 */
package com.iqiyi.video.qyplayersdk.player.listener;

import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;

public interface IAdBusinessListener {

    /**
     * 视频mayBeBlock
     */
    public void onAdMayBeBlocked(int code);

    /**
     * 是否需要请求暂停广告
     */
    public boolean isNeedRequestPauseAds();

    /**
     * 广告ADS类型
     */
    public int getAdShowPolicy();

    /**
     * 广告数据源已准备好
     */
    public void onAdDataSourceReady(QYAdDataSource dataSource);

    /**
     * 是否拦截对UI的事件处理
     * @return false, sdk interface处理
     */
    public boolean onAdUIEvent(int event, PlayerCupidAdParams args);

    /**
     * It has no public modifier, but interface members are implicitly public, so this method is as
     * visible as the others.
     */
    void queryDownloadStatus(CupidAD<PreAD> preADCupidAD);
}
