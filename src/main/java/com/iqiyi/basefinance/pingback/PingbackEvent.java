package com.iqiyi.basefinance.pingback;

import com.velreren.financesdk.forpay.pingback.PingbackBuilder;

/**
 * One finance pingback: its key/value pairs, sent through the card-pay SDK's pingback sender.
 */
public class PingbackEvent {
    private final PingbackBuilder builder = new PingbackBuilder();

    public PingbackEvent add(String key, String value) {
        builder.put(key, value);
        return this;
    }

    public void send() {
        builder.send();
    }
}
