/*
 * Static helpers that close a Closeable or a Cursor, ignoring null.
 */
package com.iqiyi.statistics.util;

import android.database.Cursor;

import java.io.Closeable;

public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Any exception from close is swallowed.
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        // Skips cursors that are already closed.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
