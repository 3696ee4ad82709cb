/*
 * Static helpers that write every message to Android's log under one fixed tag; the variadic
 * methods join their parts with spaces first.
 */
package com.velreren.financesdk.forpay.log;

import android.util.Log;

/**
 * Log of the bank-card pay SDK.
 */
public class ErrorLogger {
    /**
     * Every call logs under this tag, whatever tag argument logInfo gets, so filter the log by
     * FinanceSdk.
     */
    private static final String TAG = "FinanceSdk";

    public static void logInfo(String tag, String message) {
        // The caller's tag becomes a prefix of the message text, for example "Pay started".
        Log.i(TAG, tag + " " + message);
    }

    public static void printStackTrace(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void init() {
        Log.i(TAG, "init");
    }

    public static void debug(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void logDebug(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void log(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void error(Object... parts) {
        Log.e(TAG, join(parts));
    }

    public static void logError(Object... parts) {
        Log.e(TAG, join(parts));
    }

    public static void logException(Throwable e) {
        printStackTrace(e);
    }

    /**
     * Joins the parts with single spaces, for example ("PayPingback", {a=1}) gives "PayPingback
     * {a=1}". A null part prints as "null", and with no parts the result is "".
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (part instanceof Throwable) {
                // A Throwable is expanded to its full stack trace instead of just its toString.
                sb.append(Log.getStackTraceString((Throwable) part));
            } else {
                sb.append(part);
            }
            sb.append(' ');
        }
        // trim drops the trailing separator, and also any leading or trailing whitespace inside
        // the first and last parts.
        return sb.toString().trim();
    }
}
