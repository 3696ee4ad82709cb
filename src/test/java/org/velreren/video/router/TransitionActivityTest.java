/*
 * Robolectric tests for the router's fallback page. Routing a registry JSON starts
 * TransitionActivity with a registry id built from biz_id and biz_sub_id. That page shows a retry
 * view until a local RouteServer, mapped to the api.example host through a system property, serves
 * a matching scheme. A tap then opens that scheme's activity and finishes the page. A page started
 * without extras finishes at once.
 */
package org.velreren.video.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velreren.android.ticket.R;

import loopback.RouteServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.net.toolbox.HostSetting;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.view.TransitionActivity;

@RunWith(RobolectricTestRunner.class)
public class TransitionActivityTest {

    /**
     * biz_id 555 and biz_sub_id 1 are joined as "555_1", the registry id the first test expects,
     * and the served document later registers the same pair.
     */
    private static final String JSON = "{\"biz_id\":\"555\",\"biz_params\":{\"biz_sub_id\":\"1\"}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private RouteServer server;

    @Before
    public void setUp() throws Exception {
        server = new RouteServer();
        // Maps api.example to the loopback server through HostSetting.PROPERTY; tearDown clears it
        // again so later tests do not inherit the address.
        System.setProperty(HostSetting.PROPERTY, "api.example=" + server.address());
    }

    @After
    public void tearDown() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    /**
     * Idles the main looper and reruns the check until it passes, sleeping 10 ms after each
     * failure. The try with i = 301 rethrows its AssertionError, so the wait gives up after 302
     * tries, about three seconds. Any other exception leaves at once.
     */
    private static void waitFor(Runnable check) throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                // Under Robolectric, tasks posted to the main looper run only when it is idled, so
                // results handed back to the UI thread need this step before each check.
                shadowOf(Looper.getMainLooper()).idle();
                check.run();
                return;
            } catch (AssertionError e) {
                if (i > 300) {
                    throw e;
                }
                Thread.sleep(10);
            }
        }
    }

    @Test
    public void unknownRegistryRouteWaitsForTheServerThenOpensItsPage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Here start() does not open a target page; it starts TransitionActivity, which the shadow
        // of from records.
        ActivityRouter.getInstance().start(from, JSON);
        Intent transition = shadowOf(from).getNextStartedActivity();
        assertEquals(TransitionActivity.class.getName(), transition.getComponent().getClassName());
        assertEquals("555_1", transition.getStringExtra(TransitionActivity.PARAM_REGISTRY_ID));

        // the server has no routes yet: the retry view shows
        final TransitionActivity activity = Robolectric.buildActivity(TransitionActivity.class, transition).setup().get();
        final View retry = activity.findViewById(R.id.router_empty_view);
        // Polled because the route fetch finishes asynchronously, so the view may still be hidden
        // right after setup.
        waitFor(() -> assertEquals(View.VISIBLE, retry.getVisibility()));

        // once it has them, a tap fetches again and opens the route's page with the registry json
        server.document = "{\"version\":\"2\",\"schemes\":[{\"activity\":\"x.DynamicActivity\","
                + "\"scheme\":\"iqiyi://router/dynamic/page\",\"registry\":[{\"biz_id\":\"555\",\"biz_sub_id\":\"1\"}]}]}";
        retry.performClick();
        waitFor(() -> assertTrue(activity.isFinishing()));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("x.DynamicActivity", opened.getComponent().getClassName());
        // The page passes the original registry JSON on unchanged under "reg_key".
        assertEquals(JSON, opened.getStringExtra("reg_key"));
    }

    @Test
    public void missingExtrasCloseThePageAtOnce() {
        // With no intent there is no registry id, and the page finishes during setup.
        TransitionActivity activity = Robolectric.buildActivity(TransitionActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
