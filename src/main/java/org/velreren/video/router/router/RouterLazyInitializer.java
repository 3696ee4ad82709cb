/*
 * Same once-only pattern, applied to the default initializer, a RouterTablesInitializer unless
 * reassigned.
 */
package org.velreren.video.router.router;

public final class RouterLazyInitializer {
    private static volatile boolean isInit;

    public static void init() {
        if (RouterInitializerHolder.OPEN && !isInit) {
            synchronized (RouterLazyInitializer.class) {
                if (!isInit && RouterInitializerHolder.initializer != null) {
                    RouterInitializerHolder.initializer.init();
                    // Volatile write publishes completion to the unlocked first check in other
                    // threads.
                    isInit = true;
                }
            }
        }
    }
}
