/*
 * A process-wide, synchronized pool of QYWebviewCore views. obtain reuses a pooled view by
 * pointing its MutableContextWrapper at the caller's context, or else makes a new wrapped view.
 * recycle detaches and blanks a view, then keeps it, rebased on the application context, while
 * fewer than MAX are held; otherwise it destroys the view.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * Keeps released container web views for the next page: obtain hands one back (bound to the new
 * context) or makes one, recycle takes one back (at most MAX kept).
 */
public class QYWebviewCorePool {
    private static final int MAX = 2;
    private static final QYWebviewCorePool INSTANCE = new QYWebviewCorePool();
    private final ArrayDeque<QYWebviewCore> pool = new ArrayDeque<>();

    public static QYWebviewCorePool getInstance() {
        return INSTANCE;
    }

    public synchronized QYWebviewCore obtain(Context context) {
        QYWebviewCore webview = pool.poll();
        if (webview == null) {
            return new QYWebviewCore(new MutableContextWrapper(context));
        }
        ((MutableContextWrapper) webview.getContext()).setBaseContext(context);
        return webview;
    }

    public synchronized void recycle(QYWebviewCore webview) {
        if (webview == null) {
            return;
        }
        if (webview.getParent() instanceof ViewGroup) {
            ((ViewGroup) webview.getParent()).removeView(webview);
        }
        webview.panel = null;
        webview.setBridgerBundle(null);
        // Loading about:blank clears the old page before the view is reused.
        webview.loadUrl("about:blank");
        if (pool.size() < MAX && webview.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) webview.getContext()).setBaseContext(webview.getContext().getApplicationContext());
            pool.offer(webview);
        } else {
            webview.destroy();
        }
    }
}
