package com.velreren.android.ticket.rn.provider;

import android.content.Context;

import com.velreren.qyreact.utils.IQYReactMonitor;

/**
 * All callbacks are empty, so timing, start-up and bundle download reports are dropped.
 */
public class ReactMonitorImpl implements IQYReactMonitor {
    @Override
    public void start(String s) {

    }

    @Override
    public void end(String s) {

    }

    @Override
    public void postStartUpInfo(Context context, boolean b, String s, int i, String s1) {

    }

    @Override
    public void postBundleDownloadInfo(Context context, String s) {

    }
}
