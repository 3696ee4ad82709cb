package com.velreren.android.ticket.passport.webview;

/**
 * The delegate the passport web pages register with the web view SDK (WebDelegateHolder) before
 * their first web view; the pages here ask nothing of it.
 */
public class WebViewDelegateImpl {
}
