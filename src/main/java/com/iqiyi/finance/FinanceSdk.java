/*
 * Holds the app context and hands the caller's listener to SdkConfig, whose getters every request
 * builder reads, so init must run before requests are built.
 */
package com.iqiyi.finance;

import android.content.Context;

import com.iqiyi.finance.config.InitErrorListener;
import com.iqiyi.finance.config.SdkConfig;
import com.iqiyi.finance.log.FinanceLog;

/**
 * 金融sdk管理类
 */
public class FinanceSdk {
    private static class InstanceHolder {
        static final FinanceSdk INSTANCE = new FinanceSdk();
    }

    public static FinanceSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Context context;

    public void init(Context appContext, InitErrorListener listener) {
        // A null listener returns silently and a null context only reports an error; in both cases
        // nothing is stored and logging stays off.
        if (listener == null) {
            return;
        }
        if (appContext == null) {
            listener.onError(appContext, "please init QYFinance first");
            return;
        }
        this.context = appContext;
        SdkConfig.setSdk(listener);
        FinanceLog.enableLogs();
    }


}
