/*
 * Logs through a replaceable printer, by default to Logcat at info level, with each tag prefixed:
 * the tag "Install" becomes "dycn: Install".
 */
package com.iqiyi.dynamic.component.util;

import android.util.Log;

public class Logger {

    private static LogPrinter printer = new LogcatPrinter();
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String tag, String msg) {
        // Logging is on by default.
        if(isEnabled()) {
            printer.print("dycn: " + tag, msg);
        }
    }

    public interface LogPrinter {
        void print(String tag, String msg);
    }

    public static class LogcatPrinter implements LogPrinter {
        @Override
        public void print(String tag, String msg) {
            Log.i(tag, msg);
        }
    }
}
