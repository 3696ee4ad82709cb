/*
 * A WebView for the protocol pages of the logout flow. It restyles the progress bar and passes
 * inner URLs to the client as a Bundle with action webview, a null title and the url.
 */
package org.velreren.android.video.ui.account.login.logout;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.thirdparty.EzWebView;

import org.velreren.android.video.ui.account.R;

public class PassportPotocolWebview extends EzWebView {
    public PassportPotocolWebview(Context context) {
        super(context);
        initProgressbar();
    }

    public PassportPotocolWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressbar();
    }

    /**
     * Called from both constructors after super returns; progressBar is a field inherited from
     * EzWebView.
     */
    private void initProgressbar() {
        //使用注销页面的进度条背景
        progressBar.setBackgroundResource(R.drawable.psdk_logout_progress_bg);
    }

    @Override
    protected void handleInnerUrl(WebView view, String url) {
        Bundle data = new Bundle();
        data.putString("action", "webview");
        data.putString("title", null);
        data.putString("url", url);
        Passport.client().clientAction(data);
    }
}
