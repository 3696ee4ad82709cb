package com.iqiyi.finance.config;

import android.content.Context;

import java.util.Map;

/**
 * What the host hands to FinanceSdk.init: the user's and the device's values the finance requests
 * carry, their signer, and where init errors go.
 */
public interface InitErrorListener {
    void onError(Context context, String message);

    String getAuthCookie();

    String getPtid();

    String getDeviceId();

    String getDfp();

    String getVersion();

    String sign(Map<String, String> params, String token);

    String getPlatform();

    String getClientVersion();

    String getAgentType();
}
