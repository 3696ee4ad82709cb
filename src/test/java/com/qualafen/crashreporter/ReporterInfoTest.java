package com.qualafen.crashreporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.qualafen.crashreporter.config.AppDataProvider;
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
    private Thread.UncaughtExceptionHandler previous;
    private final String[] crashedWith = new String[1];

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        collector = Collector.start();
        ReportUtils.reportUrl = collector.url() + "/crash";
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        AppDataProvider provider = new AppDataProvider() {
            @Override
            public void onCrash(JSONObject crashJSON, int exceptionType, String currentActivity) {
                crashedWith[0] = "type " + exceptionType;
                ReporterInfo.getInstance().getConfig().setQiyiId("qy-1");
            }

            @Override
            public boolean isNativeCrashEnabled() {
                return false;
            }

            @Override
            public JSONObject getCustomData(String tombstoneInfo, boolean nativeCrash, int exceptionType) {
                return null;
            }
        };
        ReporterInfo.getInstance().init(context, new com.qualafen.crashreporter.config.ReporterConfigBuilder(context)
                .setAppVersion("1.0.0").setAppKey("22").setLogLimit(500).enableJavaCrash(true)
                .setDataProvider(provider).build());
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        collector.stop();
    }

    private void crash(String message) {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(message));
    }

    @Test
    public void javaCrashIsPostedAtOnceAndCountedAsLaunchCrash() throws Exception {
        crash("boom");

        assertEquals("type 3", crashedWith[0]);
        assertEquals(1, collector.received().size());
        Collector.Received post = collector.received().get(0);
        assertEquals("/crash", post.path);
        assertTrue(post.query, post.query.contains("crtype=0"));
        JSONObject report = new JSONObject(URLDecoder.decode(post.body.substring("msg=".length()), "UTF-8"));
        assertTrue(report.getString("CrashMsg").contains("boom"));
        assertEquals("qy-1", report.getJSONObject("AppData").getString("QiyiId"));
        assertTrue(new File(context.getFilesDir(), "app/crash/java_crash_last").exists());
        assertEquals(0, TombstoneManager.a().length);
        assertEquals(1, CrashReporter.getInstance().getLaunchCrashCounts().javaLaunchCrashCount);
    }

    @Test
    public void crashOverTodaysCapIsDroppedUnsent() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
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
        assertFalse(new File(context.getFilesDir(), "app/crash/java_crash_last").exists());

        shadowOf(cm).setActiveNetworkInfo(online);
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
