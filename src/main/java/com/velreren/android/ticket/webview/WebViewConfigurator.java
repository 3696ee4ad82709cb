/*
 * Applies a fixed set of WebView settings: database and app-cache storage, image loading, viewport
 * layout, DOM storage, mixed content and a user agent with the app version appended. It creates a
 * WebView from the given context and changes that view's WebSettings.
 */
package com.velreren.android.ticket.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velreren.android.ticket.utils.DeviceUtils2;

public class WebViewConfigurator {

    public static void configureWebSettings(Context context) {
        WebView webView = new WebView(context);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDatabaseEnabled(true);
        // getDir returns a private app directory named with the given name and creates it if it is
        // missing.
        String dir = context.getDir("database",Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setAppCacheEnabled(true);
        String appCacheDir = context.getDir("cache",Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        // Image auto-loading is set here according to the API level.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            webSettings.setLoadsImagesAutomatically(true);
        }else{
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, HTTPS pages are allowed to load HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The user agent becomes the default string plus "/movieTicket/ticketVersion/" and the
        // version name; for example, a version name of 2.3.1 gives
        // "<default>/movieTicket/ticketVersion/2.3.1".
        StringBuilder sb = new StringBuilder(webSettings.getUserAgentString());
        sb.append("/");
        sb.append("movieTicket");
        sb.append("/");
        sb.append("ticketVersion");
        sb.append("/");
        sb.append(DeviceUtils2.getVersionName(context));
        webSettings.setUserAgentString(sb.toString());
    }
}
