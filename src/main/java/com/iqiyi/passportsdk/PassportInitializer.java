/*
 * Base for deferred setup: the package-private init simply calls the subclass's realInit.
 */
package com.iqiyi.passportsdk;

public abstract class PassportInitializer {

    private static final String TAG = "LazyInit";

    private static final boolean printTimeCost = false;

    void init() {
        realInit();
    }

    public abstract void realInit();

}
