/*
 * Adds the shared query parameters for EVT pingbacks through one lazily created instance. It adds
 * "hu" and "qyidv2" from the pingback context, then calls GlobalParameters for the common fields
 * and returns its result. Keys already present on the pingback are left untouched.
 */
package org.velreren.android.pingback.parameters;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.GetInstance;
import org.velreren.android.pingback.context.PingbackContext;

/**
 * Pingback EVT公共入参
 */

public class EvtCommonParameter extends GlobalParameters {
    /**
     * Volatile, so the double-checked locking below is safe to publish across threads.
     */
    private static volatile EvtCommonParameter sInstance = null;

    @GetInstance
    public static EvtCommonParameter getInstance() {
        if (null == sInstance) {
            synchronized (EvtCommonParameter.class) {
                if (null == sInstance) {
                    sInstance = new EvtCommonParameter();
                }
            }
        }
        return sInstance;
    }

    private EvtCommonParameter() {
        super();
    }

    @Override
    public boolean appendParameter(Pingback pingback) {
        PingbackContext context = PingbackManager.getPingbackContext();
        pingback.addParamIfNotContains("hu", context.getHu())
                .addParamIfNotContains("qyidv2", context.getQyIdV2());

        // Returns whatever GlobalParameters returns, which is true in the code shown.
        return super.appendParameter(pingback);
    }
}
