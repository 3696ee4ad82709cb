/*
 * Sends log messages straight to android.util.Log, one method per level, and puts the file name
 * and line number of the calling code in front of each message. createMessage reads the current
 * thread's stack trace and asks getStackOffset for the first frame whose class lies outside this
 * logger's package, so wrappers in the same package are skipped. All instances share one static
 * DebugSettings object.
 */
package org.velreren.android.corejar.debug;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * android.util.Log based implementation of {@link ILogPrinter}.
 */
@SuppressLint("UseLogDirectly")
public class NormalLogger implements ILogPrinter {

    /**
     * Static, so every NormalLogger returns the same settings object from getSettings.
     */
    private static final DebugSettings SETTINGS = new DebugSettings();

    /**
     * Ignores methodCount and returns this instance, so a call chained after t(...) logs through
     * the same printer with the usual one-frame prefix.
     */
    @Override
    public ILogPrinter t(final int methodCount) {
        return this;
    }

    @Override
    public DebugSettings getSettings() {
        return SETTINGS;
    }

    @Override
    public void d(final String tag, final String msgFormat, final Object... args) {
        Log.d(tag, createMessage(msgFormat, args));
    }

    @Override
    public void e(final String tag, final String msgFormat, final Object... args) {
        // Delegates with a null throwable, so Log.e receives no exception to print.
        e(null , tag, msgFormat, args);
    }

    @Override
    public void e(final Throwable throwable, final String tag, final String msgFormat, final Object... args) {
        Log.e(tag, createMessage(msgFormat, args), throwable);
    }

    @Override
    public void w(final String tag, final String msgFormat, final Object... args) {
        Log.w(tag, createMessage(msgFormat, args));
    }

    @Override
    public void i(final String tag, final String msgFormat, final Object... args) {
        Log.i(tag, createMessage(msgFormat, args));
    }

    @Override
    public void v(final String tag, final String msgFormat, final Object... args) {
        Log.v(tag, createMessage(msgFormat, args));
    }

    @Override
    public void wtf(final String tag, final String msgFormat, final Object... args) {
        Log.wtf(tag, createMessage(msgFormat, args));
    }

    private String createMessage(final String msgFormat, Object... args) {
        final StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        final int stackOffset = getStackOffset(trace);
        String message = "(" + trace[stackOffset].getFileName() + ":"
                + trace[stackOffset].getLineNumber() + ") " + msgFormat;
        // String.format runs only when arguments are given, so a message with no args keeps any
        // '%' as typed instead of parsing it as a format.
        if (args.length != 0) {
            message = String.format(message, args);
        }
        return message;
    }

    // first caller frame outside the logging classes
    private int getStackOffset(final StackTraceElement[] trace) {
        // Starts at 3 to pass over the stack query and this class's own frames. Every frame whose
        // class is in the logging package is skipped too. Returns -1 when no frame
        // qualifies.
        final String loggingPackage = NormalLogger.class.getPackage().getName() + ".";
        for (int i = 3; i < trace.length; i++) {
            if (!trace[i].getClassName().startsWith(loggingPackage)) {
                return i;
            }
        }
        return -1;
    }
}
