/*
 * Signals that playback stopped; it carries no data, only the type EVENT_STOPPED.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

/**
 * The player stopped.
 */
public class OnStoppedStatisticsEvent implements IStatisticsEvent {
    @Override
    public int getStatisticsEventType() {
        return EVENT_STOPPED;
    }

    @Override
    public String toString() {
        return "OnStoppedStatisticsEvent{}";
    }
}
