package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told when the video size changes.
 */
public interface IOnVideoSizeChangedListener {

    void onVideoSizeChanged(int width, int height);
}
