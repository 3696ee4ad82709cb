package com.iqiyi.video.qyplayersdk.module.statistics;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.IVVCollector;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerStatisticsConfigObserver;

import org.teldetix.video.mode.PlayerRate;

/**
 *
 * 负责统计信息的采集、管理和上报的对外接口
 *
 *
 */
public interface IStatistics extends IQYPlayerStatisticsConfigObserver {

    /**
     * Stores a value under an int key. retrieveStatistics reads it back by the same key.
     */
    void updateStatistics(int key, String value);

    String retrieveStatistics(int key);

    void onBeginRequestVPlayDetail();

    void onFetchVPlayDetailSuccess(PlayerInfo playerInfo);

    /**
     * current player start request video stream
     */
    void onBeginRequestPlayAddress();

    /**
     * @param cdnUrl current stream url
     */
    void onFetchRealAddressSuccess(String cdnUrl);

    /**
     * Receives the new rate only. The previous rate is not passed in.
     */
    void onBitRateChanged(PlayerRate newRate);

    void onBeginPlayVideo(boolean isFirstTime);

    /**
     * invoked while video playing ends
     */
    void onEndPlayVideo();

    /**
     * 发送PlayVV
     */
    void sendNotYetUploadStatisticsIfNecessary();

    /**
     * <strong>Before {@link #sendNotYetUploadStatisticsIfNecessary()} be called.</strong>
     *
     * @param collector for collector pre stage to get statistics
     */
    void setVVCollector(IVVCollector collector);


    boolean isReleased();

    void onToggleVR(boolean shouldEnable);

    void release();
}
