/*
 * Keeps the whole player config and splits it into five parts: control, ad, download, record and
 * statistics. Each part has its own observer type and its own register, unregister and update
 * method. A caller registers an observer for the part it cares about and later unregisters it, or
 * drops every observer at once with unregisterAll. updateQYPlayerConfig replaces the whole config,
 * while the per-part update methods change a single part.
 */
package com.iqiyi.video.qyplayersdk.player.config;

import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerDownloadConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerRecordConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;

/**
 * Holds the player config and tells each registered observer when its part changes.
 */
public interface IQYPlayerConfigRepertory {

    QYPlayerConfig getQYPlayerConfig();

    /**
     * Replaces the config as a whole; to change one part only, use the matching update method
     * further down.
     */
    void updateQYPlayerConfig(QYPlayerConfig qyPlayerConfig);

    void registerCtrlConfigObserver(IQYPlayerCtrlConfigObserver observer);

    void registerADConfigObserver(IQYPlayerADConfigObserver observer);

    void registerDownloadConfigObserver(IQYPlayerDownloadConfigObserver observer);

    void registerPlayerRecordConfigObserver(IQYPlayerRecordConfigObserver observer);

    void registerStaticsConfigObserver(IQYPlayerStatisticsConfigObserver observer);

    void unregisterCtrlConfigObserver(IQYPlayerCtrlConfigObserver observer);

    void unregisterADConfigObserver(IQYPlayerADConfigObserver observer);

    void unregisterDownloadConfigObserver(IQYPlayerDownloadConfigObserver observer);

    void unregisterPlayerRecordConfigObserver(IQYPlayerRecordConfigObserver observer);

    void unregisterStaticsConfigObserver(IQYPlayerStatisticsConfigObserver observer);

    /**
     * Clears the observers of all five kinds in one call, instead of one unregister call per
     * observer.
     */
    void unregisterAll();

    void updateQYPlayerCtrlConfig(QYPlayerControlConfig qyPlayerCtrlConfig);

    void updateQYPlayerAdConfig(QYPlayerADConfig qyPlayerAdConfig);

    void updateQYPlayerDownloadConfig(QYPlayerDownloadConfig qyPlayerDownloadConfig);

    void updatePlayerRecordConfig(QYPlayerRecordConfig qyPlayerRecordConfig);

    void updateQYPlayerStatisticsConfig(QYPlayerStatisticsConfig qyPlayerStatisticsConfig);
}
