/*
 * Forwards the web view's progress and title to the panel and runs the page's file input.
 * onShowFileChooser holds the page's callback and starts a system content chooser on the panel's
 * activity. The host activity must then pass its result to onActivityResult, which answers the
 * callback once and clears it. At most one callback is pending at a time.
 */
package com.iqiyi.webcontainer.interactive;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

/**
 * The container web view's chrome client: progress and title go to the panel, and a page's file
 * input opens the system picker, whose result goes back to the page.
 */
public class InteractiveChromeClient extends WebChromeClient {
    /**
     * onActivityResult matches this code, so it must differ from the other request codes the host
     * activity uses.
     */
    public static final int REQUEST_FILE_CHOOSER = 6427;

    private final QYWebviewCorePanel panel;
    private ValueCallback<Uri[]> filePathCallback;

    public InteractiveChromeClient(QYWebviewCorePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        panel.onProgressChange2(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        panel.onTitleChange2(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (panel.activity == null) {
            // Returning false while keeping no callback tells the WebView that no chooser was
            // shown.
            return false;
        }
        if (filePathCallback != null) {
            // An earlier request still pending is answered with null, as if cancelled, before it
            // is replaced.
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        String[] types = params == null ? null : params.getAcceptTypes();
        String type = types != null && types.length > 0 && !types[0].isEmpty() ? types[0] : "*/*";
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(type);
        panel.activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so the host can forward every result here.
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        // A cancel, or a result with no data, gives null, which tells the page that nothing was
        // chosen; only the single Uri from getData() is passed on.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Clearing the callback stops it from being answered twice and lets the next chooser start
        // fresh.
        filePathCallback = null;
    }
}
