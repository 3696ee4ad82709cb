package org.velreren.android.corejar.debug;

/** A printer of debug log lines: messages are format strings with their arguments. */
public interface ILogPrinter {
    ILogPrinter t(int methodCount);

    DebugSettings getSettings();

    void d(String tag, String msgFormat, Object... args);

    void e(String tag, String msgFormat, Object... args);

    void e(Throwable throwable, String tag, String msgFormat, Object... args);

    void w(String tag, String msgFormat, Object... args);

    void i(String tag, String msgFormat, Object... args);

    void v(String tag, String msgFormat, Object... args);

    void wtf(String tag, String msgFormat, Object... args);
}
