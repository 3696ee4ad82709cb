/*
 * Reports entry into the playing state with two plain ints, a video type and an ad duration, under
 * the playing code.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

public class OnPlayingStatisticsEvent implements IStatisticsEvent {
    private int mVideoType;
    private int mAdDuration;

    /**
     * Both ints are stored unchecked, so zero or negative values pass through unchanged.
     */
    public OnPlayingStatisticsEvent(int videoType, int adDuration) {
        this.mVideoType = videoType;
        this.mAdDuration = adDuration;
    }

    public int getVideoType() {
        return mVideoType;
    }

    public int getAdDuration() {
        return mAdDuration;
    }

    @Override
    public int getStatisticsEventType() {
        return EVENT_PLAYING;
    }

    @Override
    public String toString() {
        return "OnPlayingStatisticsEvent{" +
                "mVideoType=" + mVideoType +
                ", mAdDuration=" + mAdDuration +
                '}';
    }
}
