package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told when the movie itself (after any ad) starts.
 */
public interface IOnMovieStartListener {

    void onMovieStart();
}
