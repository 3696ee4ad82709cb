package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's time stamps of a decoded audio block (see PumaPlayer).
 */
public class MctoPlayerAudioMeta {
    public double decode_pts;
    public double clock_pts;
}
