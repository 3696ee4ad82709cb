/*
 * Tests how ActivityRouter handles scheme URLs and registry JSON. URLs map through the route table
 * to activity classes, with query values and extra params copied into the intent. Registry JSON
 * with a biz id maps to an activity and is passed along as an extra. Unknown routes and null input
 * end in callbacks, interceptors can stop a route, and placeholder path segments become typed
 * extras. Started intents are read from the shadow of one launcher activity, and callback calls
 * are logged in order in events.
 */
package org.velreren.video.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.video.router.callback.IRouteCallBack;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class ActivityRouterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final IRouteCallBack callBack = new IRouteCallBack() {
        @Override
        public void notFound(Context context, String jumpUrl) {
            events.add("notFound");
        }

        @Override
        public void beforeOpen(Context context, String jumpUrl) {
            events.add("before");
        }

        @Override
        public void afterOpen(Context context, String jumpUrl) {
            events.add("after");
        }

        @Override
        public void error(Context context, String jumpUrl, Throwable e) {
            events.add("error:" + e.getMessage());
        }
    };

    /**
     * A fully set-up activity gives the router a real Activity context, and its shadow records
     * each intent it starts.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent started() {
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void schemeOpensItsTableActivityWithQueryAndParams() {
        // Query values such as from=wx become string extras, while withParams adds an int extra
        // that keeps its type.
        QYIntent qyIntent = new QYIntent("iqiyi://router/passport?from=wx").withParams("actionid", 15);
        ActivityRouter.getInstance().start(from, qyIntent, callBack);

        Intent intent = started();
        assertEquals("org.velreren.android.video.ui.account.PhoneAccountActivity", intent.getComponent().getClassName());
        assertEquals("wx", intent.getStringExtra("from"));
        assertEquals(15, intent.getIntExtra("actionid", 0));
        // A successful open calls beforeOpen and then afterOpen, with no notFound or error.
        assertEquals("[before, after]", events.toString());
    }

    @Test
    public void registryJsonOpensTheMappedRouteAndKeepsTheJson() {
        String json = "{\"biz_id\":\"100\",\"biz_params\":{\"biz_sub_id\":\"426\",\"biz_params\":\"a=1\"}}";
        ActivityRouter.getInstance().start(from, json);

        Intent intent = started();
        assertEquals("com.velreren.feedback.view.PhoneFeedbackActivity", intent.getComponent().getClassName());
        // The whole JSON text is passed on unchanged under reg_key.
        assertEquals(json, intent.getStringExtra("reg_key"));
    }

    @Test
    public void unknownRoutesAndBadInputEndInCallbacks() {
        // With the dynamic router cleared only the route tables remain, so the unlisted URL and
        // biz id 999 each end in notFound.
        ActivityRouter.getInstance().setDynamicRouter(null);
        ActivityRouter.getInstance().start(from, "iqiyi://router/welcome", callBack);
        ActivityRouter.getInstance().start(from, "{\"biz_id\":\"999\"}", callBack);
        // A null QYIntent reaches error with a message rather than throwing out of start.
        ActivityRouter.getInstance().start(from, (QYIntent) null, callBack);
        assertNull(started());
        assertEquals("[notFound, notFound, error:qyIntent is null]", events.toString());
    }

    @Test
    public void bizRouterTakesRegistryRoutesItAccepts() {
        // biz id 13 belongs to the VR app router, registered with the route tables; with the VR app
        // not installed nothing opens, but the route counts as handled.
        ActivityRouter.getInstance().start(from, "{\"biz_id\":\"13\",\"biz_plugin\":\"vr\"}", callBack);
        assertEquals("[before, after]", events.toString());
    }

    @Test
    public void interceptorStopsTheRouteSilently() {
        // The interceptor returns true for URLs ending in /lite, and a true result stops the route
        // before any callback runs or any activity starts.
        ActivityRouter.getInstance().addRouteInterceptor((context, qyIntent) -> qyIntent.getUrl().endsWith("/lite"));
        ActivityRouter.getInstance().start(from, "iqiyi://router/passport/lite", callBack);
        assertNull(started());
        assertTrue(events.isEmpty());
    }

    @Test
    public void placeholderSegmentsBecomeTypedExtras() {
        // In a placeholder, :i{id} turns the segment into an int extra named id and :s{name} into
        // a string extra named name, so /42/abc gives id 42 and name "abc".
        ActivityRouter.getInstance().getRouteTable().put("iqiyi://router/film/:i{id}/:s{name}", "x.FilmActivity");
        ActivityRouter.getInstance().start(from, "iqiyi://router/film/42/abc");
        Intent intent = started();
        assertEquals("x.FilmActivity", intent.getComponent().getClassName());
        assertEquals(42, intent.getIntExtra("id", 0));
        assertEquals("abc", intent.getStringExtra("name"));
    }
}
