package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told of the preloaded next movie: set, started, and the previous one completed.
 */
public interface IPreloadSuccessListener {

    void onPreviousVideoCompletion();

    void onNextVideoPrepareStart();

    void onSetNextMovie();
}
