package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's player settings (see PumaPlayer).
 */
public class MctoPlayerSettings {
    public boolean skip_titles;
    public boolean skip_trailer;
    public int subtitle_render;
    public int subtitle_lang;
    public String decoder_type;
    public String extend_info;
}
