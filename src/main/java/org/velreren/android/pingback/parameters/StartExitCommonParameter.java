/*
 * Provides the start and exit pingback parameters as a lazily created singleton with no override.
 * Its pingbacks receive exactly the GlobalParameters fields.
 */
package org.velreren.android.pingback.parameters;

import org.velreren.android.pingback.annotations.GetInstance;

public class StartExitCommonParameter extends GlobalParameters {
    /**
     * Volatile, which the double-checked locking below needs.
     */
    private static volatile StartExitCommonParameter sInstance = null;

    @GetInstance
    public static StartExitCommonParameter getInstance() {
        if (null == sInstance) {
            synchronized (StartExitCommonParameter.class) {
                if (null == sInstance) {
                    sInstance = new StartExitCommonParameter();
                }
            }
        }
        return sInstance;
    }

    private StartExitCommonParameter() {
        super();
    }
}
