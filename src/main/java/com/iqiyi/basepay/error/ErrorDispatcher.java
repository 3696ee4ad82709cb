package com.iqiyi.basepay.error;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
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

    /**
     * Handles a pay error code that has its own page: "NotLogin" (the engine's login step) opens
     * the host's login. Returns false for any other code, which the caller then shows.
     */
    public static boolean dispatch(android.app.Activity activity, String errorCode) {
        if ("NotLogin".equals(errorCode) && activity != null) {
            BaseInfoUtils.loginUser(activity, false);
            return true;
        }
        return false;
    }
}
