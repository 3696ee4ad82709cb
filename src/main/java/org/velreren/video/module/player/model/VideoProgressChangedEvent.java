/*
 * Passes PROGRESS_CHANGED to PlayerEvent as its type and carries the new position as a plain int.
 */
package org.velreren.video.module.player.model;

/**
 * The playback position changed.
 */
public class VideoProgressChangedEvent extends PlayerEvent {
    private int mProgress;

    public VideoProgressChangedEvent(int progress) {
        super(PROGRESS_CHANGED);
        mProgress = progress;
    }

    public int getProgress() {
        return mProgress;
    }
}
