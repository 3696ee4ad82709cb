/*
 * Reports the prepared state with the core type in use and the player info, under the on-prepared
 * code.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

public class OnPreparedStatisticsEvent implements IStatisticsEvent {

    private int mCurrentCoreType;
    private PlayerInfo mPlayerInfo;

    public OnPreparedStatisticsEvent(int currentCoreType, PlayerInfo playerInfo) {
        this.mCurrentCoreType = currentCoreType;
        this.mPlayerInfo = playerInfo;
    }

    public int getCurrentCoreType() {
        return mCurrentCoreType;
    }

    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    @Override
    public int getStatisticsEventType() {
        return EVENT_ONPREPARED;
    }

    @Override
    public String toString() {
        // The string has no fields, so the core type must be read through getCurrentCoreType when
        // tracing.
        return "OnPreparedStatisticsEvent{}";
    }
}
