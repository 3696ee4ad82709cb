/*
 * Static facade for string preferences. put and get use one fixed default preferences file, while
 * putIn writes to a file named by the caller; all three go through a PrefsProvider created at
 * class load.
 */
package com.velreren.app.prefs;

import android.content.Context;

public class Prefs {

    private static PrefsProvider provider = new PrefsImpl();

    public static void put(Context context, String key, String value) {
        provider.put(context, key, value);
    }

    public static void putIn(Context context, String key, String value, String prefs) {
        provider.putIn(context, key, value, prefs);
    }

    public static String get(Context context, String key, String defaultValue) {
        return provider.get(context, key, defaultValue);
    }
}
