/*
 * Query interface that statistics code uses to read the current player's state. It exposes
 * playback item data, bit rate, the device-info and passport adapters, position and durations,
 * render info, the scheduled task runner and the active core type.
 */
package com.iqiyi.video.qyplayersdk.module.statistics;

import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.core.data.model.RenderAndPanoramaInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;

/**
 *播放打点对外接口，提供播放器内部信息
 */
public interface IStatisticsInvoker {

    PlayerInfo getPlayerInfo();

    QYVideoInfo getQYVideoInfo();

    BitRateInfo getBitRateInfo();

    IDeviceInfoAdapter getDeviceInfoAdapter();

    IPassportAdapter getPassportAdapter();

    long getCurrentPosition();

    long getDuration();

    int getAdDuration();

    /**
     * PlayDurationRecord reads getRenderEffect from this result each time it starts movie time, to
     * decide whether VR time starts too.
     */
    RenderAndPanoramaInfo getRenderAndPanoramaInfo();

    IScheduledAsyncTask getScheduledAsyncTask();

    int getCurrentCoreType();

}
