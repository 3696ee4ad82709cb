/*
 * Hosts CardFragment in the shared test host activity, inside a frame given the id R.id.rl, then
 * clicks two of its buttons and reads each started intent from the activity's shadow. Each read
 * takes the next recorded intent, so the clicks and reads must stay paired in order.
 */
package com.velreren.android.ticket.cardcomponent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.mecomponent.MeJobsTest;
import com.velreren.android.ticket.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The card module's fragment: its buttons fire the app's links, and the last opens the in-app
 * browser.
 */
@RunWith(RobolectricTestRunner.class)
public class CardFragmentTest {

    @Test
    public void theButtonsOpenTheirLinksAndTheWebPage() {
        MeJobsTest.Host host = Robolectric.buildActivity(MeJobsTest.Host.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        // The fragment is added by container id, so the frame must carry R.id.rl before the
        // transaction runs.
        frame.setId(R.id.rl);
        host.setContentView(frame);
        // commitNow attaches the fragment synchronously, so its buttons can be found right away.
        host.getSupportFragmentManager().beginTransaction().add(R.id.rl, new CardFragment()).commitNow();

        host.findViewById(R.id.btn3).performClick();
        Intent link = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The third button fires a view intent whose data is the app link itself.
        assertEquals("qyticket://cinemalist", link.getDataString());

        host.findViewById(R.id.btn5).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The fifth button opens the in-app web activity with the page type passed as an extra.
        assertEquals("enjoycard", web.getStringExtra("extra_page_type"));
    }
}
