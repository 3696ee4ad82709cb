package com.iqiyi.basepay.pingback;

import com.iqiyi.basepay.log.PayLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pay statistics: one record per finished pay flow, written to the pay log. A page event is built
 * with getInstance().put(key, value)... and written by send().
 */
public class PingbackManager2 {
    private final Map<String, String> params = new LinkedHashMap<>();

    public static PingbackManager2 getInstance() {
        return new PingbackManager2();
    }

    public PingbackManager2 put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void send() {
        PayLog.log("PayPingback", params);
    }

    public static void sendStats(String code, String source, String type, String mode, String status,
                                 String channel, String detail) {
        PayLog.log("PayStats", "code=" + code, "source=" + source, "type=" + type, "mode=" + mode,
                "status=" + status, "channel=" + channel, "detail=" + detail);
    }

    /** A cashier load record: step, cashier type, partner and the error ("" when none). */
    public static void sendPingback(String step, String cashierType, String partner, String error) {
        getInstance().put("t", "22").put("step", step).put("cashier_type", cashierType)
                .put("partner", partner).put("error", error).send();
    }
}
