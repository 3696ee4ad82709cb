package com.iqiyi.video.qyplayersdk.player;

/**
 * Play data that can't be played (none, or no album, video or address).
 */
public class IllegalPlayDataException extends Exception {
    public IllegalPlayDataException(String message) {
        super(message);
    }
}
