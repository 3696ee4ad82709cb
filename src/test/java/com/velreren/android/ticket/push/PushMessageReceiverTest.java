/*
 * Checks the path from a tapped push to the screen it opens. A notification message whose content
 * nests JSON three levels deep is handed to the vendor receiver, and the activity started on the
 * application must view the deep link with the dynamic params appended. The push host is pointed
 * at a local PushServer through the HostSetting property, and the teardown clears that property
 * and stops the server.
 */
package com.velreren.android.ticket.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.iqiyi.mipush.receiver.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import loopback.PushServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.net.toolbox.HostSetting;

/**
 * A tapped push notification as the manifest joins it: the vendor receiver re-broadcasts it, the
 * app's deep-link receiver opens the link it carries.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    private PushServer server;

    @After
    public void tearDown() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void aTappedNotificationOpensItsLinkWithTheDynamicParams() throws Exception {
        server = new PushServer();
        System.setProperty(HostSetting.PROPERTY, "push.example=" + server.url().substring("http://".length()));
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage();
        // Each level of JSON is escaped once more. exinfo is a string holding biz_params, whose
        // own biz_params is again a string holding biz_content, the link.
        message.setContent("{\"id\":\"p1\",\"message\":{\"exinfo\":\"{\\\"biz_params\\\":{\\\"biz_params\\\":"
                + "\\\"{\\\\\\\"biz_content\\\\\\\":\\\\\\\"qyticket://moviedetail?movieId=7\\\\\\\"}\\\","
                + "\\\"biz_dynamic_params\\\":\\\"from=push&bad\\\"}}\"}}");

        new MiPushMessageReceiver().onNotificationMessageClicked(app, message);
        // Runs the re-broadcast and the deep-link receiver queued on the main looper before the
        // started activity is read.
        ShadowLooper.idleMainLooper();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Of the dynamic params from=push&bad, only the key=value pair is appended, and bad, which
        // has no value, is dropped.
        assertEquals("qyticket://moviedetail?movieId=7&from=push", opened.getDataString());
    }
}
