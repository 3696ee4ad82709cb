package org.velreren.basecore.utils;

import org.velreren.android.bizexception.SimpleExceptionReporter;

/**
 * Reports script errors of web pages, with the url of the page the web view shows.
 */
public class InteractTool {
    private static volatile String sWebViewUrl = "";

    public static void setWebViewURL(String url) {
        sWebViewUrl = url == null ? "" : url;
    }

    public static void reportJsException(String message, String stack, String where) {
        SimpleExceptionReporter.prepare()
                .setModule("webview")
                .setTag("js_exception")
                .setDetail(message + "\n" + stack + "\n" + where + "\npage = " + sWebViewUrl)
                .report();
    }
}
