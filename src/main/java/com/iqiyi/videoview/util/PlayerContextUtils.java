/*
 * Resolves a context through ContextUtils.getOriginalContext, falling back to the global player
 * context when given null.
 */
package com.iqiyi.videoview.util;

import android.content.Context;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.pluginlibrary.utils.ContextUtils;

public class PlayerContextUtils {

    public static Context getOriginalContext(Context context) {
        return context != null ? ContextUtils.getOriginalContext(context) : PlayerGlobalStatus.playerGlobalContext;
    }
}
