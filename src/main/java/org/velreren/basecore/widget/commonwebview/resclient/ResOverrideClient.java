/*
 * Base WebView client that answers requests for known script and style names on whitelisted hosts
 * with locally supplied streams. Subclasses fill the domain set, the file sets and the template
 * response in the hooks, which init() runs in a fixed order. init must run before the first
 * request, since interceptRequest reads all of these. Each request is answered with its own copy
 * of the template.
 */
package org.velreren.basecore.widget.commonwebview.resclient;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.HashSet;

import org.velreren.basecore.widget.commonwebview.CustomWebViewClient;

public abstract class ResOverrideClient extends CustomWebViewClient.IBaseWebViewClient {
    protected HashSet<String> jsFileSet;
    protected HashSet<String> cssFileSet;
    protected HashSet<String> htmlFileSet;
    protected HashSet<String> domainSet;
    protected WebResourceResponse response;

    protected void init() {
        domainSet = new HashSet<>();
        initCustomWhiteList();

        jsFileSet = new HashSet<>();
        cssFileSet = new HashSet<>();
        htmlFileSet = new HashSet<>();
        initCustomFileSet();

        // A single template response. Each request answers with its own copy, whose data and MIME
        // type are set per call.
        response = new WebResourceResponse("", "", null);
        initCustomWebResourceResponse();
    }

    @Override
    public final WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        // A fresh copy per call so a request never carries another request's stream.
        WebResourceResponse response = copyResponse();
        try {
            Uri uri = request.getUrl();
            String reals = uri.getLastPathSegment();
            Log.i("WebView Resource", "resource = " + reals);
            String host = uri.getHost();
            // Only the last path segment is matched, so /a/app.js and /b/app.js on a whitelisted
            // host both get the local app.js; unmatched requests still receive a copy with null
            // data.
            if (domainSet.contains(host)) {
                if (jsFileSet.contains(reals)) {
                    response.setMimeType("application/x-javascript");
                    response.setData(getInputStream(reals));
                } else if (cssFileSet.contains(reals)) {
                    response.setMimeType("text/css");
                    response.setData(getInputStream(reals));
                }
            }
        } catch (Exception e) {
            // An exception from getInputStream is printed, and the copy is returned without data.
            e.printStackTrace();
        }
        return response;
    }

    private WebResourceResponse copyResponse() {
        WebResourceResponse copy = new WebResourceResponse(response.getMimeType(), response.getEncoding(), null);
        String reason = response.getReasonPhrase();
        // Status and reason are copied only when a reason phrase is set; otherwise the copy keeps
        // its default status.
        if (reason != null && !reason.isEmpty()) {
            copy.setStatusCodeAndReasonPhrase(response.getStatusCode(), reason);
        }
        copy.setResponseHeaders(response.getResponseHeaders());
        return copy;
    }

    protected abstract void initCustomFileSet();

    protected abstract void initCustomWebResourceResponse();

    protected abstract InputStream getInputStream(String resName) throws Exception ;

    protected abstract void initCustomWhiteList();
}
