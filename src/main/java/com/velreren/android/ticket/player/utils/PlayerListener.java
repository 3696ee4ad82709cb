package com.velreren.android.ticket.player.utils;

/**
 * Play states that a PlayerController reports to its host.
 */
public interface PlayerListener {

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onComplete();

    /**
     * True when a seek begins, false when it has completed.
     */
    void onProgress(boolean isStarted);

    void onBuffering();
}
