package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's error form 3 (see PumaPlayer): the code that
 * MctoPlayerError3Adapter maps an MctoPlayerError to, with the response and server codes.
 */
public class MctoPlayerError3 {
    public int code;
    public int response_code;
    public String server_code;
}
