/*
 * Tagged logging for the pingback library at levels verbose through error, plus a debug switch.
 */
package org.velreren.android.pingback.logger;

public interface IPingbackLogger {
    void setDebug(boolean debug);

    boolean isDebug();

    void v(String tag, Object... args);

    void d(String tag, Object... args);

    void i(String tag, Object... args);

    void w(String tag, Object... args);

    void w(String tag, Throwable throwable);

    void e(String tag, Throwable throwable);

    void e(String tag, Object... args);
}
