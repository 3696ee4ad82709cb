/*
 * Passes SPEED_CHANGED to PlayerEvent as its type and carries the new speed as an int.
 */
package org.velreren.video.module.player.model;

/**
 * The playback speed changed.
 */
public class SpeedChangedEvent extends PlayerEvent {
    private int mSpeed;

    public SpeedChangedEvent(int speed) {
        super(SPEED_CHANGED);
        mSpeed = speed;
    }

    public int getSpeed() {
        return mSpeed;
    }
}
