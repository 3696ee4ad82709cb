/*
 * Links the WebView's navigation events to the panel. The panel's listener, when set, gets the
 * first chance to take a url or supply a resource response. Otherwise the panel is told about the
 * url, and only http and https urls load in the view. A page start hides the panel's empty layout
 * and a load error shows it, and page finish records the url before notifying the panel.
 */
package com.iqiyi.webcontainer.interactive;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

/**
 * The container web view's client: page start, finish and errors go to the panel and its
 * listener; http(s) links load in place, other schemes are offered to the panel's listener.
 */
public class InteractiveWebViewClient extends WebViewClient {
    private final QYWebviewCorePanel panel;

    public InteractiveWebViewClient(QYWebviewCorePanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (panel.listener != null && panel.listener.urlLoading(panel, view, url)) {
            // The listener consumed the url: the WebView does not load it and the panel's
            // dispatchUrlLoading is skipped.
            return true;
        }
        panel.dispatchUrlLoading(view, url);
        return !(url.startsWith("http://") || url.startsWith("https://"));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Hidden on every start, so an earlier error's empty view does not stay over the new page.
        panel.setEmptyLayout(false);
        panel.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The current url is recorded before the panel is told the page finished.
        panel.setCurrentPagerUrl(url);
        panel.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (panel.listener != null) {
            panel.listener.loadResource(view, url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = panel.listener == null ? null : panel.listener.interceptRequest(view, request);
        // A response from the listener wins; otherwise the default is used, and a null return lets
        // the WebView load the resource itself.
        return response != null ? response : super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Shown on error, and hidden again at the next page start.
        panel.setEmptyLayout(true);
        if (panel.listener != null) {
            panel.listener.receivedError(view, errorCode, description, failingUrl);
        }
    }
}
