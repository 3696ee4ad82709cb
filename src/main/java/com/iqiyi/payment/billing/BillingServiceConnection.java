/*
 * Completes BillingService setup once the billing service binds. It gives the singleton a
 * main-thread handler, stores the converted binder and builds a BillingHelper with the key for the
 * current mode. It then marks setup successful and starts consuming owned purchases.
 */
package com.iqiyi.payment.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.b.a.a_2;
import com.iqiyi.basepay.api.info.VipInfoUtils2;
import com.iqiyi.basepay.log.PayLog;

class BillingServiceConnection implements ServiceConnection {

    BillingService service;

    @Override
    public void onServiceConnected(ComponentName name, IBinder binderService) {
        PayLog.log("IabService", "onServiceConnected");
        service.handler = new Handler(Looper.getMainLooper());
        service.billingService = a_2.a_3.a(binderService);

        if (VipInfoUtils2.isTwMode()) {
            service.helper = new BillingHelper(service.billingService,service.context.getPackageName(),
                    "BASE64_PUBLIC_KEY_PLACEHOLDER_TW");
        } else {
            service.helper = new BillingHelper(service.billingService,service.context.getPackageName(),
                    "BASE64_PUBLIC_KEY_PLACEHOLDER");
        }

        service.endSetup(true);

        // Runs after endSetup(true) because tryConsumeOwnedPurchase refuses to start until isSetUp
        // is true.
        service.tryConsumeOwnedPurchase();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing only the binder field makes isSetUp false; setupSucceeded keeps its value.
        service.billingService = null;
    }
}
