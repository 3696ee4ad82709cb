/*
 * Every getter and setter first resolves its file through prefs, which opens the named file in
 * private mode. A null or empty name opens the default file, and a null context gives null. The
 * shorter overloads fill in a null file name and commit false, so they use the default file and
 * apply in the background. Every write builds one editor change and passes it to save, which picks
 * commit or apply. Float writes have no commit form.
 */
package org.velreren.basecore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value by key in a preferences file: the default file unless a file name
 * is given. A write is applied in the background unless commit asks to write it at once. With no
 * context a read gives its default and a write does nothing.
 */
public class SharedPreferencesFactory {

    /**
     * File used whenever the file name is null or empty, so "" and null both land here.
     */
    public static final String DEFAULT_SHAREPREFERENCE_NAME = "default_sharePreference";

    private SharedPreferencesFactory() {
    }

    /**
     * Callers treat a null result as "no context": reads return their default and writes and
     * removes do nothing.
     */
    private static SharedPreferences prefs(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        // For example, get(ctx, "k", 0, "") and get(ctx, "k", 0) both read "k" from the default
        // file.
        String name = fileName == null || fileName.isEmpty() ? DEFAULT_SHAREPREFERENCE_NAME : fileName;
        // Android returns one shared SharedPreferences instance per name within a process, so each
        // call here sees the same in-memory values.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key, String defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static String get(Context context, String key, String defaultValue, String fileName) {
        SharedPreferences sp = prefs(context, fileName);
        // getString gives the default when the key is absent, and throws ClassCastException when
        // the key holds another type; the other getters behave the same way for their own types.
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    public static int get(Context context, String key, int defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static int get(Context context, String key, int defaultValue, String fileName) {
        SharedPreferences sp = prefs(context, fileName);
        return sp == null ? defaultValue : sp.getInt(key, defaultValue);
    }

    public static long get(Context context, String key, long defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static long get(Context context, String key, long defaultValue, String fileName) {
        SharedPreferences sp = prefs(context, fileName);
        return sp == null ? defaultValue : sp.getLong(key, defaultValue);
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static boolean get(Context context, String key, boolean defaultValue, String fileName) {
        SharedPreferences sp = prefs(context, fileName);
        return sp == null ? defaultValue : sp.getBoolean(key, defaultValue);
    }

    public static float get(Context context, String key, float defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static float get(Context context, String key, float defaultValue, String fileName) {
        SharedPreferences sp = prefs(context, fileName);
        return sp == null ? defaultValue : sp.getFloat(key, defaultValue);
    }

    public static void set(Context context, String key, String value) {
        set(context, key, value, null, false);
    }

    public static void set(Context context, String key, String value, boolean commit) {
        set(context, key, value, null, commit);
    }

    public static void set(Context context, String key, String value, String fileName) {
        set(context, key, value, fileName, false);
    }

    /**
     * A write reaches the file only with a non-null context. An empty or null file name goes to
     * the default file.
     */
    public static void set(Context context, String key, String value, String fileName, boolean commit) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            save(sp.edit().putString(key, value), commit);
        }
    }

    public static void set(Context context, String key, int value) {
        set(context, key, value, null, false);
    }

    public static void set(Context context, String key, int value, boolean commit) {
        set(context, key, value, null, commit);
    }

    public static void set(Context context, String key, int value, String fileName) {
        set(context, key, value, fileName, false);
    }

    public static void set(Context context, String key, int value, String fileName, boolean commit) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            save(sp.edit().putInt(key, value), commit);
        }
    }

    public static void set(Context context, String key, long value) {
        set(context, key, value, null, false);
    }

    public static void set(Context context, String key, long value, boolean commit) {
        set(context, key, value, null, commit);
    }

    public static void set(Context context, String key, long value, String fileName) {
        set(context, key, value, fileName, false);
    }

    public static void set(Context context, String key, long value, String fileName, boolean commit) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            save(sp.edit().putLong(key, value), commit);
        }
    }

    public static void set(Context context, String key, boolean value) {
        set(context, key, value, null, false);
    }

    public static void set(Context context, String key, boolean value, boolean commit) {
        set(context, key, value, null, commit);
    }

    public static void set(Context context, String key, boolean value, String fileName) {
        set(context, key, value, fileName, false);
    }

    public static void set(Context context, String key, boolean value, String fileName, boolean commit) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            save(sp.edit().putBoolean(key, value), commit);
        }
    }

    /**
     * Always uses background apply, because the float setters take no commit flag.
     */
    public static void set(Context context, String key, float value) {
        set(context, key, value, (String) null);
    }

    public static void set(Context context, String key, float value, String fileName) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            // Fixed to false, so float values are always applied in the background.
            save(sp.edit().putFloat(key, value), false);
        }
    }

    public static void remove(Context context, String key) {
        remove(context, key, null, false);
    }

    public static void remove(Context context, String key, String fileName) {
        remove(context, key, fileName, false);
    }

    /**
     * Removing a key that is absent still runs the editor, which leaves the file's other values as
     * they were.
     */
    public static void remove(Context context, String key, String fileName, boolean commit) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            save(sp.edit().remove(key), commit);
        }
    }

    /**
     * commit writes to disk before returning, and its success result is dropped here. apply
     * updates memory at once and writes to disk later.
     */
    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
