package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's decoded audio block (see PumaPlayer).
 */
public class MctoPlayerAudioFormat {
    public int type;
    public byte[] data;
    public int size;
}
