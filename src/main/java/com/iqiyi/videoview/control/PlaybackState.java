/*
 * Read-only view of playback: playing, paused, buffering and completed flags plus position.
 */
package com.iqiyi.videoview.control;

public interface PlaybackState {
    boolean isPlaying();

    boolean isPaused();

    long getPosition();

    boolean isBuffering();

    boolean isCompleted();
}
