/*
 * Adds the shared parameters for player pingbacks through a lazily created singleton. It adds only
 * "hu" from the pingback context and leaves every other common field to GlobalParameters. Because
 * of the skip-if-present rule, a "hu" the caller already put on the pingback is kept.
 */
package org.velreren.android.pingback.parameters;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.GetInstance;
import org.velreren.android.pingback.context.PingbackContext;

/**
 * Pingback Player公共入参
 */

public class PlayerCommonParameter extends GlobalParameters {

    /**
     * Volatile, which the double-checked locking in getInstance needs for safe publication.
     */
    private static volatile PlayerCommonParameter sInstance = null;

    @GetInstance
    public static PlayerCommonParameter getInstance() {
        if (null == sInstance) {
            synchronized (PlayerCommonParameter.class) {
                if (null == sInstance) {
                    sInstance = new PlayerCommonParameter();
                }
            }
        }
        return sInstance;
    }

    private PlayerCommonParameter() {
        super();
    }

    @Override
    public boolean appendParameter(Pingback pingback) {
        PingbackContext context = PingbackManager.getPingbackContext();
        // Unlike the ACT and EVT appenders, this one adds no "qyidv2".
        pingback.addParamIfNotContains("hu", context.getHu());

        return super.appendParameter(pingback);
    }

}
