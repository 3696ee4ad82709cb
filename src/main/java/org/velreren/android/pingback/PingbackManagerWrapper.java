package org.velreren.android.pingback;

import android.content.Context;

import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextHolder;

/**
 * Static pass-through to PingbackManager and PingbackManagerInternal; it keeps no state.
 */
@Deprecated
public class PingbackManagerWrapper {
    private static final String TAG = "PingbackManagerWrapper";

    private PingbackManagerWrapper() {

    }

    /**
     * Start pingback.
     */
    public static void start() {
        PingbackManager.start();
    }

    /**
     * Stop pingback.
     */
    public static void stop() {
        PingbackManager.stop();
    }

    /**
     * Add one pingback, it might be sent immediately, but generally not.
     * DO NOT retain the instance to do anything.
     */
    @Deprecated
    public static void addPingback(final Pingback pingback) {
        // A null pingback throws in debug builds and is otherwise dropped. The instance may be
        // recycled once handed over, so callers must not keep it.
        PingbackManagerInternal.getInstance().addPingback(pingback);
    }

    /**
     * Get current pingback global Context, like Version info.
     *
     * @return PingbackContext instance.
     */
    public static PingbackContext getPingbackContext() {
        return PingbackManagerInternal.getPingbackContext();
    }

    /**
     * Get pingback application Context.
     *
     * @return application Context.
     */
    public static Context getApplicationContext() {
        return PingbackContextHolder.getContext();
    }

}
