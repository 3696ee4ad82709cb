package com.iqiyi.video.qyplayersdk.module.statistics.event;

/**
 * Asks the statistics that a previous play left unsent to go out.
 */
public class SendNotYetUpLoadStatisticsEvent implements IStatisticsEvent {
    @Override
    public int getStatisticsEventType() {
        return EVENT_SEND_NOT_YET_UPLOAD_STATISTICS;
    }

    @Override
    public String toString() {
        return "SendNotYetUpLoadStatisticsEvent{}";
    }
}
