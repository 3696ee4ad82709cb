/*
 * Static wrapper around the private SharedPreferences file "pb_preferences", opened lazily from
 * the application context on first use. It reads and writes int and string-set values. A null
 * context makes set a no-op and makes get return the default, or null for sets. Exceptions are
 * logged and swallowed, so callers then see the default. Writes use apply(), which commits to disk
 * asynchronously.
 */
package org.velreren.android.pingback.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import org.velreren.android.pingback.internal.logger.PingbackLog;

/**
 * Preference wrapper for Pingback.
 * <p>
 */
public class PingbackPreferencesHelper {

    private static final String TAG = "PingbackManager.PingbackPreference";

    private static final String SHARED_PREF_NAME = "pb_preferences";

    /**
     * The check in initSharedPreference is not locked, so two threads may both open the file;
     * getSharedPreferences returns the same instance for a name within a process.
     */
    private static volatile SharedPreferences mSharedPreferences;

    private PingbackPreferencesHelper() {
    }

    private static void initSharedPreference(Context context) {
        if (mSharedPreferences == null) {
            // Using the application context keeps no reference to a shorter-lived Context such as
            // an Activity.
            mSharedPreferences = context.getApplicationContext().getSharedPreferences(SHARED_PREF_NAME,
                    Context.MODE_PRIVATE);
        }
    }

    public static void set(Context context, String key, int value) {
        if (context != null) {
            try {
                initSharedPreference(context);

                mSharedPreferences.edit().putInt(key, value).apply();

            } catch (Exception e) {
                PingbackLog.e(TAG, e);
            }
        }
    }

    public static int get(Context context, String key, int def) {
        int result = def;

        if (context != null) {
            try {
                initSharedPreference(context);
                result = mSharedPreferences.getInt(key, def);

            } catch (Exception e) {
                PingbackLog.e(TAG, e);
            }
        }

        return result;
    }

    public static void set(Context context, String key, Set<String> value) {
        if (context != null) {
            try {
                initSharedPreference(context);

                mSharedPreferences.edit().putStringSet(key, value).apply();

            } catch (Exception e) {
                PingbackLog.e(TAG, e);
            }
        }
    }

    public static Set<String> get(Context context, String key) {
        Set<String> value = null;

        if (context != null) {
            try {
                initSharedPreference(context);
                // A missing key yields null. SharedPreferences requires that the returned set not
                // be modified.
                value = mSharedPreferences.getStringSet(key, null);

            } catch (Exception e) {
                PingbackLog.e(TAG, e);
            }
        }

        return value;
    }
}
