/*
 * A marker event with no data; only its type code tells consumers the host screen has stopped.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

public class ActivityStopStatisticsEvent implements IStatisticsEvent {
    @Override
    public int getStatisticsEventType() {
        return EVENT_ACTIVITY_STOP;
    }

    @Override
    public String toString() {
        return "ActivityStopStatisticsEvent{}";
    }
}
