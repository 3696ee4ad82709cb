package com.iqiyi.basepay.api.init;

import android.content.Context;

import com.iqiyi.basepay.app.PayContextHolder;

import org.velreren.android.video.pay.PayModule;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Last step of PayManager.init: keeps the application context for the pay screens and helpers, and
 * registers the "pay" module that the player and the router send their pay requests to.
 */
public class SdkInitializer {

    public static void init(Context context) {
        if (context != null) {
            PayContextHolder.getInstance().context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
        ModuleManager.getInstance().registerModule(PayModule.NAME, PayModule.get());
    }
}
