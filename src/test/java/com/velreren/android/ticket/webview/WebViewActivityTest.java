package com.velreren.android.ticket.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.velreren.android.ticket.HandleSchemaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's web page as a qyticket:// link opens it, on the link's page (the screen itself inflates
 * through the data-binding mapper, which is not in the build yet).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void aQymwebLinkOpensTheWebPageOnItsUrl() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qyticket://qymweb?url="
                + Uri.encode("https://app.movieticket.example/event?id=7") + "&shareId=s1"));
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(HandleSchemaActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        HandleSchemaActivity handler = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();

        Intent page = shadowOf(handler).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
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
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qyticket://qymweb?url=" + Uri.encode("https://m.example/event")));
        HandleSchemaActivity handler = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        assertNull(shadowOf(handler).getNextStartedActivity());
    }
}
