package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's stream choice of a movie (see PumaPlayer).
 */
public class MctoPlayerMovieSetting {
    public MctoPlayerVideostream bitstream;
    public MctoPlayerAudioTrackLanguage audiotrack_lang;
}
