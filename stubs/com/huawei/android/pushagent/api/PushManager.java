package com.huawei.android.pushagent.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Huawei push agent SDK (vendor host, not served): the token request goes to the vendor
 * service, which is not here: it is logged and no token comes back.
 */
public final class PushManager {
    private PushManager() {
    }

    public static void requestToken(Context context) {
        Log.d("PushManager", "requestToken: no vendor service");
    }
}
