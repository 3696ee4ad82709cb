package org.teldetix.video.constants;

/**
 * Marks the classes that post the player panel's messages (gestures, taps) to its handler.
 */
public interface PlayerPanelMSG {
}
