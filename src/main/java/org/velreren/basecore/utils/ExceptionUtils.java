/*
 * Logs throwables to the debug log, reports each one as a business error, and turns stack traces
 * into text. Every printStackTrace overload keeps one order: the message goes to DebugLog when it
 * is non-null, the full trace is printed to standard error only while DebugLog is in debug mode,
 * and reportBizError is then called even if the argument was null. getStackTraceString asks
 * isCausedByUnknownHost which of two ways to build the text.
 */
package org.velreren.basecore.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import org.velreren.android.corejar.debug.DebugLog;

public class ExceptionUtils {
    private static final String TAG = "ExceptionUtils";

    public static void printStackTrace( Exception e ) {
        if (e != null && e.getMessage() != null) {
            DebugLog.d(TAG, e.getMessage());
        }
        if (e != null && DebugLog.isDebug()) {
            e.printStackTrace();
        }
        CommonInteractUtils.reportBizError(e, TAG, TAG, "3", null);
    }

    /**
     * A null or empty tag falls back to TAG for the debug message, but the report below still uses
     * TAG and never the caller's tag.
     */
    public static void printStackTrace(String tag, Exception e) {
        if (e != null && e.getMessage() != null) {
            if (!TextUtils.isEmpty(tag)) {
                DebugLog.d(tag, e.getMessage());
            } else {
                DebugLog.d(TAG, e.getMessage());
            }
        }
        if (e != null && DebugLog.isDebug()) {
            e.printStackTrace();
        }
        CommonInteractUtils.reportBizError(e, TAG, TAG, "3", null);
    }

    public static void printStackTrace( Error e ) {
        if (e != null && e.getMessage() != null) {
            DebugLog.d(TAG, e.getMessage());
        }
        if (e != null && DebugLog.isDebug()) {
            e.printStackTrace();
        }
        CommonInteractUtils.reportBizError(e, TAG, TAG, "3", null);
    }
    
    public static void printStackTrace( Throwable e ) {
        if (e != null && e.getMessage() != null) {
            DebugLog.d(TAG, e.getMessage());
        }
        if (e != null && DebugLog.isDebug()) {
            e.printStackTrace();
        }
        CommonInteractUtils.reportBizError(e, TAG, TAG, "3", null);
    }

    /**
     * Log.getStackTraceString returns an empty string for UnknownHostException chains,
     * so such stack traces are printed directly.
     * @param throwable
     * @return
     */
    public static String getStackTraceString(Throwable throwable) {
        String stackTrace;
        // Null input is not an UnknownHostException chain, so it goes to Log.getStackTraceString,
        // which returns an empty string for null.
        if(isCausedByUnknownHost(throwable)) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            // Flushing before toString makes sure everything written to the PrintWriter has
            // reached the StringWriter.
            pw.flush();
            stackTrace = sw.toString();
        } else {
            stackTrace = Log.getStackTraceString(throwable);
        }
        return stackTrace;
    }

    /**
     * Walks the cause chain until getCause returns null: an IOException whose cause is an
     * UnknownHostException gives true, and null input gives false.
     */
    public static boolean isCausedByUnknownHost(Throwable e) {
        while (e != null) {
            if(e instanceof UnknownHostException) {
                return true;
            } else {
                e = e.getCause();
            }
        }
        return false;
    }
}
