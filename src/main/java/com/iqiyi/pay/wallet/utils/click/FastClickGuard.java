package com.iqiyi.pay.wallet.utils.click;

/**
 * Drops a second tap that comes within half a second of the last accepted one.
 */
public class FastClickGuard {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void reset() {
        lastClickTime = 0;
    }
}
