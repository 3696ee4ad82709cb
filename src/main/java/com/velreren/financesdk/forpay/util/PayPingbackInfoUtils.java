/*
 * Static getters over the PingbackInfo that ConfigStore holds as device info, read once when the
 * class is initialised. If that snapshot is null, every getter logs an error naming itself and
 * returns "". Otherwise each returns the PingbackInfo value directly.
 */
package com.velreren.financesdk.forpay.util;

import com.velreren.financesdk.forpay.base.config.ConfigStore;
import com.velreren.financesdk.forpay.base.config.info.PingbackInfo;
import com.velreren.financesdk.forpay.log.ErrorLogger;

public class PayPingbackInfoUtils {
    /**
     * Captured at class initialisation and never reassigned, so ConfigStore must hold the device
     * info before this class is first touched.
     */
    private static PingbackInfo pingbackInfo = ConfigStore.getInstance().getDeviceInfo();

    public static String getKey() {
        // Each getter below repeats this null check and logging pattern.
        if (pingbackInfo != null) {
            return pingbackInfo.getKey();
        } else {
            ErrorLogger.error("PayPingbackInfoUtils", "getKey failed");
            return "";
        }
    }

    public static String getQiyiIdV2() {
        if (pingbackInfo != null) {
            return pingbackInfo.getQiyiIdV2();
        } else {
            ErrorLogger.error("PayPingbackInfoUtils", "getQiyiIdV2 failed");
            return "";
        }
    }

    public static String getP1() {
        if (pingbackInfo != null) {
            return pingbackInfo.getP1();
        } else {
            ErrorLogger.error("PayPingbackInfoUtils", "getP1 failed");
            return "";
        }
    }

    public static String getDe() {
        if (pingbackInfo != null) {
            return pingbackInfo.getDe();
        } else {
            ErrorLogger.error("PayPingbackInfoUtils", "getDe failed");
            return "";
        }
    }

    public static String getMode() {
        if (pingbackInfo != null) {
            return pingbackInfo.getMode();
        } else {
            ErrorLogger.error("PayPingbackInfoUtils", "getMode failed");
            return "";
        }
    }

    public static String getHu() {
        if (pingbackInfo != null) {
            return pingbackInfo.getHu();
        } else {
            ErrorLogger.error("PayPingbackInfoUtils", "getHu failed");
            return "";
        }
    }

}
