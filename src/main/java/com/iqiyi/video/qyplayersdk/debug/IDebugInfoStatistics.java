/*
 * Contract for recording playback events, reading their durations as text or milliseconds, and
 * resetting them.
 */
package com.iqiyi.video.qyplayersdk.debug;

public interface IDebugInfoStatistics {
    void onEvent(DebugEvent playerEvent);

    String retrieveAllEventSpendTime();

    /**
     * 计算播放请求到起播的耗时
     */
    long calculateBeginPlay2StartSpendTimeLong();
    long calculateBeginPlay2PrepareMovieSpendTimeLong();
    void clearStatistics();
}
