package com.iqiyi.video.qyplayersdk.cupid;

/**
 * 播放器观察广告状态变化
 */
public interface IQYAdObservable {
    /**
     * @return 当前ad的持续时间
     */
    long getAdDuration();

    /**
     * 请求暂停广告
     */
    boolean requestPauseAd();

    /**
     * UI事件
     */
    void onAdUIEvent();


    /**
     * 广告状态变化
     */
    int onAdStatusChange();

}
