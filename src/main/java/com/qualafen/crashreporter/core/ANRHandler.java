package com.qualafen.crashreporter.core;

import java.io.File;

import xcrash.TombstoneManager;

/**
 * Gives the log of the last ANR that xCrash recorded.
 */
public final class ANRHandler {
    private static final ANRHandler INSTANCE = new ANRHandler();

    private ANRHandler() {
    }

    public static ANRHandler getInstance() {
        return INSTANCE;
    }

    /**
     * @return the path of the newest ANR log, or null when there is none
     */
    public String getReport() {
        File[] files = TombstoneManager.d();
        return files.length > 0 ? files[files.length - 1].getAbsolutePath() : null;
    }
}
