/*
 * Drives the finance web page end to end under Robolectric. A route start with a WebViewConfig in
 * its extras must open FinanceWebView, which loads the configured URL. A finished page carrying an
 * applyCardJSUrl query parameter must then lead to an injected script tag for that script. The
 * page's own WebViewClient is called directly in place of real page loads, and the shadow WebView
 * records what was loaded and evaluated.
 */
package com.iqiyi.pay.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.iqiyi.webcontainer.conf.WebViewConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.context.QyContext;
import org.velreren.video.router.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class FinanceWebViewTest {

    @Test
    public void financeRouteOpensThePageAndTheApplyCardScriptIsInjected() {
        // Both globals are set first, so the router is initialised with the application before
        // start is called on it.
        QyContext.sAppContext = RuntimeEnvironment.getApplication();
        ActivityRouter.getInstance().init(RuntimeEnvironment.getApplication());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewConfig config = new WebViewConfig.Builder().setLoadUrl("wallet.example/card/apply").build();
        // The delegate class is set on the config after build(), so it travels with the parcelable
        // in the extras.
        config.delegateClassName = QYWebWndClassImplAllSub.class.getName();
        Bundle extras = new Bundle();
        extras.putParcelable("_$$_navigation", config);
        ActivityRouter.getInstance().start(from, "iqiyi://router/finance_container", extras);

        // start launches from the given activity, so the shadow of from holds the started intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(FinanceWebView.class.getName(), intent.getComponent().getClassName());
        FinanceWebView page = Robolectric.buildActivity(FinanceWebView.class, intent).setup().get();
        assertTrue(shadowOf(page.getWebview2()).getLastLoadedUrl().startsWith("http://wallet.example/card/apply"));

        WebView webView = page.getWebview2();
        // The URL carries the script address percent-encoded. The injected JavaScript holds it
        // decoded, with each slash escaped as \/.
        page.getWebviewPanel().getWebViewClient().onPageFinished(webView,
                "http://wallet.example/card/apply?applyCardJSUrl=http%3A%2F%2Fwallet.example%2Fapply.js");
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("newscript.src=\"http:\\/\\/wallet.example\\/apply.js\""));

        // a script of another host is not loaded, nor is the user id handed to the page for it
        page.getWebviewPanel().getWebViewClient().onPageFinished(webView,
                "http://wallet.example/card/apply?applyCardJSUrl=http%3A%2F%2Fother.example%2Fx.js");
        assertEquals(js, shadowOf(webView).getLastEvaluatedJavascript());
    }
}
