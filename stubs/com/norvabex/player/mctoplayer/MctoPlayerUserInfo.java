package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's signed-in user (see PumaPlayer).
 */
public class MctoPlayerUserInfo {
    public String user_type;
    public String passport_id;
    public String passport_cookie;
}
