/*
 * Robolectric tests for the app's common web page and its JavaScript bridge. Each test opens the
 * page, either through the launcher with a page configuration or through a router link, and builds
 * the real activity from the intent that was captured. The test then sends JSON commands to the
 * bridge object the web view registered and reads each reply from the last URL the web view
 * loaded. The page and webView fields are set by open(Intent) and used by lastLoaded and
 * pageCalls. The host list stored under JSBRIDGE_LIST decides which bridge commands a page may
 * use.
 */
package org.velreren.basecore.widget.commonwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.iqiyi.webcontainer.d.WebContainerLauncher;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.passport.webview.CommonWebViewNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecore.io.multiprocess.ConsistencyDataUtils;
import org.velreren.video.DeviceId;
import org.velreren.video.router.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewNewTest {

    /**
     * The test application, used to read the device id and to store the host list.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity page;
    private WebView webView;

    /** Opens the app's web page through its route with the page's configuration, as the app's ads do. */
    private void open(String url) {
        // A plain activity only acts as the starter, so its shadow can hand back the intent the
        // launcher fired.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebContainerLauncher.getInstance().openInCommonWebPage(from,
                new WebViewConfiguration.Builder().setDisableAutoAddParams(true).setLoadUrl(url).build());
        // The launcher only fires an intent; the page itself is built from that intent below.
        open(shadowOf(from).getNextStartedActivity());
    }

    /** Opens the app's web page through its route as a link does. */
    private void openLink(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The target is encoded so that its own ':', '/' and '?' stay inside the url query
        // parameter.
        ActivityRouter.getInstance().start(from, "iqiyi://router/common_webview_new?url=" + Uri.encode(url));
        open(shadowOf(from).getNextStartedActivity());
    }

    private void open(Intent intent) {
        // setup() takes the page through create, start and resume, so it has asked its web view to
        // load before the test looks.
        page = Robolectric.buildActivity(CommonWebViewNewActivity.class, intent).setup().get();
        // The web view is taken as the first child of the container, and the cast fails if
        // anything else sits there.
        webView = (WebView) ((ViewGroup) page.findViewById(R.id.phone_common_webview_container)).getChildAt(0);
    }

    private String lastLoaded() {
        // Loads and replies the page posts to the main thread only run once the looper is idled,
        // so this comes before the read; a page that loaded nothing gives null.
        ShadowLooper.idleMainLooper();
        return shadowOf(webView).getLastLoadedUrl();
    }

    private void pageCalls(String json) {
        ((AbsCommonJsBridge) shadowOf(webView).getJavascriptInterface("")).invoke(json);
        // Replies and navigations caused by the command are posted, so the looper is idled to let
        // them happen.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aLinkOpensOnlyAPageOfTheAppsWebList() {
        openLink("https://app.movieticket.example/help");
        assertTrue(lastLoaded(), lastLoaded().startsWith("https://app.movieticket.example/help"));
        // Each open replaces page and webView, so the null below refers only to this second page,
        // whose host is not allowed.
        openLink("https://other.example/x");
        assertNull(lastLoaded());
    }

    @Test
    public void untrustedPageGetsOnlyTheOpenCommands() {
        // A host outside the list still loads when the launcher opens it, but its bridge is
        // limited.
        open("https://other.example/x");
        assertTrue(lastLoaded(), lastLoaded().startsWith("https://other.example/x"));

        pageCalls("{\"type\":\"JSBRIDGE_ROUTER\",\"request\":{\"url\":\"iqiyi://router/feedback\"}}");
        // The router command is ignored here: no activity is started.
        assertNull(shadowOf(page).getNextStartedActivity());

        pageCalls("{\"type\":\"JSBRIDGE_GET_DEVICEID\"}");
        // The device id is answered even on an untrusted page, as a javascript: URL that calls the
        // page's invoke with the command type and the id.
        String js = lastLoaded();
        assertTrue(js, js.startsWith("javascript:window.iqiyi.invoke('{\"type\":\"JSBRIDGE_GET_DEVICEID\""));
        assertTrue(js, js.contains(DeviceId.getIQID(app)));
    }

    @Test
    public void trustedPageRoutesThroughTheSchemeRouterAndHearsTheOutcome() {
        // the hosts whose pages may use the whole bridge (a cloud setting)
        ConsistencyDataUtils.setValue(app, CommonWebViewNew.JSBRIDGE_LIST, "m.example");
        // This host is in the list, so the page gets the whole bridge.
        open("https://m.example/help");
        pageCalls("{\"type\":\"JSBRIDGE_SET_TITLE\",\"title\":\"Help\"}");
        assertEquals("Help", ((TextView) page.findViewById(R.id.wb_title)).getText().toString());

        pageCalls("{\"type\":\"JSBRIDGE_ROUTER\",\"request\":{\"url\":\"iqiyi://router/feedback\"}}");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("com.velreren.feedback.view.PhoneFeedbackActivity", opened.getComponent().getClassName());
        // The router's outcome comes back to the page in the reply URL, with result 1 for a route
        // that was found.
        assertTrue(lastLoaded(), lastLoaded().contains("\"result\":1"));

        pageCalls("{\"type\":\"JSBRIDGE_ROUTER\",\"request\":{\"url\":\"iqiyi://router/nowhere\"}}");
        // An unknown route still answers the page, with result 0 and the message "not found".
        assertTrue(lastLoaded(), lastLoaded().contains("\"result\":0,\"msg\":\"not found\""));

        // An image asked for with no request object opens the gallery, its permission first.
        pageCalls("{\"type\":\"JSBRIDGE_SELECT_IMAGE\"}");
        // Only the first requested permission is checked.
        assertEquals("android.permission.READ_EXTERNAL_STORAGE",
                shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void trustEndsWithTheTrustedPage() {
        ConsistencyDataUtils.setValue(app, CommonWebViewNew.JSBRIDGE_LIST, "m.example");
        open("https://m.example/help");
        // The loaded page moves the same web view to a host outside the list.
        pageCalls("{\"type\":\"JSBRIDGE_LOAD_PAGE\",\"request\":{\"url\":\"https://other.example/x\"}}");
        assertTrue(lastLoaded(), lastLoaded().startsWith("https://other.example/x"));
        pageCalls("{\"type\":\"JSBRIDGE_ROUTER\",\"request\":{\"url\":\"iqiyi://router/feedback\"}}");
        // Trust follows the page now shown, so the same router call as before starts nothing.
        assertNull(shadowOf(page).getNextStartedActivity());

        // back on the trusted page, which the web view starts again
        ((CustomWebViewClient) shadowOf(webView).getWebViewClient()).onPageStarted(webView, "https://m.example/help", null);
        // Calling onPageStarted for the trusted URL restores trust, so the check is made again
        // each time a page starts.
        pageCalls("{\"type\":\"JSBRIDGE_ROUTER\",\"request\":{\"url\":\"iqiyi://router/feedback\"}}");
        assertEquals("com.velreren.feedback.view.PhoneFeedbackActivity",
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
