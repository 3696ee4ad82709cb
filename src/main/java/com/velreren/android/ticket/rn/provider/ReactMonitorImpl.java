/*
 * Meets IQYReactMonitor with empty methods, so timing marks, startup results and bundle-download
 * reports are accepted and dropped with no effect.
 */
package com.velreren.android.ticket.rn.provider;

import android.content.Context;

import com.velreren.qyreact.utils.IQYReactMonitor;

public class ReactMonitorImpl implements IQYReactMonitor {
    @Override
    public void start(String name) {

    }

    @Override
    public void end(String name) {

    }

    @Override
    public void postStartUpInfo(Context context, boolean success, String bundleVersion, int errorCode, String msg) {

    }

    @Override
    public void postBundleDownloadInfo(Context context, String bundleVersion) {

    }
}
