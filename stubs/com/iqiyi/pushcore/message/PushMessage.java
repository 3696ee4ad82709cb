package com.iqiyi.pushcore.message;

/**
 * Stand-in for the push core's parsed message (host SDK): the payload its handler looks at.
 */
public class PushMessage {
    private final String payload;

    public PushMessage(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
