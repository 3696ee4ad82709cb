/*
 * Holds a context and a preferences file name and hands boolean writes to SharedPreferencesFactory
 * with that file and the caller's commit flag. Each getInstance call builds a new helper.
 */
package org.velreren.basecore.utils;

import android.content.Context;

/**
 * Writes to one preferences file.
 */
public class ConfigurationHelper {
    private final Context mContext;
    private final String mFileName;

    private ConfigurationHelper(Context context, String fileName) {
        mContext = context;
        mFileName = fileName;
    }

    public static ConfigurationHelper getInstance(Context context, String fileName) {
        return new ConfigurationHelper(context, fileName);
    }

    public void putBoolean(String key, boolean value, boolean commit) {
        SharedPreferencesFactory.set(mContext, key, value, mFileName, commit);
    }
}
