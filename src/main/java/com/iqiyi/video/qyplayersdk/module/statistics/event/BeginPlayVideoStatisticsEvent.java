/*
 * Carries the inputs for a begin-play statistic: player info, a duration, whether preloading
 * succeeded, and the device-info and passport adapters. Getters return exactly what the
 * constructor received.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

public class BeginPlayVideoStatisticsEvent implements IStatisticsEvent {
    private PlayerInfo mPlayerInfo;
    private long mDuration;
    private boolean mIsPreloadSuccess;
    /**
     * The adapters are held by reference rather than read up front, so any values a consumer gets
     * from them are read when the consumer calls them, not when this event was built.
     */
    private IDeviceInfoAdapter mDeviceInfoAdapter;
    private IPassportAdapter mPassportAdapter;

    public BeginPlayVideoStatisticsEvent(PlayerInfo playerInfo, long duration, boolean isPreloadSuccess,
            IDeviceInfoAdapter deviceInfoAdapter, IPassportAdapter passportAdapter) {
        this.mPlayerInfo = playerInfo;
        this.mDuration = duration;
        this.mIsPreloadSuccess = isPreloadSuccess;
        this.mDeviceInfoAdapter = deviceInfoAdapter;
        this.mPassportAdapter = passportAdapter;
    }

    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    public long getDuration() {
        return mDuration;
    }

    public boolean isPreloadSuccess() {
        return mIsPreloadSuccess;
    }

    public IDeviceInfoAdapter getDeviceInfoAdapter() {
        return mDeviceInfoAdapter;
    }

    public IPassportAdapter getPassportAdapter() {
        return mPassportAdapter;
    }

    @Override
    public int getStatisticsEventType() {
        return EVENT_BEGIN_PLAY_VIDEO;
    }

    @Override
    public String toString() {
        // No fields are printed, so a log line shows only that the event occurred; the carried
        // values must be read through the getters.
        return "BeginPlayVideoStatisticsEvent{}";
    }
}
