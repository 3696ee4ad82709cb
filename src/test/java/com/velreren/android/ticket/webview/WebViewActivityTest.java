package com.velreren.android.ticket.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.velreren.android.ticket.HandleSchemaActivity;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.network.env.ApiParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's web page as a qyticket:// link opens it, on the link's page, and its bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void aQymwebLinkOpensTheWebPageOnItsUrl() {
        // Uri.encode keeps the target url's own ? and = inside the url parameter instead of
        // splitting them into the link's parameters. shareId follows as a separate parameter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qyticket://qymweb?url="
                + Uri.encode("https://app.movieticket.example/event?id=7") + "&shareId=s1"));
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the link through the package manager checks that the manifest routes this
        // scheme to HandleSchemaActivity, not only that the class handles it when started by hand.
        assertEquals(HandleSchemaActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        HandleSchemaActivity handler = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();

        Intent page = shadowOf(handler).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The extra holds the decoded url, identical to the string before Uri.encode.
        assertEquals("https://app.movieticket.example/event?id=7", page.getStringExtra("extra_url"));
        assertEquals("s1", page.getStringExtra("extra_data_id"));
        assertEquals("qymweb", page.getStringExtra("extra_page_type"));
    }

    @Test
    public void aPageUrlHoldingAPercentSignStillOpens() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qyticket://qymweb?url="
                + Uri.encode("https://app.movieticket.example/sale?off=50%")));
        HandleSchemaActivity handler = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();

        Intent page = shadowOf(handler).getNextStartedActivity();
        assertEquals("https://app.movieticket.example/sale?off=50%", page.getStringExtra("extra_url"));
    }

    @Test
    public void aLinkToAPageOffTheAppsWebListOpensNoPage() {
        // m.example is not on the app's web list, so no Intent is started at all.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qyticket://qymweb?url=" + Uri.encode("https://m.example/event")));
        HandleSchemaActivity handler = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        assertNull(shadowOf(handler).getNextStartedActivity());
    }

    @Test
    public void theBridgeGivesTheKeyAndSignsOnlyToAPageOfTheAppsWebList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("extra_url", "https://app.movieticket.example/card");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // Robolectric's WebView shadow keeps the objects passed to addJavascriptInterface, so the
        // bridge is fetched by the name the page uses for it.
        WebViewInteractInterface bridge = (WebViewInteractInterface) shadowOf(webView).getJavascriptInterface("javaObj");
        assertEquals(ApiParams.appKey, bridge.getKey());
        // On a listed page the bridge returns ApiParams.appKey and a non-empty signature for
        // "a:1".
        assertNotEquals("", bridge.getSign("a:1"));

        // the page goes on to another site (a form sent there)
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://m.example/form", null);
        // Calling onPageStarted on the WebView's own client imitates a navigation without loading
        // anything, and the bridge then answers with empty strings.
        assertEquals("", bridge.getKey());
        assertEquals("", bridge.getSign("a:1"));
    }
}
