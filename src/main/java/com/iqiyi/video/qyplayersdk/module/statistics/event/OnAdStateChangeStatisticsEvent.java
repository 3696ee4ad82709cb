/*
 * Reports an ad state change with the CupidAdState object and the ad duration as an int, under the
 * ad-state-change code.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;

public class OnAdStateChangeStatisticsEvent implements IStatisticsEvent {

    private CupidAdState mAdState;
    private int mAdDuration;

    public OnAdStateChangeStatisticsEvent(CupidAdState adState, int adDuration) {
        this.mAdState = adState;
        this.mAdDuration = adDuration;
    }

    public CupidAdState getAdState() {
        return mAdState;
    }

    public int getAdDuration() {
        return mAdDuration;
    }

    @Override
    public int getStatisticsEventType() {
        return EVENT_AD_STATE_CHANGE;
    }

    @Override
    public String toString() {
        // Only mAdDuration is printed; the ad state is left out, so logs cannot show which state
        // change this was.
        return "OnAdStateChangeStatisticsEvent{" +
                "mAdDuration=" + mAdDuration +
                '}';
    }
}
