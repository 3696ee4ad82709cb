/*
 * Holds one process-wide monitor and forwards business exceptions to it; until setMonitor gets a
 * non-null value, reports are dropped without effect.
 */
package org.velreren.video.module.utils;

import android.support.annotation.Keep;

@Keep
public final class APMUtils {
    private APMUtils() {
    }

    private static IMonitor sMonitor;

    public static void setMonitor(IMonitor monitor) {
        sMonitor = monitor;
    }

    public static void reportBizException(Throwable e, String msg) {
        if (sMonitor != null) {
            sMonitor.reportBizException(e, msg);
        }
    }

    @Keep
    public interface IMonitor {
        void reportBizException(Throwable e, String msg);
    }
}
