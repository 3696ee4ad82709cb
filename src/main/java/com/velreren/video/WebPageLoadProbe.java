package com.velreren.video;

import android.view.View;

/**
 * Page-load probe of the web views: called with the WebView and its Activity's class name when a
 * page starts and finishes. Its monitor is not part of this app, so it records nothing,
 * like LogUtil beside it.
 */
public final class WebPageLoadProbe {

    private WebPageLoadProbe() {
    }

    public static void onPageStarted(View webView, String className) {
    }

    public static void onPageFinished(View webView, String className) {
    }
}
