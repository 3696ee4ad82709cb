/*
 * Exercises the web container activity end to end under Robolectric, reading what its web view
 * loaded through the web view's shadow. The open helper builds a plain source activity, routes
 * from it with the config parcelled into the extras, captures the intent the router started and
 * builds the container from that intent. The first test checks the loaded URL and the title. The
 * second registers a delegate under a key before opening, then calls the page bridge directly and
 * reads back the callback script. The third fires a download and checks the permission request.
 */
package com.iqiyi.webcontainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.webcontainer.conf.WebViewConfig;
import com.iqiyi.webcontainer.interactive.ComponentRegistry;
import com.iqiyi.webcontainer.interactive.ContainerDelegate;
import com.iqiyi.webcontainer.interactive.NavigationConfig;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.BridgerBundle;
import com.iqiyi.webcontainer.webview.NativeCallBridge;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridger;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.video.router.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class QYWebContainerTest {

    /** A business delegate that answers the page's "echo" call. */
    public static class EchoDelegate extends ContainerDelegate {
        @Override
        public void buildComplete(QYWebContainer container, NavigationConfig config, BridgerBundle bridger) {
            bridger.register("echo", new QYWebviewCoreBridger.BridgeHandler() {
                @Override
                public void invoke(Activity activity, QYWebviewCorePanel panel, JSONObject args,
                                   QYWebviewCoreCallback callback) {
                    callback.invoke(args);
                }
            });
        }
    }

    /**
     * setup() runs the container through create, start and resume, so the web view has already
     * loaded its page when this returns.
     */
    private QYWebContainer open(WebViewConfig config) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putParcelable("_$$_navigation", config);
        ActivityRouter.getInstance().start(from, "iqiyi://router/qy_web_container", extras);
        // Robolectric records started activities without launching them, so the routed intent is
        // taken from the source activity's shadow and used to build the container.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(QYWebContainer.class, intent).setup().get();
    }

    @Test
    public void routeOpensTheContainerLoadingThePageWithCommonParams() {
        WebViewConfig config = new WebViewConfig.Builder().setLoadUrl("m.example/event?id=7").setTitle("Event").build();
        QYWebContainer container = open(config);

        String loaded = shadowOf(container.getWebview2()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://m.example/event?id=7&qyid="));
        assertEquals("Event", container.getNavBar().titleView.getText().toString());
        // A title reported by the page replaces the one the config supplied.
        container.onTitleChange(container.getWebviewPanel(), "From page");
        assertEquals("From page", container.getTitleText());
    }

    @Test
    public void pageCallsReachTheDelegatesHandlerAndAnswerTheCallback() throws Exception {
        ComponentRegistry.getInstance().register("echo", EchoDelegate.class);
        WebViewConfig config = new WebViewConfig.Builder().setLoadUrl("https://m.example/").setDisableAutoAddParams(true).build();
        // The key is set before open so that it travels inside the parcelled config.
        config.delegateKey = "echo";
        QYWebContainer container = open(config);
        QYWebviewCore webview = container.getWebview2();
        assertEquals("https://m.example/", shadowOf(webview).getLastLoadedUrl());

        // The bridge object is fetched by the name it was exposed under and is called the way page
        // script would call it.
        NativeCallBridge bridge = (NativeCallBridge) shadowOf(webview).getJavascriptInterface("__$$$_native_call_");
        bridge.invoke("echo", "{\"a\":1}", "cb1");
        // Queued main-thread work is run before the last loaded URL is read.
        ShadowLooper.idleMainLooper();
        // For name "echo", arguments {"a":1} and callback id "cb1", the answer is this script
        // carrying the id and the echoed object.
        assertEquals("javascript:window.__$$$_native_callback_(\"cb1\",{\"a\":1})", shadowOf(webview).getLastLoadedUrl());

        // A name with no handler still answers through the same callback id, with an error object
        // that names the method.
        bridge.invoke("missing", "{}", "cb2");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:window.__$$$_native_callback_(\"cb2\",{\"error\":\"no handler missing\"})",
                shadowOf(webview).getLastLoadedUrl());
    }

    @Test
    public void aDownloadWithoutStorageAsksForTheStoragePermission() {
        QYWebContainer container = open(new WebViewConfig.Builder().setLoadUrl("https://m.example/").build());
        shadowOf(container.getWebview2()).getDownloadListener()
                .onDownloadStart("https://m.example/a.apk", "", "", "application/vnd.android.package-archive", 10);

        // A package-archive download triggers a request for external storage write permission,
        // which the test environment has not granted.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(container).getLastRequestedPermission().requestedPermissions);
        // The panel keeps the requested download URL while the permission answer is pending.
        assertEquals("https://m.example/a.apk", container.getWebviewPanel().getDownLoadApkUrl());
    }
}
