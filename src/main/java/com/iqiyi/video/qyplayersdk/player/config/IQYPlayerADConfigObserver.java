package com.iqiyi.video.qyplayersdk.player.config;

import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;

/**
 * Told when the player's ad config changes.
 */
public interface IQYPlayerADConfigObserver {

    void notifyConfigChanged(QYPlayerADConfig config);
}
