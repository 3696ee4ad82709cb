package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Buffer;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.player.state.Stopped;

/**
 * Observes the player state machine; isCareState picks the states it is told of.
 */
public interface IPlayStateObserver {

    String getModule();

    boolean isCareState(BaseState state);

    void onPrepared();

    void onPlaying(Playing state);

    void onPaused(Pause state);

    void onBuffer(Buffer state);

    void onPreloadSuccess();

    void onStop(Stopped state);
}
