package com.velreren.android.ticket.player.utils;

/**
 * Play states that a PlayerController reports to its host (start, pause, resume, stop, complete,
 * seek progress, buffering), and those that PlayerManager reports to the chat card it plays in
 * (playing, paused, completed, error, stopped, buffering, first frame). Every state is optional,
 * so a host overrides only those that its player reports and it acts on.
 */
public interface PlayerListener {

    default void onStart() {
    }

    default void onPause() {
    }

    default void onResume() {
    }

    default void onStop() {
    }

    default void onComplete() {
    }

    /**
     * True when a seek begins, false when it has completed.
     */
    default void onProgress(boolean isStarted) {
    }

    default void onBuffering() {
    }

    default void onPlaying() {
    }

    default void onPaused() {
    }

    default void onCompleted() {
    }

    default void onError() {
    }

    default void onStopped() {
    }

    default void onBufferingChanged(boolean isBuffering) {
    }

    /** the first frame has been drawn */
    default void onRenderStart() {
    }
}
