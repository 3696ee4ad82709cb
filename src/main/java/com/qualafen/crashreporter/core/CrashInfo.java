/*
 * Lazily created singleton whose deprecated getReport returns the last crash log path from
 * CrashReporter, passing false.
 */
package com.qualafen.crashreporter.core;

public class CrashInfo {
    private static CrashInfo instance;

    private CrashInfo() {
    }

    @Deprecated
    public static synchronized CrashInfo getInstance() {
        if (instance == null) {
            instance = new CrashInfo();
        }
        return instance;
    }

    @Deprecated
    public String getReport() {
        return CrashReporter.getInstance().getLastCrashLogPath(false);
    }
}
