package org.velreren.android.pingback.context;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Static store for the context read by PingbackContextEmptyImpl.getContext. It is null until
 * setContext runs, and any later call replaces it.
 */
public final class PingbackContextHolder {
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    /**
     * Initial context holder.
     * Note: Pass application context to avoid context leaking.
     */
    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    private PingbackContextHolder() {
        // no instance
    }

}
