/*
 * A value object for a playback snapshot taken when the host screen pauses: player info, current
 * position, total duration and real play duration. It is tagged with the activity-pause type code
 * so a consumer can dispatch on it, and it has no setters.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

public class ActivityPauseStatisticsEvent implements IStatisticsEvent {

    private PlayerInfo mPlayerInfo;
    private long mCurrentPosition;
    private long mDuration;
    private long mRealPlayDuration;

    /**
     * Values are stored as passed; nothing checks that the position lies within the duration or
     * that playerInfo is non-null.
     */
    public ActivityPauseStatisticsEvent(PlayerInfo playerInfo, long currentPosition, long duration, long realPlayDuration) {
        mPlayerInfo = playerInfo;
        mCurrentPosition = currentPosition;
        mDuration = duration;
        mRealPlayDuration = realPlayDuration;
    }

    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    public long getRealPlayDuration() {
        return mRealPlayDuration;
    }

    public long getDuration() {
        return mDuration;
    }

    @Override
    public int getStatisticsEventType() {
        return EVENT_ACTIVITY_PAUSE;
    }

    @Override
    public String toString() {
        // mPlayerInfo is left out, so log output shows only the three numeric values.
        return "ActivityPauseStatisticsEvent{" +
                "mCurrentPosition=" + mCurrentPosition +
                ", mDuration=" + mDuration +
                ", mRealPlayDuration=" + mRealPlayDuration +
                '}';
    }
}
