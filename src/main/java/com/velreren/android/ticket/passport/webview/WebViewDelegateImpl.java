package com.velreren.android.ticket.passport.webview;

import com.iqiyi.webview.delegate.WebDelegate;

import org.velreren.basecore.widget.commonwebview.AbsCommonJsBridge;
import org.velreren.basecore.widget.commonwebview.CommonJsBridge;
import org.velreren.basecore.widget.commonwebview.CustomWebViewClient;

/**
 * The delegate the app's web pages register (WebDelegateHolder) before their first web view: each
 * page gets the app's JS bridge and a plain page client.
 */
public class WebViewDelegateImpl implements WebDelegate {
    @Override
    public CustomWebViewClient.IBaseWebViewClient getBaseWebViewClient() {
        return new CustomWebViewClient.IBaseWebViewClient();
    }

    @Override
    public AbsCommonJsBridge getJsBridge() {
        return new CommonJsBridge();
    }
}
