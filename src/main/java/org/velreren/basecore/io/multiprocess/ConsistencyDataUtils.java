package org.velreren.basecore.io.multiprocess;

import android.content.Context;

import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * Values that every process of the app reads alike; kept in one preferences file.
 */
public class ConsistencyDataUtils {
    private static final String FILE = "consistency_data";

    public static String getValueSync(Context context, String key, String defaultValue) {
        return SharedPreferencesFactory.get(context, key, defaultValue, FILE);
    }

    public static void setValue(Context context, String key, String value) {
        SharedPreferencesFactory.set(context, key, value, FILE);
    }
}
