package org.teldetix.video.constants;

/**
 * Where a playback was started from; BASELINE is the player's own start.
 */
public enum FromSource {
    BASELINE
}
