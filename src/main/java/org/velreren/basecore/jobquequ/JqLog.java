package org.velreren.basecore.jobquequ;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * Log of the job queue; formats its messages only while DebugLog is on.
 */
public class JqLog {
    private static final String TAG = "JobQueue";

    public static boolean isDebugEnabled() {
        return DebugLog.isDebug();
    }

    public static void d(String text, Object... args) {
        if (isDebugEnabled()) {
            DebugLog.d(TAG, String.format(text, args));
        }
    }

    public static void e(Throwable t, String text, Object... args) {
        if (isDebugEnabled()) {
            DebugLog.e(TAG, String.format(text, args) + ": " + t);
        }
    }
}
