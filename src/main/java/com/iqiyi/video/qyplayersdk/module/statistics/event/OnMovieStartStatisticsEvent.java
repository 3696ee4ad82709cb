/*
 * Carries the data present when a movie starts, under the movie-start code: player info, bit-rate
 * info and an int core type. All three are kept as passed and read back through getters.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;

public class OnMovieStartStatisticsEvent implements IStatisticsEvent {
    private PlayerInfo mPlayerInfo;
    private BitRateInfo mBitRateInfo;
    private int mCoreType;

    public OnMovieStartStatisticsEvent(PlayerInfo playerInfo, BitRateInfo bitRateInfo, int coreType) {
        this.mPlayerInfo = playerInfo;
        this.mBitRateInfo = bitRateInfo;
        this.mCoreType = coreType;
    }

    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    public BitRateInfo getBitRateInfo() {
        return mBitRateInfo;
    }

    public int getCoreType() {
        return mCoreType;
    }

    @Override
    public int getStatisticsEventType() {
        return EVENT_MOVIE_START;
    }

    @Override
    public String toString() {
        // No fields appear in the string, so tracing a start event needs the getters rather than
        // the log line.
        return "OnMovieStartStatisticsEvent{}";
    }
}
