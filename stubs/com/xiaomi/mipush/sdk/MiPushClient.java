package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Xiaomi push SDK (vendor host, not served): registration with the vendor service,
 * which is not here: the calls are logged and nothing registers.
 */
public final class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Log.d("MiPushClient", "registerPush " + appId + ": no vendor service");
    }

    public static void unregisterPush(Context context) {
        Log.d("MiPushClient", "unregisterPush: no vendor service");
    }
}
