/*
 * Routes analytics events either to an optional EventSender or, when that sender is absent or
 * declines, to StatDispatcher, which is used only once the initialized flag is set. Both report
 * overloads start duration tracking before queuing the event. Only the overload without a duration
 * then flushes stats for the URL, and only while uploads are enabled. The static flags hold
 * process-wide state that the is* accessors read.
 */
package com.iqiyi.analytics;

import android.content.Context;

import com.iqiyi.statistics.report.EventSender;
import com.iqiyi.statistics.report.StatConfig;
import com.iqiyi.statistics.report.StatDispatcher;

import java.util.concurrent.atomic.AtomicBoolean;

public class Analytics {

    /**
     * An AtomicBoolean lets reads from any thread see the latest value; report checks it before
     * every fallback to StatDispatcher.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private static boolean debug = false;

    private static boolean enabled = true;

    private static boolean uploadEnabled = true;

    public static void report(Context context, String remote, String url, String urlAppend, String info, String extra, String extInfo) {
        // sdk.send runs first, and because of the short-circuit StatDispatcher is reached only
        // when sdk is null or send returns false, and even then only if initialized.
        if ((sdk == null || !sdk.send(context, remote, url, urlAppend, info, extra, extInfo)) && isInitialized()) {
            StatDispatcher.startDurationTracking(context);
            StatDispatcher.reportEvent(context, remote, url, urlAppend, info, extra, extInfo);
            if (isUploadEnabled()) {
                StatDispatcher.flushStatsFor(context, url);
            }
        }
    }

    public static void report(Context context, String remote, String url, String urlAppend, String info, long duration, String extra, String extInfo) {
        // Same fallback rule as the other overload, but no flush follows the queued event.
        if (sdk == null || !sdk.sendWithDuration(context, remote, url, urlAppend, info, duration, extra, extInfo)) {
            if (isInitialized()) {
                StatDispatcher.startDurationTracking(context);
                StatDispatcher.reportEventWithDuration(context, remote, url, urlAppend, info, duration, extra, extInfo);
            }
        }
    }

    public static String getDeviceId(Context context) {
        // Returns StatConfig's session id, which getAppId below does not use; that method reads
        // the stored session id instead.
        return StatConfig.getSessionId(context);
    }

    public static String getAppId(Context context) {
        return StatConfig.getStoredSessionId(context);
    }

    /**
     * Whether the Analytics is initialized.
     */
    public static boolean isInitialized() {
        return initialized.get();
    }

    /**
     * Whether to enable debug mode.
     */
    public static boolean isDebug() {
        return debug;
    }

    public static boolean isUploadEnabled() {
        return uploadEnabled;
    }

    private static EventSender sdk;

}
