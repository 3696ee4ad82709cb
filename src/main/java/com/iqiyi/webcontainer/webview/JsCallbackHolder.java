/*
 * Builds one callback per bridge call. Each callback turns a JSONObject result into a javascript:
 * url that calls the page's native-callback function, and posts the load to the main thread. This
 * is needed because @JavascriptInterface calls arrive off the main thread, and WebView methods
 * must run on it.
 */
package com.iqiyi.webcontainer.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Hands results of JS bridge calls back to the page, by calling
 * window.__$$$_native_callback_(callbackId, result) on the main thread.
 */
public class JsCallbackHolder {
    private final WebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JsCallbackHolder(WebView webView) {
        this.webView = webView;
    }

    public QYWebviewCoreCallback callbackFor(final String callbackId) {
        return new QYWebviewCoreCallback() {
            @Override
            public void invoke(JSONObject result) {
                // quote escapes the id into a JS string, and a null result is sent as null. For
                // example, id 7 with {"ok":1} yields __$$$_native_callback_("7",{"ok":1}).
                final String js = "javascript:window.__$$$_native_callback_(" + JSONObject.quote(callbackId)
                        + "," + (result == null ? "null" : result.toString()) + ")";
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(js);
                    }
                });
            }
        };
    }
}
