/*
 * Logcat-backed sink: write emits at error priority under a fixed tag, but only while the level
 * field equals Log.WARN.
 */
package com.velreren.qyapm.agent.android.logger;

import android.util.Log;

public class LogcatSink implements LogSink {

    private int level;

    public LogcatSink() {
        level = Log.DEBUG;
    }

    @Override
    public void write(String message) {
        if (level == Log.WARN) {
            Log.e("qyapm-agent", message);
        }
    }
}
