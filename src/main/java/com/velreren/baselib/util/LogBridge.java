/*
 * Forwards log text and throwables to a LogSink held in a static field, and does nothing while
 * that field is null. Each method catches Exceptions thrown by the sink or while building the
 * message and prints them, so a failing sink does not throw into the caller.
 */
package com.velreren.baselib.util;

import android.text.TextUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

public class LogBridge {

    private static LogSink sink;

    /**
     * log print
     */
    public static void log(DebugLog.IGetLog getLog) {
        try {
            if (null != sink && getLog != null) {
                // getLog() runs only after the sink check, so the message text is never built when
                // there is no sink to receive it.
                sink.print(getLog.getLog());
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    public static void log(String msg, int level) {
        try {
            // Null or empty messages are skipped, and the level is passed through unchanged.
            if (null != sink && !TextUtils.isEmpty(msg)) {
                sink.print(msg, level);
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    public static void logThrowable(Throwable throwable, String desc) {
        try {
            // Unlike the other methods, this one forwards throwable and desc even when they are
            // null.
            if (null != sink) {
                sink.printThrowable(throwable, desc);
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    public interface LogSink {
        void print(String log);

        void print(String log, int level);

        void printThrowable(Throwable t, String msg);
    }

}
