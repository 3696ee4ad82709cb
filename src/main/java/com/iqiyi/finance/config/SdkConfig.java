/*
 * Static facade over the listener stored by FinanceSdk.init; every getter delegates to it, or
 * returns a default when no listener is set.
 */
package com.iqiyi.finance.config;

import java.util.Map;

/**
 * sdk各种配置参数
 */

public class SdkConfig {

    private static InitErrorListener sdk;

    public static void setSdk(InitErrorListener sdk) {
        SdkConfig.sdk = sdk;
    }

    public static String getAuthCookie() {
        return sdk != null ? sdk.getAuthCookie() : "";
    }

    public static String getPtid() {
        return sdk != null ? sdk.getPtid() : "";
    }

    public static String getDeviceId() {
        return sdk != null ? sdk.getDeviceId() : "";
    }

    public static String getDfp() {
        return sdk != null ? sdk.getDfp() : "";
    }

    /**
     * Without a listener the version defaults to "1.0.0", while the other getters return an empty
     * string.
     */
    public static String getVersion() {
        return sdk != null ? sdk.getVersion() : "1.0.0";
    }

    /**
     * Without a listener the signature is an empty string, so requests built before init carry an
     * empty sign.
     */
    public static String sign(Map<String, String> params, String token) {
        return sdk != null ? sdk.sign(params, token) : "";
    }

    public static String getPlatform() {
        return sdk != null ? sdk.getPlatform() : "";
    }

    public static String getClientVersion() {
        return sdk != null ? sdk.getClientVersion() : "";
    }

    public static String getAgentType() {
        return sdk != null ? sdk.getAgentType() : "";
    }
}
