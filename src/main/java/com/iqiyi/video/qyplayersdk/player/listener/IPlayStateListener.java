package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told when playback is started, paused or stopped on request.
 */
public interface IPlayStateListener {

    void onPaused();

    void onPlaying();

    void onStopped();
}
