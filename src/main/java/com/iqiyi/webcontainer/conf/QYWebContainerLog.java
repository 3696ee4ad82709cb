/*
 * Writes debug messages under the one fixed tag "QYWebContainer", followed by the caller's tag and
 * message.
 */
package com.iqiyi.webcontainer.conf;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * The web container's debug log.
 */
public final class QYWebContainerLog {
    private QYWebContainerLog() {
    }

    public static void log(String tag, String msg) {
        DebugLog.d("QYWebContainer", tag, ": ", msg);
    }
}
