package com.iqiyi.video.qyplayersdk.player.config;

import com.iqiyi.video.qyplayersdk.model.QYPlayerDownloadConfig;

/**
 * Told when the player's download config changes.
 */
public interface IQYPlayerDownloadConfigObserver {

    void notifyConfigChanged(QYPlayerDownloadConfig config);
}
