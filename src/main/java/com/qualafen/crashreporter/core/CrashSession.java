/*
 * Process-wide singleton for session state; init stores the context, version and config and stamps
 * the start time, while the deprecated getReport asks CrashReporter for the last crash log path,
 * passing true.
 */
package com.qualafen.crashreporter.core;

import android.content.Context;

import com.qualafen.crashreporter.config.ReporterConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CrashSession {
    private static CrashSession instance;

    private Date startTime;
    private String version;
    private Context context;
    private ReporterConfig config;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

    private CrashSession() {
    }

    public static synchronized CrashSession getInstance() {
        if (instance == null) {
            instance = new CrashSession();
        }
        return instance;
    }

    @Deprecated
    public String getReport() {
        return CrashReporter.getInstance().getLastCrashLogPath(true);
    }

    /**
     * Each call overwrites all four fields, so the start time reflects the latest init; until init
     * runs they stay null.
     */
    public void init(Context context, String version, ReporterConfig config) {
        this.context = context;
        this.version = version;
        this.config = config;
        startTime = new Date();
    }
}
