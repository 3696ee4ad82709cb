/*
 * Provides the QOS pingback parameters as a lazily created singleton that adds nothing of its own.
 * It inherits appendParameter from GlobalParameters unchanged.
 */
package org.velreren.android.pingback.parameters;

import org.velreren.android.pingback.annotations.GetInstance;

/**
 * Pingback QOS公共入参
 */

public class QosCommonParameter extends GlobalParameters {

    /**
     * Volatile, so the double-checked lock publishes a fully built instance.
     */
    private static volatile QosCommonParameter sInstance = null;

    @GetInstance
    public static QosCommonParameter getInstance() {
        if (null == sInstance) {
            synchronized (QosCommonParameter.class) {
                if (null == sInstance) {
                    sInstance = new QosCommonParameter();
                }
            }
        }
        return sInstance;
    }

    private QosCommonParameter() {
        super();
    }
}
