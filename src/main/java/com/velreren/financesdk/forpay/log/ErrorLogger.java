package com.velreren.financesdk.forpay.log;

import android.util.Log;

/**
 * Log of the bank-card pay SDK.
 */
public class ErrorLogger {
    private static final String TAG = "FinanceSdk";

    public static void logInfo(String tag, String message) {
        Log.i(TAG, tag + " " + message);
    }

    public static void printStackTrace(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
