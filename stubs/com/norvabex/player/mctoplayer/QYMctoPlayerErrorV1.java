package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's old error form (see PumaPlayer).
 */
public class QYMctoPlayerErrorV1 {
    public int code;
    public int response_code;
    public String server_code;
}
