package com.iqiyi.basepay.util;

import android.content.Context;

import org.velreren.basecore.utils.SharedPreferencesFactory;

/** Settings that the host stored for the cashier (region flags, switches, channel). */
public class PayInfoUtils {

    /** The host hands in no default channel ("fv"), so the order carries none. */
    public static String getDefaultFv() {
        return "";
    }

    public static String getFlag(Context context, String key, boolean defaultValue, boolean unused) {
        return String.valueOf(SharedPreferencesFactory.get(context, key, defaultValue));
    }

    public static String getValue(Context context, String key, String defaultValue, boolean unused) {
        return SharedPreferencesFactory.get(context, key, defaultValue);
    }
}
