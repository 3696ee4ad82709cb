/*
 * A lite variant of the web activity that restyles the title bar to black on white and hides the
 * separator and the more-operations view. For style 1, which is also the default when "KEY_STYLE"
 * is missing, it uses an immersive layout where the web view fills the screen below a 16:9 strip.
 * The same style check decides whether the immersion bar is released on destroy.
 */
package com.velreren.android.ticket.passport.webview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.android.ticket.common.R;

import org.velreren.basecore.uiutils.ImmersionBar;
import org.velreren.basecore.utils.IntentUtils;

public class WebViewActivity4PassportLite extends CommonWebViewNewActivity {
    @Override
    protected void initContent(Bundle savedInstanceState) {
        // super runs parsing, initExploreView and the page load first, so this styling is applied
        // to a web view that is already loading.
        super.initContent(savedInstanceState);
        this.webView.setTitleBarBackgroundColor(Color.WHITE);
        this.webView.setTitleTextColor(Color.BLACK);
        this.webView.setBackTVTextColor(Color.BLACK);
        this.webView.setBackTVDrawableLeft(ContextCompat.getDrawable(this, R.drawable.phone_account_back_small_black));
        this.webView.setCloseTVTextColor(Color.BLACK);
        this.webView.setSeparatorViewColor(Color.BLACK);
        this.webView.setSeparatorViewVisible(false);
        this.webView.setMoreOperationViewVisible(false);
    }

    @Override
    protected void initExploreView() {
        // Any value other than 1 falls back to the parent's full-screen web view.
        int style = IntentUtils.getIntExtra(getIntent(), "KEY_STYLE", 1);
        if (style == 1) {
            ImmersionBar.with(this).init();
            setContentView(R.layout.activity_lite_webview);
            FrameLayout webViewContainer = (FrameLayout) findViewById(R.id.fl_webview);
            ViewGroup.LayoutParams layoutParams = webViewContainer.getLayoutParams();
            int width = getResources().getDisplayMetrics().widthPixels;
            // Leave a 16:9 area above the web view
            layoutParams.height = getResources().getDisplayMetrics().heightPixels - ((width * 9) / 16);
            // With a 1080 by 2340 pixel display, 1080 * 9 / 16 is 607 by integer division, so the
            // container is 1733 pixels tall.
            webViewContainer.setLayoutParams(layoutParams);
            webViewContainer.addView(this.webView.getExploreView());
            return;
        }
        super.initExploreView();
    }

    @Override
    protected void onDestroy() {
        // This uses the same default as initExploreView, so destroy is called only when init was.
        if (IntentUtils.getIntExtra(getIntent(), "KEY_STYLE", 1) == 1) {
            ImmersionBar.with(this).destroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Both animations are set to 0, so the activity closes without a transition.
        overridePendingTransition(0, 0);
    }
}
