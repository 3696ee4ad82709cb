/*
 * Static helpers that read and write single typed values in a private SharedPreferences file named
 * PushSharePreference. Each put opens an editor, writes one key and commits synchronously, so the
 * write has finished when the call returns and the calling thread waits for it.
 */
package com.iqiyi.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Shared Preference Access
 * 
 */
public class PushPrefs {	
	private static final String DEFAULT_PREF_NAME = "PushSharePreference";

	public static boolean getBoolean(Context context, final String key, final boolean defaultValue) {
		// Getters return defaultValue when the key is absent; a key stored under another type
		// makes the SharedPreferences getter throw ClassCastException.
		return getPrefs(context).getBoolean(key, defaultValue);
	}
	
	public static int getInt(Context context, final String key, final int defaultValue) {
		return getPrefs(context).getInt(key, defaultValue);
	}
	
	public static long getLong(Context context, final String key, final long defaultValue) {
		return getPrefs(context).getLong(key, defaultValue);
	}
	
	public static String getString(Context context, final String key, final String defaultValue) {
		return getPrefs(context).getString(key, defaultValue);
	}
	
	public static void putBoolean(Context context, final String key, final boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}
	
	public static void putInt(Context context, final String key, final int value) {
		getPrefs(context).edit().putInt(key, value).commit();
	}
	
	public static void putLong(Context context, final String key, final long value) {
		getPrefs(context).edit().putLong(key, value).commit();
	}
	
	public static void putString(Context context, final String key, final String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}
	
    public static SharedPreferences getPrefs(Context context) {
        return getPrefs(context, DEFAULT_PREF_NAME);
    }
    
    public static SharedPreferences getPrefs(Context context, final String prefsName) {
        // A null or empty name falls back to the app's default shared preferences; any other name
        // maps to its own MODE_PRIVATE file.
        if (TextUtils.isEmpty(prefsName)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
