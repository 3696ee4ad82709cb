package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's P2P settings (see PumaPlayer).
 */
public class MctoPlayerP2PParams {
    public int max_cache_size;
    public int type;
    public int platform;
    public String platform_code;
    public String device_id;
}
