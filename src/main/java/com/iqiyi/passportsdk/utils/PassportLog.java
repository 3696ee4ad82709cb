package com.iqiyi.passportsdk.utils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.IBaseCore;

import java.util.LinkedList;

/**
 * The SDK's log: printed through the host and kept in a short queue that feedback sends along.
 */
public class PassportLog {

    private static final int MAX_LOGS = 50;
    private static final PassportLog INSTANCE = new PassportLog();
    private final LinkedList<String> logQueue = new LinkedList<>();

    public static PassportLog getInstance() {
        return INSTANCE;
    }

    /**
     * With arguments, message is a format (%s) filled with them.
     */
    public static void d(String tag, String message, Object... args) {
        IBaseCore core = null;
        try {
            core = Passport.basecore();
        } catch (RuntimeException notInitialised) {
            // logging must not fail before the host is set
        }
        if (core != null) {
            String text = args.length == 0 || message == null ? message : String.format(message, args);
            core.printLog(tag, text);
        }
    }

    public synchronized void addLog(String log) {
        logQueue.add(log);
        while (logQueue.size() > MAX_LOGS) {
            logQueue.removeFirst();
        }
    }

    public synchronized LinkedList<String> getLogQueue() {
        return new LinkedList<>(logQueue);
    }

    /**
     * The kept logs, one a line.
     */
    public synchronized String getLogs() {
        StringBuilder logs = new StringBuilder();
        for (String log : logQueue) {
            logs.append(log).append('\n');
        }
        return logs.toString();
    }
}
