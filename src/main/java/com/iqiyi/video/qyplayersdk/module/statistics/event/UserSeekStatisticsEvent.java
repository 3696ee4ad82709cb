/*
 * Marks a user seek under the user-seek code, with a flag that is true when the seek is starting
 * and false otherwise.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

public class UserSeekStatisticsEvent implements IStatisticsEvent {

    private boolean mIsSeekStart;

    public UserSeekStatisticsEvent(boolean isSeekStart) {
        this.mIsSeekStart = isSeekStart;
    }

    public boolean isSeekStart() {
        return mIsSeekStart;
    }

    @Override
    public int getStatisticsEventType() {
        return EVENT_USER_SEEK;
    }

    @Override
    public String toString() {
        return "UserSeekStatisticsEvent{" +
                "mIsSeekStart=" + mIsSeekStart +
                '}';
    }
}
