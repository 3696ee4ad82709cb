package com.iqiyi.webcontainer.webview;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * Marks the steps of setting up a container web view in the debug log, to find where a device
 * fails.
 */
public class StatsLogger {
    private static final StatsLogger INSTANCE = new StatsLogger();

    public static StatsLogger getInstance() {
        return INSTANCE;
    }

    public void record(String step) {
        DebugLog.v("QYWebContainer", "step ", step);
    }

    public void logStep(String step) {
        record(step);
    }
}
