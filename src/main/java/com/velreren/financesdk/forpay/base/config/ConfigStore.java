/*
 * Process-wide singleton, created lazily by the holder class on the first getInstance call. It
 * keeps the context and the two info objects copied from a PayConfig.
 */
package com.velreren.financesdk.forpay.base.config;

import android.content.Context;

import com.velreren.financesdk.forpay.base.config.info.PayBaseInfo;
import com.velreren.financesdk.forpay.base.config.info.PingbackInfo;

/**
 * Holds the configs.
 */
public class ConfigStore {
    public Context context;
    private PayBaseInfo appInfo;
    private PingbackInfo deviceInfo;

    public static ConfigStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ConfigStore() {

    }

    /**
     * The getters return null until this runs, and a later call replaces all three values;
     * payConfig must be non-null.
     */
    public void init(Context context, PayConfig payConfig) {
        this.context = context;
        appInfo = payConfig.getAppInfo();
        deviceInfo = payConfig.getDeviceInfo();
    }

    public PayBaseInfo getAppInfo() {
        return appInfo;
    }

    public PingbackInfo getDeviceInfo() {
        return deviceInfo;
    }

    private static class InstanceHolder {
        static final ConfigStore INSTANCE = new ConfigStore();
    }
}
