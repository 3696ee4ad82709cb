/*
 * Thin wrapper over Logger; enableLogs lowers the threshold so debug messages print.
 */
package com.iqiyi.finance.log;

import android.util.Log;

public class FinanceLog {

    public static void enableLogs() {
        Logger.setLevel(Log.VERBOSE);
    }

    public static void debug(String tag, Object... objects) {
        Logger.print(tag, objects);
    }
}
