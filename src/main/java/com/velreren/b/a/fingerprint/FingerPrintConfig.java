package com.velreren.b.a.fingerprint;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * In-memory copy of the device fingerprint and its expiry, the device-info fallback, and whether
 * the backup-address request is on.
 */
public class FingerPrintConfig {

    private static final String SP_NAME = "finger_print_config";

    public static volatile String fingerPrint;
    public static volatile String expireTime;
    public static volatile String expireSeconds;
    public static volatile long fetchTime;
    public static volatile String fallback;
    public static volatile JSONObject fingerPrintJson;
    private static volatile boolean enabled;

    public static String getFingerPrint() {
        return fingerPrint;
    }

    public static String getFallback() {
        return fallback;
    }

    /**
     * Keeps a non-empty fingerprint in memory and in the app's preferences, and drops the cached
     * device-info JSON so it is built again with it.
     */
    public static void saveFingerPrint(Context context, String dfp) {
        if (context == null || TextUtils.isEmpty(dfp)) {
            return;
        }
        fingerPrint = dfp;
        fingerPrintJson = null;
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("dfp", dfp).apply();
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean getEnabled() {
        return enabled;
    }
}
