package com.iqiyi.basepay.pingback;

import com.iqiyi.basepay.log.PayLog;

/**
 * Pay statistics: one record per finished pay flow, written to the pay log.
 */
public class PingbackManager2 {

    public static void sendStats(String code, String source, String type, String mode, String status,
                                 String channel, String detail) {
        PayLog.log("PayStats", "code=" + code, "source=" + source, "type=" + type, "mode=" + mode,
                "status=" + status, "channel=" + channel, "detail=" + detail);
    }
}
