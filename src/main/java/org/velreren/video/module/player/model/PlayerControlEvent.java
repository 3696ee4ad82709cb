package org.velreren.video.module.player.model;

/**
 * A control command for the player from the danmaku layer: 234 forward, 235 backward.
 */
public class PlayerControlEvent extends PlayerEvent {
    private int mEventType;

    public PlayerControlEvent(int eventType) {
        super(eventType);
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }
}
