/*
 * Plain mutable holder for the app and device info. Unless app info is set, SdkManager.init stores
 * only the context, and ConfigStore copies both references from this object.
 */
package com.velreren.financesdk.forpay.base.config;

import com.velreren.financesdk.forpay.base.config.info.PayBaseInfo;
import com.velreren.financesdk.forpay.base.config.info.PingbackInfo;

/**
 * Configs handed to the SDK on init.
 */
public class PayConfig {
    PayBaseInfo appInfo;
    PingbackInfo deviceInfo;

    public PayBaseInfo getAppInfo() {
        return appInfo;
    }

    public PingbackInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setAppInfo(PayBaseInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setDeviceInfo(PingbackInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
