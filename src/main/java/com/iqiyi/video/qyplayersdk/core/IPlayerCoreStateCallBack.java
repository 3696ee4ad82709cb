package com.iqiyi.video.qyplayersdk.core;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;

/**
 * Playback state events that both cores (system and big core) report.
 */
public interface IPlayerCoreStateCallBack {

    void onPrepared();

    void onBufferingUpdate(boolean isStarted);

    void onSeekComplete(long position);

    void onVideoSizeChanged(int width, int height);

    void onCompletion();

    void onError(PlayerError error);

    void onErrorV2(PlayerErrorV2 error);
}
