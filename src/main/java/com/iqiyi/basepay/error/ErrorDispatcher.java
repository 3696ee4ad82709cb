package com.iqiyi.basepay.error;

import com.iqiyi.basepay.log.PayLog;

/**
 * Reports pay errors of the channel SDKs: each one is written to the pay log.
 */
public class ErrorDispatcher {

    public static void report(PayError error) {
        if (error != null) {
            PayLog.logError("PayError", error);
        }
    }
}
