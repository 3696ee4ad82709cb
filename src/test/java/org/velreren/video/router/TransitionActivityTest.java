package org.velreren.video.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velreren.android.ticket.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.video.router.dynamic.AbsDynamicRouter;
import org.velreren.video.router.dynamic.DynamicConfig;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.view.TransitionActivity;

@RunWith(RobolectricTestRunner.class)
public class TransitionActivityTest {

    private static final String JSON = "{\"biz_id\":\"555\",\"biz_params\":{\"biz_sub_id\":\"1\"}}";

    /** Server side of the dynamic routes: answers with a route for 555_1 once it is "online". */
    private static class RemoteRoutes extends AbsDynamicRouter {
        boolean online;
        int fetches;

        @Override
        public void fetch(DynamicSchemeCallback<Void> callback) {
            fetchRemoteData(callback);
        }

        @Override
        public void fetchRemoteData(DynamicSchemeCallback<Void> callback) {
            fetches++;
            if (!online) {
                callback.onError();
                return;
            }
            DynamicConfig config = new DynamicConfig();
            config.scheme = "iqiyi://router/dynamic/page";
            config.activity = "x.DynamicActivity";
            DynamicConfig.Registry registry = new DynamicConfig.Registry();
            registry.biz_id = "555";
            registry.biz_sub_id = "1";
            config.registry = Collections.singletonList(registry);
            ActivityRouter.getInstance().initDynamicRoutes(Collections.singletonList(config));
            callback.onSuccess(null);
        }
    }

    @Before
    public void setUp() {
        ActivityRouter.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ActivityRouter.getInstance().setDynamicRouter(null);
    }

    @Test
    public void unknownRegistryRouteWaitsForTheServerThenOpensItsPage() {
        RemoteRoutes remote = new RemoteRoutes();
        ActivityRouter.getInstance().setDynamicRouter(remote);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.getInstance().start(from, JSON);
        Intent transition = shadowOf(from).getNextStartedActivity();
        assertEquals(TransitionActivity.class.getName(), transition.getComponent().getClassName());
        assertEquals("555_1", transition.getStringExtra(TransitionActivity.PARAM_REGISTRY_ID));

        // offline: the retry view shows; a tap fetches again and, now online, opens the page
        TransitionActivity activity = Robolectric.buildActivity(TransitionActivity.class, transition).setup().get();
        View retry = activity.findViewById(R.id.router_empty_view);
        assertEquals(View.VISIBLE, retry.getVisibility());
        remote.online = true;
        retry.performClick();

        assertTrue(activity.isFinishing());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("x.DynamicActivity", opened.getComponent().getClassName());
        assertEquals(JSON, opened.getStringExtra("reg_key"));
        assertEquals(2, remote.fetches);
    }

    @Test
    public void missingExtrasCloseThePageAtOnce() {
        TransitionActivity activity = Robolectric.buildActivity(TransitionActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
