package com.iqiyi.dynamic.component.util;

import android.util.Log;

/**
 * Logs a failure of the component loader, with its stack trace, through Logger.
 */
public class ComponentLog {

    public static void log(Throwable e) {
        Logger.log("ComponentLog", Log.getStackTraceString(e));
    }
}
