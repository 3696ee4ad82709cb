/*
 * Keeps start times for duration measurement, one global and one per key, and reports elapsed time
 * through SessionHelper. DurationReportTask carries an end time captured by its creator and
 * records it as the pause time. It reports the end minus the stored start when a start is present.
 * When posted by StatDispatcher, the task runs on TaskExecutor's action thread.
 */
package com.iqiyi.statistics.report;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.statistics.util.CacheStorage;
import com.iqiyi.statistics.util.CodecUtils;
import com.iqiyi.statistics.util.DeviceInfo;
import com.iqiyi.statistics.util.SessionHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TimeTracker {

    private static long globalStartTime = 0L;
    private static Map<String, Long> startTimes = new HashMap();
    private static Set<String> trackedKeys = new HashSet();
    private static boolean enabled = true;
    private static Map<String, Boolean> enabledFlags = new HashMap();

    /**
     * An empty key means the global start. An unknown key reads as 0, which run treats as not
     * started.
     */
    private static long getStartTime(String key) {
        if (TextUtils.isEmpty(key)) {
            return globalStartTime;
        }
        Long time = startTimes.get(key);
        return time == null ? 0L : time.longValue();
    }

    private static void setStartTime(String key, long time) {
        if (TextUtils.isEmpty(key)) {
            globalStartTime = time;
            return;
        }
        startTimes.put(key, Long.valueOf(time));
    }

    static class DurationReportTask implements Runnable {
        private final long startTime;
        private final Context context;
        private final String source;
        private final String key;

        DurationReportTask(long startTime, Context context) {
            this(startTime, context, "");
        }

        DurationReportTask(long startTime, Context context, String source) {
            this(startTime, context, source, "");
        }

        DurationReportTask(long startTime, Context context, String source, String key) {
            this.startTime = startTime;
            this.context = context;
            this.source = source;
            this.key = key;
        }

        @Override
        public void run() {
            // Saved on every run, including runs that report nothing.
            CacheStorage.TimeStorage.savePauseTime(this.context, this.startTime, this.key);
            long start = TimeTracker.getStartTime(this.key);
            if (start != 0) {
                // Example: start 1000 and end 4000 give 3000, in the units of the stored times.
                long duration = this.startTime - start;
                if (!TextUtils.isEmpty(this.source)) {
                    // With a source, the start is cleared to 0, so a second report for the same
                    // key does nothing until a new start is stored. The path without a source
                    // leaves the start in place.
                    TimeTracker.setStartTime(this.key, 0L);
                    SessionHelper.refreshSession(this.context, this.source, this.key, duration);
                    return;
                }
                // Without a source, the name is the last dot-separated segment of
                // DeviceInfo.getActivityName for an Activity, or empty for any other context.
                String name = this.context instanceof Activity
                        ? CodecUtils.lastDotSegment(DeviceInfo.getActivityName((Activity) this.context))
                        : "";
                SessionHelper.refreshSession(this.context, name, this.key, duration);
            }
        }
    }
}
