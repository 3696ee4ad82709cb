/*
 * Hosts one CommonWebViewNew per activity and forwards the activity's lifecycle, activity-result
 * and permission callbacks to it, while subclasses build the screen in initContent. onCreate first
 * registers a process-wide web delegate if none is set yet, then constructs the web view. If that
 * construction throws, the activity finishes and initContent is never called, leaving webView
 * null, which is why most forwarding methods check it first.
 */
package com.velreren.android.ticket.passport.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.webview.delegate.WebDelegateHolder;

import org.velreren.basecore.widget.commonwebview.CommonWebViewNew;

public abstract class CommonWebViewBaseActivity extends Activity {
    /**
     * Set in onCreate and stays null if construction fails; subclasses read it from initContent
     * onward.
     */
    protected CommonWebViewNew webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register the web delegate once, before the first web view is created
        if (WebDelegateHolder.getDelegate() == null) {
            WebDelegateHolder.setDelegate(new WebViewDelegateImpl());
        }
        try {
            this.webView = new CommonWebViewNew(this);
        } catch (Throwable e) {
            e.printStackTrace();
            // Returning here skips initContent, so subclasses can assume webView is non-null
            // inside it.
            finish();
            return;
        }
        initContent(savedInstanceState);
    }

    @Override
    protected void onResume() {
        if (this.webView != null) {
            this.webView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (this.webView != null) {
            this.webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (this.webView != null) {
            this.webView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.webView != null) {
            this.webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.webView != null) {
            this.webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed entirely to the web view and super is not called, so the activity closes
        // only through the web view's own back handling.
        this.webView.onBackKeyClick(Boolean.valueOf(true));
    }

    /**
     * Called once from onCreate, only after the web view was built.
     */
    protected abstract void initContent(Bundle bundle);
}
