package org.velreren.basecore.utils;

import android.content.Context;

import org.velreren.context.mode.ModeContext;

public class LocaleUtils {

    /** Whether the system shows traditional Chinese. */
    public static boolean isTraditional(Context context) {
        return ModeContext.isTraditional();
    }
}
