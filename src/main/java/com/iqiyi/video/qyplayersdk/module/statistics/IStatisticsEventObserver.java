package com.iqiyi.video.qyplayersdk.module.statistics;

import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;

/**
 * Gets each statistics event of the play (VV, stall, play-duration reporters).
 */
public interface IStatisticsEventObserver {
    void notifyStatisticsEvent(IStatisticsEvent event);
}
