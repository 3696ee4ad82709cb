/*
 * Lets the host app plug in one IMonitor that receives business exceptions. reportBizException
 * forwards to it and does nothing until setMonitor has been called.
 */
package org.velreren.video.router.utils;

public final class APMUtils {

    public interface IMonitor {
        void reportBizException(Throwable ex, String aoid);
    }

    /**
     * Holds one process-wide monitor. Any later setMonitor call replaces it, and passing null
     * turns reporting off.
     */
    private static IMonitor sMonitor;

    private APMUtils() {
    }

    public static void setMonitor(IMonitor monitor) {
        sMonitor = monitor;
    }

    public static void reportBizException(Throwable ex, String aoid) {
        if (sMonitor != null) {
            sMonitor.reportBizException(ex, aoid);
        }
    }

}
