/*
 * Shows a long toast with the given message, and does nothing when the context is null.
 */
package org.velreren.basecore.widget.commonwebview.webviewutils;

import android.content.Context;
import android.widget.Toast;

/**
 * Small UI helpers of the web pages.
 */
public final class QYWebViewUtils {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private QYWebViewUtils() {
    }

    public static void defaultLongTimeToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
