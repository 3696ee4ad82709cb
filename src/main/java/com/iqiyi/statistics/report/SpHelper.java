/*
 * Reads and writes named preference stores. Every put and get goes to a custom PreferenceStore
 * when one is set and to private SharedPreferences otherwise. The default helpers fix the store
 * name to qy_statistics_sp. A failed read is logged and returns the caller's default, and a value
 * stored under the wrong type is deleted by removeIfWrongType.
 */
package com.iqiyi.statistics.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iqiyi.analytics.Analytics;
import com.iqiyi.statistics.util.StatLog;

public class SpHelper {
    private static PreferenceStore customStore;

    /**
     * Appends the prefix after the key: prefix v and key id give id_v. An empty or null prefix
     * returns the key unchanged.
     */
    public static String buildPrefixedKey(String prefix, String key) {
        return TextUtils.isEmpty(prefix) ? key : key + "_" + prefix;
    }

    private static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context, String name) {
        return getPrefs(context, name).edit();
    }

    public static void putLong2(Context context, String name, String key, long value) {
        if (customStore != null) {
            customStore.putLong(context, name, key, value);
        } else {
            // apply writes asynchronously: a read right after returns the new value from memory
            // while the disk write finishes later.
            getEditor(context, name).putLong(key, value).apply();
        }
    }

    public static void putDefaultString(Context context, String key, String value) {
        putString2(context, "qy_statistics_sp", key, value);
    }

    public static void putString2(Context context, String name, String key, String value) {
        if (customStore != null) {
            customStore.putString(context, name, key, value);
        } else {
            getEditor(context, name).putString(key, value).apply();
        }
    }

    public static String getDefaultString(Context context, String key, String defValue) {
        return getString2(context, "qy_statistics_sp", key, defValue);
    }

    public static String getString2(Context context, String name, String key, String defValue) {
        try {
            if (customStore != null) {
                defValue = customStore.getString(context, name, key, defValue);
            } else {
                defValue = getPrefs(context, name).getString(key, defValue);
            }
            // defValue is reassigned only after a successful read, so on failure the caller's
            // original default is returned.
            return defValue;
        } catch (Exception e) {
            StatLog.logThrowable(e);
            removeIfWrongType(e, context, name, key);
            return defValue;
        }
    }

    public static boolean getBoolean2(Context context, String name, String key, boolean defValue) {
        try {
            if (customStore != null) {
                defValue = customStore.getBoolean(context, name, key, defValue);
            } else {
                defValue = getPrefs(context, name).getBoolean(key, defValue);
            }
            return defValue;
        } catch (Exception e) {
            StatLog.logThrowable(e);
            removeIfWrongType(e, context, name, key);
            return defValue;
        }
    }

    /**
     * A ClassCastException means the key holds a value of another type, and removing it lets the
     * next read return the default instead of failing again. The removal goes through
     * SharedPreferences even when a custom store served the read. When Analytics.isDebug() is
     * true, the method then throws with the store name and key.
     */
    private static void removeIfWrongType(Exception e, Context context, String name, String key) {
        if (e instanceof ClassCastException) {
            try {
                getEditor(context, name).remove(key).apply();
            } catch (Exception ex) {
                StatLog.logThrowable(ex);
            }
            if (Analytics.isDebug()) {
                throw new RuntimeException("SpName " + name + " SpKey " + key + " HasWrongClass", e);
            }
        }
    }
}
