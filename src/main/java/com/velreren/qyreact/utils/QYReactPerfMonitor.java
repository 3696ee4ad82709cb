/*
 * Static front for an optional IQYReactMonitor: trace points and startup or bundle download
 * reports are forwarded to the monitor set by setMonitor, and silently dropped while none is set.
 */
package com.velreren.qyreact.utils;

import android.content.Context;

public class QYReactPerfMonitor {
    private static IQYReactMonitor monitor;

    private QYReactPerfMonitor() {
    }

    public static void setMonitor(IQYReactMonitor monitor) {
        QYReactPerfMonitor.monitor = monitor;
    }

    public static void startTrace(String name) {
        if (monitor != null) {
            monitor.start(name);
        }
    }

    public static void endTrace(String name) {//性能点统计
        if (monitor != null) {
            monitor.end(name);
        }
    }

    private static int getInt(boolean b) {
        // Maps a passing check to 0 and a failing one to 1.
        return b ? 0 : 1;
    }

    /**
     * Packs the four flags into a 4-bit code with b1 as the highest bit: b1=true, b2=false,
     * b3=true, b4=false gives 0101 = 5. Nothing is posted when all pass, so the success flag sent
     * is always false.
     */
    public static void postStartUpFail(Context context, String bundleVersion, boolean b1, boolean b2, boolean b3, boolean b4) {
        int errorCode = 0;
        int bit = getInt(b1);
        errorCode = (errorCode | bit) << 1;
        bit = getInt(b2);
        errorCode = (errorCode | bit) << 1;
        bit = getInt(b3);
        errorCode = (errorCode | bit) << 1;
        bit = getInt(b4);
        errorCode = (errorCode | bit);
        if (errorCode != 0) {
            postStartUpInfo(context, bundleVersion, b1 && b2 && b3 && b4, errorCode, "");
        }
    }

    public static void postStartUpSuccess(Context context, String bundleVersion, String msg) {
        postStartUpInfo(context, bundleVersion, true, 0, msg);
    }

    public static void postBundleDownloadInfo(Context context, String bundleVersion) {
        if (monitor != null) {
            monitor.postBundleDownloadInfo(context, bundleVersion);
        }
    }


    private static void postStartUpInfo(Context context, String bundleVersion, boolean success, int errorCode, String msg) {
        if (monitor != null) {
            monitor.postStartUpInfo(context, success, bundleVersion, errorCode, msg);
        }
    }
}
