package org.teldetix.video.constants;

/**
 * How much of the player's controls a screen shows: all of them, or the simple set.
 */
public enum PlayerStyle {
    DEFAULT,
    SIMPLE
}
