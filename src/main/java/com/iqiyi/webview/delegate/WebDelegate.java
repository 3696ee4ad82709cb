package com.iqiyi.webview.delegate;

import org.velreren.basecore.widget.commonwebview.AbsCommonJsBridge;
import org.velreren.basecore.widget.commonwebview.CustomWebViewClient;

/**
 * What the app hands the common web page: its page client and its JS bridge. The app registers
 * one with WebDelegateHolder before the first page is built.
 */
public interface WebDelegate {
    CustomWebViewClient.IBaseWebViewClient getBaseWebViewClient();

    AbsCommonJsBridge getJsBridge();
}
