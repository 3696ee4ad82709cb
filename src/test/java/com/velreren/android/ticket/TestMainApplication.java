package com.velreren.android.ticket;

import com.facebook.soloader.SoLoader;
import com.iqiyi.passportsdk.PassportLazyInitializer;
import com.squareup.leakcanary.internal.LeakCanaryInternals;
import com.velreren.android.ticket.base.app.SdkInitializer;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.network.http.Ipv6Manager;
import com.velreren.android.ticket.network.http.RetrofitManager;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.ProcessNameReader;
import com.velreren.android.ticket.server.TicketServer;
import com.velreren.android.ticket.utils.ThreadPoolUtils;
import com.velreren.qyreact.utils.QYReactPatchManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.android.pingback.PingbackInitializer;
import org.velreren.android.pingback.internal.utils.AlarmTools;
import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.net.toolbox.HostSetting;
import org.velreren.context.monitor.AppStatusMonitor;

/**
 * The app's Application under Robolectric (which uses Test&lt;App&gt; from the test classpath): Fresco's
 * native loader has no library folder on this host, so it is put in test mode before the start.
 * Robolectric starts the app once per test in one JVM: what a new process would find fresh (the
 * default crash handler, the once-per-process set-ups and the singletons that keep the previous
 * test's context or files) is made so again before the start, and the test begins once the
 * start-up tasks and the passport set-up that the app posts have run, with the app pointed at the
 * ticket server stand-in (base URLs and RxHttp's base URL, as the start command does).
 */
public class TestMainApplication extends MainApplication {
    private static Thread.UncaughtExceptionHandler processCrashHandler;
    private static boolean started;
    private static String appKey;

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        if (!started) {
            started = true;
            processCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
            appKey = ApiParams.appKey;
            keepUploadsOnLoopback();
        }
        ApiParams.appKey = appKey;
        Thread.setDefaultUncaughtExceptionHandler(processCrashHandler);
        LeakCanaryInternals.installedRefWatcher = null;
        SdkInitializer.setSdkReady(false);
        try {
            set(PassportLazyInitializer.class, null, "isInit", false);
            set(QYReactPatchManager.class, null, "manager", null);
            set(PingbackInitializer.class, null, "sInitialized", false);
            Class<?> pingbackManager = Class.forName("org.velreren.android.pingback.PingbackManagerInternal");
            set(pingbackManager, null, "isInitialized", false);
            set(pingbackManager, null, "mContext", null);
            set(AlarmTools.class, null, "sAlarmManager", null);
            set(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), null, "mContext", this); // its routes open from this start
            set(RxHttp.class, null, "instance", null);
            set(RxHttp.class, null, "apiService", null);
            set(RetrofitManager.class, null, "instance", null);
            set(Ipv6Manager.class, null, "instance", null);
            set(Class.forName("com.velreren.android.ticket.location.LocationHelper2"), null, "instance", null);
            ((Map<?, ?>) get(QiyiContentProvider.class, null, "sTables")).clear();
            set(QiyiContentProvider.class, null, "sAdapter", null);
            AppStatusMonitor monitor = AppStatusMonitor.getInstance();
            set(AppStatusMonitor.class, monitor, "mActivityCount", new AtomicInteger(0));
            ((Map<?, ?>) get(AppStatusMonitor.class, monitor, "mProcessActivities")).clear();
            set(AppStatusMonitor.class, monitor, "mPendingResult", null);
            set(AppStatusMonitor.class, monitor, "mLastScreenState", null);
            ((java.util.List<?>) get(AppStatusMonitor.class, monitor, "observers")).clear();
            ((java.util.List<?>) get(DialogUtils.class, null, "dialogQueue")).clear();
            AppConfig.firstLaunch = false;
            set(org.greenrobot.eventbus.EventBus.class, null, "defaultInstance", null);
            // the card-pay SDK's pay keyboard: the popup shown and the focus it waits for
            set(com.velreren.financesdk.forpay.util.keyboard.KeyboardManager.class, null, "popup", null);
            set(com.velreren.financesdk.forpay.util.keyboard.KeyboardManager.class, null, "initShow", false);

            // on a device the main process reads its name, the package, from /proc/self/cmdline: here that names the JVM
            set(ProcessNameReader.class, null, "processName", getPackageName());
            set(ProcessNameReader.class, null, "nameLoaded", true);

            super.onCreate();

            ThreadPoolExecutor pool = (ThreadPoolExecutor) get(ThreadPoolUtils.class, null, "executor");
            for (int i = 0; i < 3000 && (pool.getCompletedTaskCount() < pool.getTaskCount()
                    || !(Boolean) get(PassportLazyInitializer.class, null, "isInit")); i++) {
                Thread.sleep(10);
            }
            String ticket = TicketServer.start();
            AppConfig.serverUrl = ticket;
            AppConfig.ycApiUrl = ticket;
            RxNetwork.getInstance().getRxHttp().setBaseUrl(ticket + "/");
            set(RxHttp.class, null, "apiService", null);
        } catch (ReflectiveOperationException | InterruptedException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's pingback and upload workers send on after the test that started them has ended, and
     * a test that sets the hosts setting clears it when it ends: the suite's default setting, under
     * every value a test sets, keeps those late sends (and crash reports) on a collector on loopback.
     */
    private static void keepUploadsOnLoopback() {
        try {
            String collector = loopback.Collector.start().url().replaceFirst("^http://", "");
            com.qualafen.crashreporter.utils.ReportUtils.reportUrl = "http://" + collector + "/crash";
            StringBuilder hosts = new StringBuilder();
            for (String host : new String[]{"msg.qy.net", "collector.example", "pingback.example", "msg.pingback.example",
                    "msg.example", "msg.stats.example", "crash.example"}) {
                hosts.append(hosts.length() == 0 ? "" : ",").append(host).append('=').append(collector);
            }
            Properties defaults = new Properties();
            defaults.setProperty(HostSetting.PROPERTY, hosts.toString());
            Properties system = new Properties(defaults);
            system.putAll(System.getProperties());
            System.setProperties(system);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Class<?> type, Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
