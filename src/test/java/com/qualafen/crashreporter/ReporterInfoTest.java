/*
 * Checks crash reporting by calling the default uncaught exception handler directly, with the
 * report URL pointed at a loopback collector that each test starts and stops. An online crash is
 * posted at once as a URL-encoded JSON form field and leaves a last-crash marker file; a crash
 * over the day's stored cap is neither sent nor kept; an offline crash waits on disk until
 * sendPendingCrashes runs with the network back. The setup must run after the app has installed
 * the reporter as the default handler.
 */
package com.qualafen.crashreporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.qualafen.crashreporter.core.CrashReporter;
import com.qualafen.crashreporter.utils.ReportUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import loopback.Collector;
import xcrash.TombstoneManager;

@RunWith(RobolectricTestRunner.class)
public class ReporterInfoTest {
    private Context context;
    private Collector collector;

    @Before
    public void setUp() throws Exception {
        // the reporter is set up by the app's start (BaseApplication.initCrashHandler, then start())
        context = RuntimeEnvironment.getApplication();
        collector = Collector.start();
        // The collector is started first because its URL is only known once it is listening.
        ReportUtils.reportUrl = collector.url() + "/crash";
    }

    @After
    public void tearDown() {
        collector.stop();
    }

    /**
     * The handler is invoked directly instead of throwing, so the test thread survives and can
     * inspect what the crash produced.
     */
    private void crash(String message) {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(message));
    }

    @Test
    public void javaCrashIsPostedAtOnceAndCountedAsLaunchCrash() throws Exception {
        crash("boom");

        assertEquals(1, collector.received().size());
        Collector.Received post = collector.received().get(0);
        assertEquals("/crash", post.path);
        assertTrue(post.query, post.query.contains("crtype=0"));
        // The body is a form field "msg=" followed by the URL-encoded report, so the prefix is cut
        // before decoding and parsing.
        JSONObject report = new JSONObject(URLDecoder.decode(post.body.substring("msg=".length()), "UTF-8"));
        assertTrue(report.getString("CrashMsg").contains("boom"));
        // what the app's data provider adds at the crash
        String qiyiId = org.velreren.context.QyContext.getQiyiId(context);
        // A non-empty id keeps the next equality from passing on two empty strings.
        assertFalse(qiyiId.isEmpty());
        assertEquals(qiyiId, report.getJSONObject("AppData").getString("QiyiId"));
        assertTrue(new File(context.getFilesDir(), "app/crash/java_crash_last").exists());
        assertEquals(0, TombstoneManager.a().length);
        assertEquals(1, CrashReporter.getInstance().getLaunchCrashCounts().javaLaunchCrashCount);
    }

    @Test
    public void crashOverTodaysCapIsDroppedUnsent() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Storing today's date in the yyyy-MM-dd pattern with the count already at the cap makes
        // the next crash exceed today's limit; commit() writes synchronously, so the crash sees
        // the values.
        context.getSharedPreferences("crash_reporter", Context.MODE_PRIVATE).edit()
                .putString("jdate", today).putInt("jcount", ReporterInfo.MAX_DAILY_CRASHES).commit();

        crash("too many");

        assertTrue(collector.received().isEmpty());
        assertEquals(0, TombstoneManager.c().length);
    }

    @Test
    public void offlineCrashWaitsOnDiskUntilStart() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        crash("offline");
        assertTrue(collector.received().isEmpty());
        File[] waiting = TombstoneManager.a();
        assertEquals(1, waiting.length);
        // Unlike the online case, no last-crash marker is written while offline.
        assertFalse(new File(context.getFilesDir(), "app/crash/java_crash_last").exists());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is restored, the report kept on disk is posted and removed from disk.
        CrashReporter.getInstance().sendPendingCrashes();

        assertEquals(1, collector.received().size());
        Collector.Received post = collector.received().get(0);
        JSONObject report = new JSONObject(URLDecoder.decode(post.body.substring("msg=".length()), "UTF-8"));
        assertTrue(report.getString("CrashMsg").contains("offline"));
        assertTrue(report.has("UsedDisk")); // a section__ written while offline
        assertTrue(post.query, post.query.contains("p=2"));
        assertEquals(0, TombstoneManager.a().length);
    }
}
