/*
 * Turns page events into stored statistics messages and triggers uploads. reportEvent and
 * reportEventWithDuration build a DeviceModel on the shared thread pool, typed 3 and 4
 * respectively. sendEvent expands the model into one message per matching report target. It then
 * posts a task that inserts the messages into the analytics store and calls uploadIfNeeded.
 * Duration tracking and host flushes are queued on their own executors.
 */
package com.iqiyi.statistics.report;

import android.content.Context;
import android.os.SystemClock;

import com.iqiyi.analytics.db.dao.AnalyticsDao;
import com.iqiyi.e.statistics.DeviceModel;
import com.iqiyi.e.statistics.QyStatisticsInfo;
import com.iqiyi.statistics.util.CodecUtils;
import com.iqiyi.statistics.util.FeatureSwitch;
import com.iqiyi.statistics.util.StatLog;

import java.util.List;

public class StatDispatcher {

    public static void reportEvent(final Context context, final String eventType, final String vid,
                                   final String pageTitle, final String pageUrl, final String sessionId, final String extra) {
        // Only the application context is captured by the background task, so the caller's
        // Activity is not held while the task waits.
        final Context appContext = context.getApplicationContext();
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                DeviceModel model = StatInfoBuilder.createInfo("3", appContext, "");
                if (model != null) {
                    StatInfoBuilder.setPageInfo(model, eventType, vid, pageTitle, pageUrl);
                    // Replaces the session id that createInfo filled from DeviceInfo with the
                    // caller's, URL-encoded like the other fields.
                    model.sessionId = CodecUtils.urlEncodeUtf8(sessionId);
                    model.extraInfo = CodecUtils.urlEncodeUtf8(extra);
                    StatDispatcher.sendEvent(appContext, model);
                }
            }
        });
    }

    public static void reportEventWithDuration(final Context context, final String eventType, final String vid,
                                               final String pageTitle, final String pageUrl, final long duration, final String sessionId, final String extra) {
        final Context appContext = context.getApplicationContext();
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                DeviceModel model = StatInfoBuilder.createInfo("4", appContext, "");
                if (model != null) {
                    StatInfoBuilder.setPageInfoWithTime(model, eventType, vid, pageTitle, pageUrl, duration);
                    model.sessionId = CodecUtils.urlEncodeUtf8(sessionId);
                    model.extraInfo = CodecUtils.urlEncodeUtf8(extra);
                    StatDispatcher.sendEvent(appContext, model);
                }
            }
        });
    }

    private static void sendEvent(final Context context, DeviceModel model) {
        try {
            final List<QyStatisticsInfo> infos = StatInfoBuilder.buildEventList(context, model);
            // Nothing is posted when no report target accepts the event.
            if (infos != null && !infos.isEmpty()) {
                // Insert and upload run together on the single task thread, after any earlier
                // posted inserts and uploads. Each call creates a new Runnable, so postTask never
                // drops one of these.
                TaskExecutor.postTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AnalyticsDao.getInstance().insert(infos);
                        } catch (Throwable e1) {
                            StatLog.logThrowable(e1);
                        }
                        try {
                            DbUploader.uploadIfNeeded(context);
                        } catch (Exception e2) {
                            StatLog.logThrowable(e2);
                        }
                    }
                });
            }
        } catch (Exception e) {
            StatLog.logThrowable(e);
        }
    }

    public static void startDurationTracking(Context context) {
        // The time is read at call time, not when the task later runs on the action thread, and
        // becomes the end point of the measured duration.
        long time = SystemClock.elapsedRealtime();
        TaskExecutor.postActionTask(new TimeTracker.DurationReportTask(time, context));
    }

    public static void flushStatsFor(final Context context, final String host) {
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Passes false as the second argument here, unlike uploadIfNeeded, and sends a
                    // request with no body to the host's endpoint URL.
                    if (FeatureSwitch.isEnabled(context, false)) {
                        String fullUrl = StatConfig.buildEndpointUrl(host);
                        DbUploader.getUploader().request(fullUrl);
                    }
                } catch (Exception e) {
                    StatLog.logThrowable(e);
                }
            }
        });
    }
}
