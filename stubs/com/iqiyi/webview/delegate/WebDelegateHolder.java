package com.iqiyi.webview.delegate;

/**
 * Stand-in for the web view SDK's delegate registry (the maker's own SDK, not in the tree): it keeps
 * the one delegate the app registers before its first web view.
 */
public class WebDelegateHolder {
    private static Object delegate;

    public static Object getDelegate() {
        return delegate;
    }

    public static void setDelegate(Object webDelegate) {
        delegate = webDelegate;
    }
}
