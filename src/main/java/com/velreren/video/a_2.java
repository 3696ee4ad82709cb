package com.velreren.video;

import android.view.View;

/**
 * Page-load probe of the web views: called with the WebView and its Activity's class name when a
 * page starts (a) and finishes (b). Its monitor is not part of this app, so it records nothing,
 * like LogUtil beside it.
 */
public final class a_2 {

    private a_2() {
    }

    public static void a(View webView, String className) {
    }

    public static void b(View webView, String className) {
    }
}
