package com.iqiyi.basepay.webview;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;

import com.iqiyi.basepay.log.PayLog;

/**
 * Shared set-up of the pay web pages.
 */
public class WebViewHelper {

    /**
     * Pay pages keep the login cookies that are synced into them.
     */
    public static void init(Activity activity) {
        try {
            CookieManager.getInstance().setAcceptCookie(true);
        } catch (Exception e) {
            PayLog.logException(e);
        }
    }

    /**
     * A page with a bad certificate is not loaded.
     */
    public static void handleSslError(Activity activity, SslErrorHandler handler) {
        if (handler != null) {
            handler.cancel();
        }
    }
}
