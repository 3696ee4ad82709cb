/*
 * Gives container businesses hooks into page building and page events. Every method is an empty
 * default, or returns null, so a subclass overrides only what it needs. The two public fields
 * start null, and nothing in this class assigns them.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iqiyi.webcontainer.webview.BridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

/**
 * A business's extension of QYWebContainer, named by NavigationConfig: it builds extra content and
 * title bars, registers JS handlers when the page is built, and follows the page's events.
 */
public abstract class ContainerDelegate {
    public Context mContext;
    public QYWebContainer mHostContainer;

    public void buildContent(FrameLayout rootView, LinearLayout contentLayout) {
    }

    public View buildTitleBar(LinearLayout contentLayout) {
        // By default this builds no view and returns null.
        return null;
    }

    public void decorateTitleBar(QYWebCustomNav navBar) {
    }

    /**
     * Receives the container, its config and the bridger together, so JS handlers can be
     * registered once the page is built.
     */
    public void buildComplete(QYWebContainer container, NavigationConfig config, BridgerBundle bridger) {
    }

    public void onTitleChange(QYWebContainer container, String title) {
    }

    public void onProgressChange(QYWebContainer container, int progress) {
    }

    public void onPageStarted(QYWebviewCorePanel panel, WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(QYWebviewCorePanel panel, WebView view, String url) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
