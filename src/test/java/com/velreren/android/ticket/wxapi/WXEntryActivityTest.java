/*
 * Runs a WeChat sign-in against a local AccountServer and a pingback Collector, with
 * HostSetting.PROPERTY pointing the app's hosts at them. It then feeds WXEntryActivity an accepted
 * SendAuth response and waits for the account SDK to report a login. tearDown clears the property
 * and stops both servers so later tests use the normal hosts.
 */
package com.velreren.android.ticket.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import loopback.AccountServer;
import loopback.Collector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.net.toolbox.HostSetting;

/**
 * The WeChat entry screen that WeChat opens by its name in the manifest: an accepted sign-in hands
 * its code to the account SDK, which signs the WeChat account in.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private AccountServer server;
    private Collector collector;

    @After
    public void tearDown() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
        collector.stop();
    }

    @Test
    public void anAcceptedWeChatSignInLogsTheWeChatAccountIn() throws Exception {
        server = new AccountServer();
        collector = Collector.start(); // the sign-in pingbacks
        System.setProperty(HostSetting.PROPERTY, server.hostsSetting() + ",msg.qy.net=" + collector.url().substring("http://".length()));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // getActivityInfo throws NameNotFoundException when no activity is declared under this
        // name, so this line checks the manifest entry that WeChat looks for.
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"), 0);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();

        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is WeChat's success result, and the code is what the account SDK exchanges for
        // a login.
        resp.errCode = 0;
        resp.code = "wx9";
        activity.onResp(resp);
        // The login completes asynchronously, so the loop sleeps 10 ms and drains the main looper
        // up to 3000 times, about 30 seconds, until isLogin turns true.
        for (int i = 0; i < 3000 && !Passport.isLogin(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(Passport.isLogin());
        // The expected user name joins sns- with the code from the response, wx9.
        assertEquals("sns-wx9", PassportUtil.getUserName());
        assertEquals(29, PassportUtil.getLoginType());
    }
}
