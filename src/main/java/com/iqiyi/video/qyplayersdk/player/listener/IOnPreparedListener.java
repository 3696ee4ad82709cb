package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told when the video is prepared.
 */
public interface IOnPreparedListener {

    void onPrepared();
}
