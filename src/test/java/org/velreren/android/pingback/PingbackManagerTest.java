/*
 * Drives pingbacks end to end against a local collector. An instant pingback arrives at once as a
 * GET. Two delayed POST pingbacks sit in the content provider until the scheduled alarm's
 * broadcast sends them as one batch. A black list fetched from the switch server then drops a
 * named act pingback by its signature, and a legacy statistics bean goes out through
 * MessageDelivery. Setup points collector.example and msg.qy.net at the collector and
 * iface.example at the switch server, initialises the request manager and starts the pingback
 * manager.
 */
package org.velreren.android.pingback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.velreren.net.request.RequestManager;

import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.velreren.baseline.adapter.QYNetworkOperator;
import org.velreren.stubs.SwitchDnsServer;

import loopback.Collector;

@RunWith(RobolectricTestRunner.class)
public class PingbackManagerTest {

    private Collector collector;
    private SwitchDnsServer switches;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        collector = Collector.start();
        SwitchDnsServer.point(collector.url(), "collector.example", "msg.qy.net");
        switches = new SwitchDnsServer();
        SwitchDnsServer.point(switches.address(), "iface.example");
        RequestManager.getInstance().setExecutor(new QYNetworkOperator()).init(app);
        PingbackManager.start();
    }

    @After
    public void tearDown() {
        switches.stop();
        collector.stop();
    }

    /**
     * Polls for up to about 30 seconds, running the main looper between sleeps, then asserts the
     * exact count. An extra request fails the test just as a missing one does.
     */
    private void awaitReceived(int count) throws InterruptedException {
        for (int i = 0; i < 3000 && collector.received().size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, collector.received().size());
    }

    /**
     * Counts the rows of the pingback storage table through the content resolver. A null cursor
     * fails the test instead of throwing later.
     */
    private int storedRows() {
        Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.velreren.android.ticket.pingback.provider/pingback_storage"),
                null, null, null, null);
        assertNotNull(cursor);
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    @Test
    public void pingbacksGoAtOnceOrBatchedAfterTheAlarmAndTheCloudBlackListDropsItsOwn() throws Exception {
        Pingback.instantPingback().initUrl("http://collector.example/act").addParam("t", "20").send();
        awaitReceived(1);
        assertEquals("GET", collector.received().get(0).method);
        assertTrue(collector.received().get(0).query.contains("t=20"));

        // Both delayed pingbacks go to the same path by POST with a delay of 5 * 60 * 1000 =
        // 300000. They differ only in their t value.
        Pingback.delayPingback(5 * 60 * 1000).initUrl("http://collector.example/evt").usePostMethod()
                .addParam("t", "21").send();
        Pingback.delayPingback(5 * 60 * 1000).initUrl("http://collector.example/evt").usePostMethod()
                .addParam("t", "22").send();
        // Storing happens off the test thread, so this loop only sleeps until both rows exist.
        // Meanwhile the collector still holds just the instant pingback.
        for (int i = 0; i < 3000 && storedRows() < 2; i++) {
            Thread.sleep(10);
        }
        assertEquals(2, storedRows());
        assertEquals(1, collector.received().size());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // the alarm is set by the sender's worker once the rows are stored
        for (int i = 0; i < 3000 && alarm == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            alarm = alarms.getNextScheduledAlarm();
        }
        assertNotNull(alarm);
        // The alarm's PendingIntent carries the broadcast it would fire. Sending that intent
        // directly makes the receiver act as if the alarm had gone off.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PingbackReceiver.ACTION_DELAY, fired.getAction());
        app.sendBroadcast(fired);
        awaitReceived(2);
        Collector.Received batch = collector.received().get(1);
        assertEquals("POST", batch.method);
        assertEquals("/evt", batch.path);
        // The batch body is msg= followed by a JSON array with one object per stored pingback.
        // Both rows travel in this single request, and the table is empty afterwards.
        JSONArray msg = new JSONArray(batch.body.substring("msg=".length()));
        assertEquals(2, msg.length());
        List<String> ts = java.util.Arrays.asList(msg.getJSONObject(0).getString("t"), msg.getJSONObject(1).getString("t"));
        assertTrue(ts.contains("21") && ts.contains("22"));
        assertEquals(0, storedRows());

        // the switch server's black list drops the act pingbacks it names
        switches.switches.put("pingback_ctrl", "{\"act_pbcldctr\":\"sig-a,sig-b\"}");
        // Fetches the cloud settings. The loop then waits until the act_pbcldctr value has been
        // written to the pingback preferences, because the black list applies only after that.
        PingbackManager.updateCloudConfigurations();
        for (int i = 0; i < 3000 && org.velreren.android.pingback.internal.PingbackPreferencesHelper
                .get(app, "act_pbcldctr") == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // sig-b is named in the list sig-a,sig-b and is dropped; sig-c is not named, so it arrives
        // as the third request.
        Pingback.instantPingback().initUrl("http://collector.example/act").setName("act_pbcldctr")
                .setSignature("sig-b").addParam("t", "30").send();
        Pingback.instantPingback().initUrl("http://collector.example/act").setName("act_pbcldctr")
                .setSignature("sig-c").addParam("t", "31").send();
        awaitReceived(3);
        // The extra wait gives a dropped pingback time to arrive by mistake, so the count of three
        // shows that it was never sent.
        Thread.sleep(200);
        assertEquals(3, collector.received().size());
        assertTrue(collector.received().get(2).query.contains("t=31"));

        // the legacy delivery: a statistics bean goes out as a GET of its fields (the player's
        // init hands the app context to QyContext)
        org.velreren.context.QyContext.sAppContext = app;
        org.velreren.video.module.deliver.exbean.ClickPingbackStatistics click =
                new org.velreren.video.module.deliver.exbean.ClickPingbackStatistics();
        click.t = "20";
        click.rpage = "home";
        // The bean carries only t and rpage. The collector should receive it as its fourth
        // request.
        org.velreren.android.corejar.deliver.MessageDelivery.getInstance().deliver(app, click);
        awaitReceived(4);
        Collector.Received delivered = collector.received().get(3);
        // PingbackInitHelper's interceptor posts user act pingbacks with the device and network ids
        assertEquals("/v5/alt/act", delivered.path);
        // Only the first object of the msg array is read: it holds the bean's t and rpage plus the
        // added iqid and n_mac fields.
        org.json.JSONObject fields = new JSONArray(delivered.body.substring("msg=".length())).getJSONObject(0);
        assertEquals("20", fields.getString("t"));
        assertEquals("home", fields.getString("rpage"));
        assertTrue(fields.has("iqid") && fields.has("n_mac"));
    }
}
