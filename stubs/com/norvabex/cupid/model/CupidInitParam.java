package com.norvabex.cupid.model;

/**
 * Stand-in for the native ad engine's start settings (see com.norvabex.cupid.Cupid).
 */
public class CupidInitParam {

    public CupidInitParam(int client, int clientType, String cupidUserId, String uaaUserId, String dbPath,
                          String appVersion, int screenWidth, int screenHeight, int dpi, String osVersion,
                          String mobileKey, String userAgent, String extra1, String extra2) {
    }
}
