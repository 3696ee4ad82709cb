/*
 * Maps each IPingbackLogger call one-to-one onto DebugLog, passing the tag and arguments
 * unchanged. The class keeps no state of its own, so its debug flag is DebugLog's global flag.
 */
package org.velreren.android.pingback.baseline.logger;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.pingback.logger.IPingbackLogger;

/** The pingback log written through the app's DebugLog, so it follows the app's debug switch. */
public class BaselinePingbackLogger implements IPingbackLogger {

    @Override
    public void setDebug(boolean debug) {
        // Changes the flag for the whole app, not just for pingback logging.
        DebugLog.setIsDebug(debug);
    }

    @Override
    public boolean isDebug() {
        return DebugLog.isDebug();
    }

    @Override
    public void v(String tag, Object... args) {
        DebugLog.v(tag, args);
    }

    @Override
    public void d(String tag, Object... args) {
        DebugLog.d(tag, args);
    }

    @Override
    public void i(String tag, Object... args) {
        DebugLog.i(tag, args);
    }

    @Override
    public void w(String tag, Object... args) {
        DebugLog.w(tag, args);
    }

    @Override
    public void w(String tag, Throwable throwable) {
        DebugLog.w(tag, throwable);
    }

    /**
     * The Throwable overloads pass the throwable itself rather than wrapping it in varargs.
     */
    @Override
    public void e(String tag, Throwable throwable) {
        DebugLog.e(tag, throwable);
    }

    @Override
    public void e(String tag, Object... args) {
        DebugLog.e(tag, args);
    }
}
