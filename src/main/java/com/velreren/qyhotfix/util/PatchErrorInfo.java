package com.velreren.qyhotfix.util;

import android.content.Context;

/**
 * The message of the last failed patch merge, kept until the next one.
 */
public final class PatchErrorInfo {
    private static final String SP_FILE = "qyhotfix_error";
    private static final String KEY = "error_message";

    private PatchErrorInfo() {
    }

    public static void saveErrorMessage(Context context, String message) {
        context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).edit().putString(KEY, message).apply();
    }

    public static String getErrorMessage(Context context) {
        return context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).getString(KEY, "");
    }
}
