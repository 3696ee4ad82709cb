package com.iqiyi.video.qyplayersdk.player.config;

import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;

/**
 * Told when the player's statistics config changes.
 */
public interface IQYPlayerStatisticsConfigObserver {

    void notifyConfigChanged(QYPlayerStatisticsConfig config);
}
