package com.velreren.qyreact.utils;

import android.content.Context;

/**
 * The host app's performance monitor for RN pages (set with QYReactPerfMonitor.setMonitor).
 */
public interface IQYReactMonitor {
    void start(String name);

    void end(String name);

    void postStartUpInfo(Context context, boolean success, String bundleVersion, int errorCode, String msg);

    void postBundleDownloadInfo(Context context, String bundleVersion);
}
