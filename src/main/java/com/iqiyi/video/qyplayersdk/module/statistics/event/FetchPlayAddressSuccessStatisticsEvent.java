/*
 * Carries the fetched play address to statistics observers, which tell it apart by the type
 * EVENT_FETCH_PLAY_ADDRESS_SUCCESS.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

/**
 * The real play address has arrived.
 */
public class FetchPlayAddressSuccessStatisticsEvent implements IStatisticsEvent {
    private String mPlayAddress;

    public FetchPlayAddressSuccessStatisticsEvent(String playAddress) {
        this.mPlayAddress = playAddress;
    }

    public String getPlayAddress() {
        return mPlayAddress;
    }

    @Override
    public int getStatisticsEventType() {
        return EVENT_FETCH_PLAY_ADDRESS_SUCCESS;
    }

    /**
     * toString leaves the address out, so logs of this event show only the class name.
     */
    @Override
    public String toString() {
        return "FetchPlayAddressSuccessStatisticsEvent{}";
    }
}
