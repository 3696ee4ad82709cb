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

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.video.download.filedownload.ipc.MessageCenter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;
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

    /** the app's services created so far, by class, as Android keeps one of each in the process */
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    /** the intents that bound a service here (Robolectric lists them among the started ones too) */
    private final List<Intent> bound = new CopyOnWriteArrayList<>();

    /**
     * A process's runtime has a last crash handler (Android's logs the crash and ends the process),
     * which Tinker's handler, set as the app attaches, hands on to; the JVM has none, so the crash
     * is printed, as the JVM does.
     */
    @Override
    public void attachBaseContext(android.content.Context base) {
        if (!started && Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                e.printStackTrace();
            });
        }
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // a phone's disk has room for the app's downloads
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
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
            set(SdkInitializer.class, null, "payReady", false);
            set(SdkInitializer.class, null, "playerReady", false);
            set(QYReactPatchManager.class, null, "manager", null);
            set(PingbackInitializer.class, null, "sInitialized", false);
            Class<?> pingbackManager = Class.forName("org.velreren.android.pingback.PingbackManagerInternal");
            set(pingbackManager, null, "isInitialized", false);
            set(pingbackManager, null, "mContext", null);
            set(AlarmTools.class, null, "sAlarmManager", null);
            set(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), null, "mContext", this); // its routes open from this start
            set(RxHttp.class, null, "instance", null);
            set(com.velreren.android.ticket.utils.MovieDataLoader.class, null, "instance", null);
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
            // the download SDK's binding to its service, made in the previous test's process
            set(MessageCenter.class, null, "sContext", null);
            set(MessageCenter.class, null, "sService", null);
            set(MessageCenter.class, null, "sBinding", false);
            ((java.util.List<?>) get(MessageCenter.class, null, "sPending")).clear();
            AppConfig.firstLaunch = false;
            // the player's work thread, which a new process starts anew (a task the previous test left it would find this one's state)
            Class<?> playerWork = Class.forName("com.iqiyi.video.qyplayersdk.player.ScheduledAsyncTaskExecutor");
            if (get(playerWork, null, "sWorkThread") != null) ((android.os.HandlerThread) get(playerWork, null, "sWorkThread")).quit();
            set(playerWork, null, "sWorkThread", null);
            set(com.velreren.android.ticket.player.utils.ShortVideoPlayer.class, null, "instance", null);
            set(org.greenrobot.eventbus.EventBus.class, null, "defaultInstance", null);
            // the card-pay SDK's pay keyboard: the popup shown and the focus it waits for
            set(com.velreren.financesdk.forpay.util.keyboard.KeyboardManager.class, null, "popup", null);
            set(com.velreren.financesdk.forpay.util.keyboard.KeyboardManager.class, null, "initShow", false);

            // the hot fix: Tinker and the patch manager install once per process, with its context
            set(com.velreren.qyhotfix.PatchCallbacks.class, null, "installed", false);
            set(com.velreren.qyhotfix.patch.PatchManager.class, null, "installed", false);
            set(com.tencent.tinker.lib.tinker.Tinker.class, null, "sInstance", null);
            set(com.tencent.tinker.lib.tinker.Tinker.class, null, "sInstalled", false);
            set(com.tencent.tinker.lib.util.UpgradePatchRetry.class, null, "sInstance", null);
            // a device has its Android id from its first boot; Robolectric's settings start without one
            android.provider.Settings.Secure.putString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "8f3a6c1d2e4b5a79");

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
     * As Android does in the app's own process: a bind to a service that the manifest declares
     * creates that service (once) and connects to its binder, on the main thread. Robolectric alone
     * connects a bind only to a binder registered with it.
     */
    @Override
    public boolean bindService(final Intent intent, final ServiceConnection connection, final int flags) {
        ComponentName name = intent.getComponent();
        if (name == null || !getPackageName().equals(name.getPackageName())) {
            return super.bindService(intent, connection, flags);
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> bindService(intent, connection, flags));
            return true;
        }
        bound.add(intent);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, name, service(intent).get().onBind(intent));
        return super.bindService(intent, connection, flags);
    }

    /** The app's service that the intent names, created on first use. */
    @SuppressWarnings("unchecked")
    public ServiceController<? extends Service> service(Intent intent) {
        ServiceController<? extends Service> service = services.get(intent.getComponent());
        if (service == null) {
            try {
                getPackageManager().getServiceInfo(intent.getComponent(), 0);
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent).create();
            } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
                throw new IllegalStateException("no service " + intent.getComponent() + " in the manifest", e);
            }
            services.put(intent.getComponent(), service);
        }
        return service;
    }

    /** Whether the intent is one that bound a service (and so started none). */
    public boolean boundWith(Intent intent) {
        for (Intent b : bound) {
            if (b.filterEquals(intent)) return true;
        }
        return false;
    }

    /**
     * The app's pingback and upload workers send on after the test that started them has ended, and
     * a test that sets the hosts setting clears it when it ends: the suite's default setting, under
     * every value a test sets, keeps those late sends (and crash reports) on a collector on loopback.
     */
    private static void keepUploadsOnLoopback() {
        try {
            String collector = loopback.Collector.start().url().replaceFirst("^http://", "");
            StringBuilder hosts = new StringBuilder();
            for (String host : new String[]{"msg.qy.net", "collector.example", "pingback.example", "msg.pingback.example",
                    "msg.example", "msg.stats.example", "crash.example", "log.example",
                    "stats.example", "msg.recommend.example"}) {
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
