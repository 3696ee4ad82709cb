package com.velreren.app.prefs;

import android.content.Context;

public interface PrefsProvider {

    void put(Context context, String key, String value);

    /**
     * Like put, but writes into the preferences file named by prefs.
     */
    void putIn(Context context, String key, String value, String prefs);

    String get(Context context, String key, String defaultValue);
}
