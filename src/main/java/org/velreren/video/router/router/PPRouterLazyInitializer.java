/*
 * Runs initializerForPaopao once via double-checked locking, only while OPEN is true.
 */
package org.velreren.video.router.router;

public final class PPRouterLazyInitializer {
    private static volatile boolean isInit;

    public static void init() {
        if (RouterInitializerHolder.OPEN && !isInit) {
            synchronized (PPRouterLazyInitializer.class) {
                if (!isInit && RouterInitializerHolder.initializerForPaopao != null) {
                    RouterInitializerHolder.initializerForPaopao.init();
                    // Set only after a normal return, so a null or throwing initializer is retried
                    // on the next call.
                    isInit = true;
                }
            }
        }
    }
}
