package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's decoded video picture (see PumaPlayer).
 */
public class MctoPlayerVideoPicture {
}
