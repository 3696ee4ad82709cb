/*
 * Stores the IPv6 library's settings as strings in a private preferences file, read and written
 * through the given context.
 */
package org.velreren.android.network.share.ipv6.common;

import android.content.Context;
import android.content.SharedPreferences;

/** IStorage over the app's SharedPreferences file "ipv6_config". */
public class DefaultStorage implements IStorage {

    private final SharedPreferences preferences;

    public DefaultStorage(Context context) {
        preferences = context.getSharedPreferences("ipv6_config", Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        // apply() writes to disk in the background, so the value is readable at once but may be
        // lost if the process dies first.
        preferences.edit().putString(key, value).apply();
    }
}
