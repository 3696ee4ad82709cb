/*
 * Implements Tinker's log interface over android.util.Log with a level filter shared by all
 * instances. on() turns an Android priority into the 0–4 scale by subtracting Log.VERBOSE and
 * passes it when it is at least the set level. format applies String.format only when arguments
 * are given.
 */
package com.velreren.qyhotfix.utils;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tinker's log over android.util.Log, from a level on (0 verbose ... 4 error).
 */
public class TinkerLogImpl implements TinkerLog.TinkerLogImp {
    /**
     * Log.VERBOSE is 2, so this starts at 0 and lets everything through.
     */
    private static int level = Log.VERBOSE - 2;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    private static boolean on(int priority) {
        // With the level set to 2, INFO (4 − 2 = 2) and higher pass, while DEBUG (3 − 2 = 1) and
        // VERBOSE are dropped.
        return priority - Log.VERBOSE >= level;
    }

    private static String format(String msg, Object... args) {
        // A message with no arguments is passed through unformatted, so a literal '%' in it cannot
        // break String.format.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    @Override
    public void v(String tag, String msg, Object... args) {
        if (on(Log.VERBOSE)) Log.v(tag, format(msg, args));
    }

    @Override
    public void i(String tag, String msg, Object... args) {
        if (on(Log.INFO)) Log.i(tag, format(msg, args));
    }

    @Override
    public void w(String tag, String msg, Object... args) {
        if (on(Log.WARN)) Log.w(tag, format(msg, args));
    }

    @Override
    public void d(String tag, String msg, Object... args) {
        if (on(Log.DEBUG)) Log.d(tag, format(msg, args));
    }

    @Override
    public void e(String tag, String msg, Object... args) {
        if (on(Log.ERROR)) Log.e(tag, format(msg, args));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        if (on(Log.ERROR)) Log.e(tag, format(format, args), tr);
    }
}
