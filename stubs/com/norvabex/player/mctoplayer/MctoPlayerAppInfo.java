package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's start parameters of one player (see PumaPlayer).
 */
public class MctoPlayerAppInfo {
    public IMctoPlayerHandler handler;
    public IMctoPlayerDataListener data_listener;
    public MctoPlayerSettings settings;
    public String extend_info;
}
