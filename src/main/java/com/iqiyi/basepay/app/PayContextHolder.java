package com.iqiyi.basepay.app;

import android.content.Context;

/**
 * Holds the application context that the pay SDK was initialised with.
 */
public class PayContextHolder {
    public Context context;

    private static final PayContextHolder INSTANCE = new PayContextHolder();

    public static PayContextHolder getInstance() {
        return INSTANCE;
    }
}
