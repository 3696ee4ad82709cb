/*
 * Singleton entry point that starts the SDK. Given a context and a config with app info, it fills
 * ConfigStore, then initializes FinanceSdk with an SdkInfoProvider, then ErrorLogger.
 */
package com.velreren.financesdk.forpay.base.config;

import android.content.Context;

import com.iqiyi.finance.FinanceSdk;
import com.velreren.financesdk.forpay.SdkInfoProvider;
import com.velreren.financesdk.forpay.log.ErrorLogger;

public class SdkManager {
    public Context context;

    public static SdkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context, PayConfig appConfig) {
        // A null context makes init a no-op; with a context, appConfig must be non-null, and
        // missing app info stores only the context.
        if (context != null) {
            this.context = context;
            boolean hasAppInfo = appConfig.getAppInfo() != null;
            if (hasAppInfo) {
                ConfigStore.getInstance().init(context, appConfig);
                FinanceSdk.getInstance().init(this.context, new SdkInfoProvider());
                ErrorLogger.init();
            }
        }
    }

    private static class InstanceHolder {
        static final SdkManager INSTANCE = new SdkManager();
    }
}
