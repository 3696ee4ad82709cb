/*
 * Marks the start of the play-info request; it holds no data and reports only the type
 * EVENT_BEGIN_REQUEST_VPLAY to observers.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

/**
 * The play-info (VPlay) request has started.
 */
public class BeginRequestVPlayDetailStatisticsEvent implements IStatisticsEvent {
    @Override
    public int getStatisticsEventType() {
        return EVENT_BEGIN_REQUEST_VPLAY;
    }

    @Override
    public String toString() {
        return "BeginRequestVPlayDetailStatisticsEvent{}";
    }
}
