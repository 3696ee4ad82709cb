package com.iqiyi.basepay.api.init;

import android.content.Context;

import com.iqiyi.basepay.app.PayContextHolder;

/**
 * Last step of PayManager.init: keeps the application context for the pay screens and helpers.
 */
public class SdkInitializer {

    public static void init(Context context) {
        if (context != null) {
            PayContextHolder.getInstance().context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
    }
}
