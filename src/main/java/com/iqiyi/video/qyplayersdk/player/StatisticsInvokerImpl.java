/*
 * Gives the statistics module read-only access to a QYMediaPlayer. Each query forwards straight to
 * the player supplied at construction. The queries cover position and durations, play and bitrate
 * info, video and render details, the device info and passport adapters, and the core type. The
 * player is dereferenced directly, so it must be non-null for every call. The only state kept is
 * the scheduled task handle, fetched from the player on first request and reused afterwards.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.core.data.model.RenderAndPanoramaInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;

public class StatisticsInvokerImpl implements IStatisticsInvoker {
    /**
     * Set on the first getScheduledAsyncTask call and never refreshed, so every later call returns
     * the same handle.
     */
    private IScheduledAsyncTask mScheduledAsyncTask;
    private QYMediaPlayer mQYMediaPlayer;

    public StatisticsInvokerImpl(QYMediaPlayer qyMediaPlayer) {
        this.mQYMediaPlayer = qyMediaPlayer;
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public long getDuration() {
        return this.mQYMediaPlayer.getDuration();
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public long getCurrentPosition() {
        return this.mQYMediaPlayer.getCurrentPosition();
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public PlayerInfo getPlayerInfo() {
        // Uses the player's nullable getter, so callers must accept null when no play info is
        // present.
        return this.mQYMediaPlayer.getNullablePlayerInfo();
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public IScheduledAsyncTask getScheduledAsyncTask() {
        if (this.mScheduledAsyncTask == null) {
            this.mScheduledAsyncTask = this.mQYMediaPlayer.getScheduledAsyncTask();
        }
        return this.mScheduledAsyncTask;
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public IDeviceInfoAdapter getDeviceInfoAdapter() {
        return this.mQYMediaPlayer.getDeviceInfoAdapter();
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public IPassportAdapter getPassportAdapter() {
        return this.mQYMediaPlayer.getPassportAdapter();
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public BitRateInfo getBitRateInfo() {
        // Also nullable, so callers must handle a missing bitrate.
        return this.mQYMediaPlayer.getNullableBitRateInfo();
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public RenderAndPanoramaInfo getRenderAndPanoramaInfo() {
        return this.mQYMediaPlayer.getRenderAndPanoramaInfo();
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public QYVideoInfo getQYVideoInfo() {
        return this.mQYMediaPlayer.getVideoInfo();
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public int getCurrentCoreType() {
        return this.mQYMediaPlayer.getCurrentCoreType();
    }

    @Override // com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker
    public int getAdDuration() {
        // Ad duration comes back as int, while getDuration and getCurrentPosition return long.
        return this.mQYMediaPlayer.getAdDuration();
    }
}
