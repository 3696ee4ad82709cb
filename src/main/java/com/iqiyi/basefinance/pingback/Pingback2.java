package com.iqiyi.basefinance.pingback;

/**
 * Starts a finance pingback with its first pair, usually the event type "t".
 */
public class Pingback2 {

    public static PingbackEvent build(String key, String value) {
        return new PingbackEvent().add(key, value);
    }

    public static PingbackEvent create(String key, String value) {
        return build(key, value);
    }
}
