/*
 * Reads a String extra through IntentHelper, so a null intent or failed read gives null.
 */
package com.velreren.baselib.util.intent;

import android.content.Intent;

import com.velreren.baselib.utils.app.IntentHelper;

public class IntentExtraUtils {

    public static String getStringExtra(Intent intent, String key) {
        return IntentHelper.getStringExtra(intent, key);
    }
}
