package com.velreren.qyapm.agent.android.debug;

import android.util.Log;

/**
 * The agent's own debug trace, written to logcat under one tag.
 */
public class DebugLog {

    private static final String TAG = "QyApm";

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
