/*
 * Writes formatted info-level lines under one fixed tag through TinkerLog, which passes them to
 * the log implementation Tinker has set.
 */
package com.velreren.qyhotfix.util;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * The hot-fix log, through Tinker's log.
 */
public final class QYLogger {
    private static final String TAG = "QyHotfix";

    private QYLogger() {
    }

    public static void log(String format, Object... args) {
        TinkerLog.i(TAG, format, args);
    }
}
