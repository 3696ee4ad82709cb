/*
 * Carries the PlayerInfo built from the fetched play info; observers recognise it by
 * EVENT_FETCH_VPLAY_SUCCESS and read the info through getPlayerInfo.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

/**
 * The play info has arrived, with the player info built from it.
 */
public class FetchVPlayDetailSuccessStatisticsEvent implements IStatisticsEvent {
    private PlayerInfo mPlayerInfo;

    /**
     * Stores the reference as given, without a copy, and does not check it for null.
     */
    public FetchVPlayDetailSuccessStatisticsEvent(PlayerInfo playerInfo) {
        this.mPlayerInfo = playerInfo;
    }

    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    @Override
    public int getStatisticsEventType() {
        return EVENT_FETCH_VPLAY_SUCCESS;
    }

    @Override
    public String toString() {
        return "FetchVPlayDetailSuccessStatisticsEvent{}";
    }
}
