/*
 * Adds the shared query parameters for ACT pingbacks through one lazily created instance. It puts
 * "hu" and "qyidv2" from the pingback context on the pingback, then lets GlobalParameters add the
 * common fields. Every add skips a key that is already present, so values the caller set
 * beforehand are kept.
 */
package org.velreren.android.pingback.parameters;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.GetInstance;
import org.velreren.android.pingback.context.PingbackContext;

/**
 * Pingback ACT公共入参
 */

public class ActCommonParameter extends GlobalParameters {
    /**
     * Volatile, so the double-checked lock in getInstance hands other threads a fully constructed
     * instance.
     */
    private static volatile ActCommonParameter sInstance = null;

    @GetInstance
    public static ActCommonParameter getInstance() {
        if (null == sInstance) {
            synchronized (ActCommonParameter.class) {
                if (null == sInstance) {
                    sInstance = new ActCommonParameter();
                }
            }
        }
        return sInstance;
    }

    private ActCommonParameter() {
        super();
    }

    @Override
    public boolean appendParameter(Pingback pingback) {
        PingbackContext context = PingbackManager.getPingbackContext();
        // These two keys are set before super runs and do not overlap with the keys that super
        // adds.
        pingback.addParamIfNotContains("hu", context.getHu())
                .addParamIfNotContains("qyidv2", context.getQyIdV2());

        return super.appendParameter(pingback);
    }
}
