package com.iqiyi.basepay.api.init;

import android.content.Context;

import com.iqiyi.basepay.app.PayContextHolder;
import com.iqiyi.pay.finance.FinanceModule;

import org.velreren.android.video.pay.PayModule;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Last step of PayManager.init: keeps the application context for the pay screens and helpers, and
 * registers the "pay" module that the player and the router send their pay requests to, and the
 * "finance" module that the router sends wallet pages to.
 */
public class SdkInitializer {

    public static void init(Context context) {
        if (context != null) {
            PayContextHolder.getInstance().context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
        ModuleManager.getInstance().registerModule(PayModule.NAME, PayModule.get());
        ModuleManager.getInstance().registerModule(FinanceModule.NAME, FinanceModule.get());
    }
}
