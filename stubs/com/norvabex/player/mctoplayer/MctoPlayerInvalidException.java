package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's error for a call on a player that is not initialised (see PumaPlayer).
 */
public class MctoPlayerInvalidException extends Exception {
}
