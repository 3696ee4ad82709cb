/*
 * Immutable holder for the paid-content response attached to a live message; the constructor sets
 * all four values and there are no setters.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import java.io.Serializable;

/**
 * The paid-content answer that comes with a live message: codes and the raw boss info.
 */
public class BossInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final int code;
    private final int responseCode;
    /**
     * serverCode is a String while code and responseCode are ints, so compare it with equals, not
     * ==.
     */
    private final String serverCode;
    /**
     * The raw boss info text, kept as received; nothing here parses it.
     */
    private final String bossInfo;

    public BossInfo(int code, int responseCode, String serverCode, String bossInfo) {
        this.code = code;
        this.responseCode = responseCode;
        this.serverCode = serverCode;
        this.bossInfo = bossInfo;
    }

    public int getCode() {
        return code;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getBossInfo() {
        return bossInfo;
    }
}
