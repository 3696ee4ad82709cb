/*
 * Signals that the request for the real play address has begun; it carries no data, only the type
 * code observers switch on.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

/**
 * The real play address request has started.
 */
public class BeginRequestPlayAddressStatisticsEvent implements IStatisticsEvent {
    @Override
    public int getStatisticsEventType() {
        return EVENT_BEGIN_REQUEST_PLAY_ADDRESS;
    }

    @Override
    public String toString() {
        return "BeginRequestPlayAddressStatisticsEvent{}";
    }
}
