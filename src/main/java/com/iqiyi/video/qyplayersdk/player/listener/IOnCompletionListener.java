package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told when the video has played to its end.
 */
public interface IOnCompletionListener {

    void onCompletion();
}
