/*
 * Carries the Pause state the player has just entered, so observers handling EVENT_PAUSED can read
 * details of the pause.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.player.state.Pause;

/**
 * The player paused, with the pause state it is in.
 */
public class OnPausedStatisticsEvent implements IStatisticsEvent {
    private Pause mPauseState;

    public OnPausedStatisticsEvent(Pause pauseState) {
        this.mPauseState = pauseState;
    }

    public Pause getPauseState() {
        return mPauseState;
    }

    @Override
    public int getStatisticsEventType() {
        return EVENT_PAUSED;
    }

    /**
     * toString omits the pause state.
     */
    @Override
    public String toString() {
        return "OnPausedStatisticsEvent{}";
    }
}
