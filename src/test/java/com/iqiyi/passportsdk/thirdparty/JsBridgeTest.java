/*
 * Exercises the JavaScript interfaces of two WebViews under Robolectric. The new-device page's
 * interface takes a login reply and signs the app in, and the passport page's bridge hands the
 * signed-in user to the page. Bridges are fetched from the WebView shadow by name and invoked by
 * reflection through call, which then idles the main looper. Each part also loads a page of
 * another host to check that the bridge ignores it there. The login made in the first part is what
 * the second page receives.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.app.Application;
import android.os.Looper;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;

import java.lang.reflect.Method;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web pages' JS bridges: the passport page asks for the user, the new-device page hands the
 * login reply back.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void show(android.view.View page) {
        // Setting the view as an activity's content attaches it to a window, as a shown page would
        // be.
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(page);
    }

    private static void call(Object bridge, Object... args) throws Exception {
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            // Invokes every declared, non-synthetic method whose parameter count equals the number
            // of args. A bridge with two such methods gets both called, and a type mismatch makes
            // invoke throw.
            if (method.getParameterTypes().length == args.length && !method.isSynthetic()) {
                method.setAccessible(true);
                method.invoke(bridge, args);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newDeviceResultLogsInAndThePageGetsTheUser() throws Exception {
        BindPhoneWebView newDevicePage = new BindPhoneWebView(app);
        show(newDevicePage);
        // Phone and area code are put into the shared LoginFlow first; the reply carries no phone,
        // and the user's phone asserted below matches this one.
        LoginFlow.get().setNewdevice_phone("13700002222");
        LoginFlow.get().setNewdevice_areaCode("86");
        JSONObject reply = new JSONObject().put("code", "A00000").put("data", new JSONObject()
                .put("login_userinfo", new JSONObject().put("authcookie", "ck-new")
                        .put("userinfo", new JSONObject().put("uid", "77").put("nickname", "newdev"))));
        // The interface is looked up by the name the page registered it under.
        Object newDevice = shadowOf(newDevicePage).getJavascriptInterface("newDevice");
        // only the new-device page opened here signs the app in, not a page of another host
        newDevicePage.loadVerifyNewDevice();
        // The verify page is opened and then replaced by another host's URL, so this bridge call
        // happens while that other page is current.
        newDevicePage.loadUrl("http://other.example/page.html");
        call(newDevice, true, reply.toString());
        assertFalse(Passport.isLogin());
        // Reopening the verify page makes the same reply sign the app in.
        newDevicePage.loadVerifyNewDevice();
        call(newDevice, true, reply.toString());

        assertTrue(Passport.isLogin());
        assertEquals("77", PassportUtil.getUserId());
        assertEquals("13700002222", PassportUtil.getUserPhone());

        JSSDKWebView passportPage = new JSSDKWebView(app);
        show(passportPage);
        passportPage.loadUrl("http://m.passport.example/m5/security/verifyMode.html?isHideNav=1&f=BINDMAIL");
        Object bridge = shadowOf(passportPage).getJavascriptInterface("IqiyiJsBridge");
        // An init-page message makes the bridge answer by loading a javascript: URL that carries
        // the user.
        call(bridge, "{\"type\":\"JSBRIDGE_INIT_PAGE\"}");
        String js = shadowOf(passportPage).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:window.iqiyi.invoke("));
        // The answer holds the cookie under the key P00001 and the nickname from the new-device
        // reply.
        assertTrue(js, js.contains("\"P00001\":\"ck-new\"") && js.contains("\"nickname\":\"newdev\""));

        // a page of another host, reached from it, neither gets nor sets the sign-in
        passportPage.loadUrl("http://other.example/page.html");
        call(bridge, "{\"type\":\"JSBRIDGE_INIT_PAGE\"}");
        call(bridge, "{\"type\":\"JSBRIDGE_SYNC_USER\",\"request\":{\"authcookie\":\"ck-other\"}}");
        // On the other host, init loads no answer URL, and the sync message leaves the cookie at
        // ck-new.
        assertEquals("http://other.example/page.html", shadowOf(passportPage).getLastLoadedUrl());
        assertEquals("ck-new", PassportUtil.getAuthcookie());
    }
}
