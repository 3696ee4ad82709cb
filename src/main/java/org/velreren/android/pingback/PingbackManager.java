package org.velreren.android.pingback;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.logger.PingbackLog;

/**
 * Static facade with no state of its own; every call goes through the single
 * PingbackManagerInternal instance or the context holder.
 */
public class PingbackManager {
    private static final String TAG = "PingbackManager";

    private PingbackManager() {

    }

    /**
     * Start pingback.
     */
    public static void start() {
        // Wall-clock timing here only feeds the verbose log line; the start work itself is not
        // timed out or limited.
        long startTime = System.currentTimeMillis();
        PingbackManagerInternal.getInstance().startPingback();
        PingbackLog.v(TAG, "PingbackManager start costs: ", String.valueOf(System.currentTimeMillis() - startTime));
    }

    /**
     * Stop pingback.
     */
    public static void stop() {
        PingbackManagerInternal.getInstance().stop();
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

    /**
     * Request the latest configurations.
     */
    public static void updateCloudConfigurations() {
        updateCloudConfigurations(null);
    }

    /**
     * Use the passed in {@code jsonObject} as latest configurations,
     * or request them if it is null.
     *
     * @param jsonObject configurations
     */
    public static void updateCloudConfigurations(JSONObject jsonObject) {
        // A non-null object replaces the local configuration without any network request; null
        // instead triggers a fresh request.
        if (jsonObject != null) {
            CloudControlManager.updateLocal(jsonObject);
        } else {
            CloudControlManager.request();
        }
    }
}
