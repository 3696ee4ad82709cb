/*
 * Runs the held initializer at most once, using a volatile flag checked outside and again inside a
 * class lock; when no initializer is set yet, nothing runs and the flag stays false, so a later
 * call tries again.
 */
package com.iqiyi.passportsdk;

public final class PassportLazyInitializer {

    private static final boolean checkBlock = false;

    private static volatile boolean isInit = false;

    public static void init(boolean showLoading) {
        if (!isInit) {
            if (showLoading) {
                checkBlock();
            }
            synchronized (PassportLazyInitializer.class) {
                if (!isInit && PassportInitializerHolder.initializer != null) {
                    PassportInitializerHolder.initializer.init();
                    isInit = true;
                }
            }
        }
    }

    private static void checkBlock() {
    }
}
