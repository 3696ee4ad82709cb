/*
 * Short-named forwards to IntentHelper for an intent's boolean, int and String extras, so each
 * keeps its handling of a null intent and of failed reads: the defaults come back, or null for the
 * String.
 */
package com.velreren.baselib.util.app;

import android.content.Intent;

import com.velreren.baselib.utils.app.IntentHelper;

/**
 * Reads intent extras without failing; see {@link IntentHelper}.
 */
public class IntentUtils {

    public static boolean getBoolean(Intent intent, String key, boolean defaultValue) {
        return IntentHelper.getBooleanExtra(intent, key, defaultValue);
    }

    public static int getInt(Intent intent, String key, int defaultValue) {
        return IntentHelper.getIntExtra(intent, key, defaultValue);
    }

    public static String getStringExtra(Intent intent, String key) {
        return IntentHelper.getStringExtra(intent, key);
    }
}
