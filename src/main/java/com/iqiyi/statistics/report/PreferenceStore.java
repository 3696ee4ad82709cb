/*
 * Key-value storage that SpHelper uses instead of SharedPreferences when one is set, addressed by
 * a store name and a key.
 */
package com.iqiyi.statistics.report;

import android.content.Context;

public interface PreferenceStore {
    void putLong(Context context, String name, String key, long value);

    void putString(Context context, String name, String key, String value);

    boolean getBoolean(Context context, String name, String key, boolean defValue);

    String getString(Context context, String name, String key, String defValue);
}
