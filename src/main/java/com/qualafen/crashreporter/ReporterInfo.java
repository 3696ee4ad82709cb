package com.qualafen.crashreporter;

import android.content.Context;

import com.qualafen.crashreporter.config.ReporterConfig;
import com.qualafen.crashreporter.core.CrashReporter;
import com.qualafen.crashreporter.core.CrashSession;

/**
 * The crash reporter as the app sees it: configured once, then started to send what earlier runs
 * left behind.
 */
public final class ReporterInfo {
    /** reports of one kind sent a day at most */
    static final int MAX_DAILY_CRASHES = 10;
    private static final ReporterInfo INSTANCE = new ReporterInfo();
    private ReporterConfig config;

    private ReporterInfo() {
    }

    public static ReporterInfo getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ReporterConfig config) {
        this.config = config;
        CrashSession.getInstance().init(context, config.getAppVersion(), config);
        CrashReporter.getInstance().init(context, MAX_DAILY_CRASHES, config.getLogLimit(), config);
    }

    /** sends the crash logs that wait on disk */
    public void start() {
        CrashReporter.getInstance().startSendingPendingCrashes();
    }

    public ReporterConfig getConfig() {
        return config;
    }

    /** the hot-fix patch the app runs with, "" for none */
    public String getPatchVersion() {
        return com.velreren.qyhotfix.PatchCallbacks.getPatchVersion();
    }

    /** sends the crash log at path now (with the others that wait), if it is still on disk */
    public void uploadLastCrash(String path) {
        if (path != null && new java.io.File(path).exists()) {
            CrashReporter.getInstance().startSendingPendingCrashes();
        }
    }

    public void uploadLastANR(String path) {
        uploadLastCrash(path);
    }
}
