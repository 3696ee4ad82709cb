/*
 * Collects one event's parameters in insertion order and, on send(), writes them to the log as a
 * single info line.
 */
package com.velreren.financesdk.forpay.pingback;

import com.velreren.financesdk.forpay.log.ErrorLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event of the card-pay SDK: its parameters, written by send().
 */
public class PingbackBuilder {
    /**
     * LinkedHashMap keeps the order of first insertion; putting a key again replaces its value but
     * keeps its position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public PingbackBuilder put(String key, String value) {
        // A null or empty key, or a null value, is dropped without notice, while an empty value is
        // kept.
        if (key != null && key.length() > 0 && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public PingbackBuilder param(String key, String value) {
        return put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void send() {
        // Logs the map's toString, for example "PayPingback {a=1, b=2}".
        ErrorLogger.log("PayPingback", params);
    }
}
