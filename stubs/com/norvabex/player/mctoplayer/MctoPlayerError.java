package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's error report (see PumaPlayer): business, type and details
 * name the error.
 */
public class MctoPlayerError {
    public int business;
    public int type;
    public String details;
    public String extend_info;
}
