package com.iqiyi.webview.delegate;

/**
 * Holds the app's WebDelegate for every common web page of the process.
 */
public final class WebDelegateHolder {

    private static volatile WebDelegate sDelegate;

    private WebDelegateHolder() {
    }

    public static WebDelegate getDelegate() {
        return sDelegate;
    }

    public static void setDelegate(WebDelegate delegate) {
        sDelegate = delegate;
    }
}
