package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's error for a native player that can't be created (see PumaPlayer).
 */
public class CreatePumaPlayerException extends Exception {
}
