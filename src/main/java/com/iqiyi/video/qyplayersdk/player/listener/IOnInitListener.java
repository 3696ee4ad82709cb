package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told when the player core has been built.
 */
public interface IOnInitListener {

    void onInitFinish();
}
