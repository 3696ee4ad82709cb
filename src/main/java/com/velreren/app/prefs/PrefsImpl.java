/*
 * Stores strings in Android SharedPreferences. Writes use apply(), so the new value is visible in
 * memory at once while the disk write happens asynchronously.
 */
package com.velreren.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

class PrefsImpl implements PrefsProvider {

    @Override
    public void put(Context context, String key, String value) {
        getDefaultPrefs(context).edit()
                .putString(key, value)
                .apply();
    }

    @Override
    public void putIn(Context context, String key, String value, String prefs) {
        getPrefs(context, prefs).edit()
                .putString(key, value)
                .apply();
    }

    @Override
    public String get(Context context, String key, String defaultValue) {
        return getDefaultPrefs(context).getString(key, defaultValue);
    }

    /**
     * This is the file that get reads and put writes. Values stored through putIn go to another
     * file, and get cannot see them unless prefs names this same file.
     */
    private SharedPreferences getDefaultPrefs(Context context) {
        return getPrefs(context, "default_sharePreference");
    }

    private SharedPreferences getPrefs(Context context, String prefs) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(prefs, 0);
    }
}
