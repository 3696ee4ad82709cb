package org.velreren.android.bizexception.utils;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * Whether exception reporting runs as a debug build: then reporter and classifier failures are
 * rethrown instead of swallowed. Follows the app's debug log switch.
 */
public final class DebugSwitch {

    private DebugSwitch() {
    }

    public static boolean isDebug() {
        return DebugLog.isDebug();
    }
}
