package com.iqiyi.video.qyplayersdk.player.config;

import com.iqiyi.video.qyplayersdk.model.QYPlayerRecordConfig;

/**
 * Told when the player's play record config changes.
 */
public interface IQYPlayerRecordConfigObserver {

    void notifyConfigChanged(QYPlayerRecordConfig config);
}
