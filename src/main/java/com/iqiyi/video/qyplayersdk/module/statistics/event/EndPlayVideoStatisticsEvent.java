/*
 * A snapshot of playback when a video ends: player info, current play position, duration and real
 * play duration, tagged with the end-play code. It has the same shape as the activity-pause event
 * but a distinct type, so consumers can tell the two apart.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

public class EndPlayVideoStatisticsEvent implements IStatisticsEvent {

    private PlayerInfo mPlayerInfo;
    private long mCurrentPlayPosition;
    private long mDuration;
    private long mRealPlayDuration;

    public EndPlayVideoStatisticsEvent(PlayerInfo playerInfo, long currentPlayPosition, long duration, long realPlayDuration) {
        mPlayerInfo = playerInfo;
        mCurrentPlayPosition = currentPlayPosition;
        mDuration = duration;
        mRealPlayDuration = realPlayDuration;
    }

    @Override
    public int getStatisticsEventType() {
        return EVENT_END_PLAY_VIDEO;
    }

    public long getCurrentPlayPosition() {
        return mCurrentPlayPosition;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getRealPlayDuration() {
        return mRealPlayDuration;
    }

    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    @Override
    public String toString() {
        // mDuration and mPlayerInfo are omitted, so only the position and the real play duration
        // appear in logs.
        return "EndPlayVideoStatisticsEvent{" +
                "mCurrentPlayPosition=" + mCurrentPlayPosition +
                ", mRealPlayDuration=" + mRealPlayDuration +
                '}';
    }
}
