package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told when buffering starts and ends.
 */
public interface IOnBufferingUpdateListener {

    void onBufferingUpdate(boolean isStart);
}
