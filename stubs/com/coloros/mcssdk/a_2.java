package com.coloros.mcssdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the OPPO (ColorOS) push SDK (vendor host, not served; its names are kept as the callers spell them): the client. a(Context) tells whether
 * the device has the vendor push service (never, here); registering is logged and answered with
 * an error code through the callback.
 */
public class a_2 {
    public static final int CODE_NO_SERVICE = -1;
    private static final a_2 INSTANCE = new a_2();

    public static boolean a(Context context) {
        return false;
    }

    public static a_2 c() {
        return INSTANCE;
    }

    public void a(Context context, String appKey, String appSecret, com.coloros.mcssdk.d.b_2 callback) {
        Log.d("mcssdk", "register " + appKey + ": no vendor service");
        callback.a(CODE_NO_SERVICE, "no vendor service");
    }

    public void e() {
        Log.d("mcssdk", "unregister: no vendor service");
    }
}
