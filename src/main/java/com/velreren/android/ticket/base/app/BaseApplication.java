/*
 * Starts the app's libraries and SDKs when the main process starts, and keeps the application
 * object in static fields for other classes to read. onCreate stops at once in the ":remote" and
 * ":pushservice" processes. Otherwise it sets up properties, location, analytics and lifecycle
 * monitoring on the calling thread, then hands three Runnables to ThreadPoolUtils: syncTask
 * (logging, network, login, pay, then the SdkInitializer ready flag), asyncTask (router, cache,
 * user log, crash reporter) and delayTask (share, RN, push, leak and block detection). Steps
 * inside one Runnable run in order, but the shown code sets no order between the three Runnables.
 * Most steps read the static context, which attachBaseContext sets before onCreate.
 */
package com.velreren.android.ticket.base.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.soloader.SoLoader;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.iqiyi.pushcore.PushSdk;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;
import com.iqiyi.passportsdk.PassportInitializer;
import com.iqiyi.passportsdk.PassportInitializerHolder;
import com.iqiyi.passportsdk.PassportLazyInitializer;
import com.iqiyi.passportsdk.PassportModule;
import com.iqiyi.passportsdk.model.PsdkStatic;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.cache.CacheInitializer;
import com.velreren.android.ticket.res.AppResources;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.log.UserLogManager;
import com.velreren.android.ticket.login.PassportClient;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.login.UserDbTable;
import com.velreren.android.ticket.rn.RnLauncher;
import com.velreren.android.ticket.rn.bridge.ReactBridgePackage;
import com.velreren.android.ticket.rn.bridge.RNBridgeModule;
import com.velreren.android.ticket.rn.provider.ReactBaselineBridge;
import com.velreren.android.ticket.rn.provider.ReactLoggerImpl;
import com.velreren.android.ticket.rn.provider.ReactMonitorImpl;
import com.velreren.android.ticket.rn.provider.ReactPackageProvider;
import com.velreren.android.ticket.share.NoOpShareCallback;
import com.velreren.android.ticket.share.ShareImageLoader;
import com.velreren.android.ticket.share.ShareLogger;
import com.velreren.android.ticket.share.ShareToaster;
import com.velreren.android.ticket.utils.ActivityLifecycleHelper;
import com.velreren.android.ticket.utils.ChannelUtils;
import com.velreren.android.ticket.utils.DeviceUtils2;
import com.velreren.android.ticket.utils.ProcessNameReader;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ThreadPoolUtils;
import com.velreren.baselib.util.res.ResourcesTool;
import com.velreren.feedback.FeedbackModule;
import com.velreren.fingerprint.FingerPrintModule;
import com.velreren.flutter.QYFlutterMain;
import com.velreren.qyreact.QYReactManager;
import com.velreren.qyreact.base.QYReactHost;
import com.velreren.qyreact.baseline.services.SimpleService;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.exception.QYReactExceptionHandlerBaseImpl;
import com.velreren.qyreact.modules.QYReactPackageManager;
import com.velreren.qyreact.utils.QYReactLog;
import com.velreren.qyreact.utils.QYReactPerfMonitor;
import com.velreren.share.Config;
import com.velreren.share.manager.ShareManager;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.qualafen.crashreporter.ReporterInfo;
import com.qualafen.crashreporter.config.AppDataProvider;
import com.qualafen.crashreporter.config.ReporterConfig;
import com.qualafen.crashreporter.config.ReporterConfigBuilder;

import java.io.IOException;
import java.util.Arrays;

import org.teldetix.video.facade.IQPlayerInitConfig;
import org.teldetix.video.facede.QYAppFacede;
import org.teldetix.video.utils.PlayerAudioUtils;
import org.json.JSONObject;
import org.velreren.android.pingback.PingbackInitHelper;
import org.velreren.basecore.constant.ApplicationContext;
import org.velreren.basecore.db.EndRegister;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.imageloader.ImageLoaderConfig;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.monitor.AppStatusMonitor;
import org.velreren.context.property.QYProperties;
import org.velreren.context.utils.DeviceUtils;
import org.velreren.net.HttpLog;
import org.velreren.net.HttpManager;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.v2.MMInitializer;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Application for the main process. Its static fields are read by RouterHolder, SdkInitializer and
 * the startup tasks. sApplication is assigned only in attach(); sApplicationContext is assigned in
 * attach(), or in onCreate() while still null. It is a Tinker application: Tinker loads the applied
 * hot-fix patch before the app starts and creates TicketApplicationLike, which joins the hot fix.
 */
public class BaseApplication extends TinkerApplication {
    public static Application sApplication;
    public static Context sApplicationContext;
    /**
     * Stays "" unless the one-argument constructor sets it; initModuleManager passes it to
     * MMInitializer as the process name.
     */
    protected String mProcessName = "";
    public static boolean mIsBackground = false;
    public static boolean isHomeActivityStarted;
    /**
     * Start of the current timing span; onCreate sets it, and each logTime call moves it forward.
     */
    long startTime;
    /**
     * Logs the milliseconds since startTime, then resets startTime so the next call measures only
     * its own step. For example, with startTime 1000 and a call at 1250, it logs 250 and sets
     * startTime to 1250.
     */
    public void logTime(String msg){
        Log.i("dbs",msg+" cost time:"+(System.currentTimeMillis()-startTime));
        startTime = System.currentTimeMillis();
    }

    /**
     * Enables every Tinker patch kind and names the application-like class that Tinker creates.
     */
    public BaseApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.velreren.android.ticket.TicketApplicationLike");
    }

    /**
     * Chains to the no-argument constructor, so the Tinker setup still happens, and then records
     * the process name.
     */
    public BaseApplication(String processName) {
        this();
        this.mProcessName = processName;
    }


    @Override
    public void onCreate() {
        // Runs before the process check, so the Tinker parent's startup also happens in the remote
        // and push processes.
        super.onCreate();
        String processName = ProcessNameReader.getProcessName();
        // These two secondary processes skip all SDK setup below; only the main process continues.
        if (TextUtils.equals("com.velreren.android.ticket:remote", processName) ||
                TextUtils.equals("com.velreren.android.ticket:pushservice", processName)) {
            return;
        }
        // Normally already set by attach() in attachBaseContext; this only covers a run where that
        // did not happen.
        if (this.sApplicationContext == null) {
            this.sApplicationContext = this;
        }
        //启动时间统计
        startTime = System.currentTimeMillis();
        // Seeds the location timestamp with the current time only when it still holds its zero
        // default.
        if (AppConfig.lastLocationTime == 0L) {
            AppConfig.lastLocationTime = System.currentTimeMillis();
        }
        PlayerAudioUtils.setApplicationContext(sApplicationContext);
        // Resource lookups by name (feedback types, toasts, tips) work from the start, not only
        // once the player is set up.
        ResourcesTool.init(sApplicationContext);
        initChannel();
        initChannel();
        // The three tasks are only queued here; onCreate does not wait for them, so code later in
        // onCreate cannot rely on their results.
        ThreadPoolUtils.execute(syncTask());
        ThreadPoolUtils.execute(asyncTask());
        ThreadPoolUtils.execute(delayTask());
        // Runs on the main thread, with the map SDK receiving the application itself rather than
        // the static field.
        initLocation();
        initGrowingIOPingback();
        // Passes sApplication, which attach() set in attachBaseContext before onCreate.
        ActivityLifecycleHelper.getInstance().registerLifecycle(sApplication);
        AppStatusMonitor.getInstance().startMonitor(sApplication);

        // Runs last and on the calling thread, after the pool tasks have been queued.
        initFlutter();

    }

    /**
     * MM框架进程上多模块初始化,只需在Application/AppDelegate初始化一次
     */
    private void initModuleManager() {
        // Built and initialized in one chain; the splash and post-splash activity names are given
        // as class-name strings.
        new MMInitializer.Builder()
                .context(this)
                .processName(mProcessName)
                .enableEventMetro(true)
                .enableCable(true)
                .isDebug(true)
                .splashActivity("com.velreren.android.ticket.AplashActivity")
                .postSplashActivity("com.velreren.android.ticket.TicketMainActivity").build().init();
    }

    /**
     * 初始化rn
     */
    private void initRn() {
        // Registers the host, exception handler, package provider, perf monitor, logger and
        // baseline bridge with QYReact before the native libraries are loaded.
        QYReactHost.init(sApplication);
        QYReactEnv.setExceptionHandler(new QYReactExceptionHandlerBaseImpl());
        QYReactPackageManager.setProvider(mQYReactPackager);
        QYReactPerfMonitor.setMonitor(new ReactMonitorImpl());
        QYReactLog.setLogger(new ReactLoggerImpl());
        SimpleService.init(new ReactBaselineBridge());
        try {
            // An IOException here is only printed, so checkBundle below still runs even if
            // SoLoader failed to initialize.
            SoLoader.init(sApplicationContext, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        QYReactManager.checkBundle(sApplicationContext, DeviceUtils.getOriginIds(sApplicationContext), RnLauncher.bizId);
    }

    /**
     * The push SDK: its core, then each vendor channel the app carries; a channel whose vendor
     * service registers the app hands its token to the push receivers.
     */
    private void initPush() {
        PushSdk.INSTANCE.init(sApplicationContext, null);
        // Passes every PushType constant, so the push service is asked to start each vendor
        // channel the enum defines.
        PushTypeUtils.INSTANCE.startPushService(sApplicationContext, Arrays.asList(PushType.values()));
    }

    /**
     * Shared by initRn, which registers it as the RN package provider, and by getRnBridgeModule,
     * which reads its bridge package.
     */
    private static final ReactPackageProvider mQYReactPackager = new ReactPackageProvider();
    /**
     * Returns null until the provider has a bridge package, so callers must handle null.
     */
    public static RNBridgeModule getRnBridgeModule(){
        ReactBridgePackage bridgePackage = mQYReactPackager.getBridgePackage();
        if(bridgePackage == null){
            return null;
        }
        return bridgePackage.getReactModule();
    }

    /**
     * 初始化百度地图
     */
    private void initLocation() {
        // Clears any stored location info at each start, before the map SDK is initialized.
        SpUtils.putString("KEY_LOCATION_INFO", "");
        SDKInitializer.initialize(this);
        // BD09LL is the coordinate type the map SDK is set to use for its results.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        LocationUtils.stopLocation();
    }

    private void initLog() {
        AppConfig.debugMode = false;
        if (AppConfig.debugMode) {
            TicketLogger.initialize();
        }
        if (!StringUtils2.isBlank("https://ticket.example")) {
            AppConfig.baseUrl = "https://ticket.example";
        }
    }

    private void initNetWork() {
        // Appends to the existing key rather than replacing it, so each call adds one more "5".
        ApiParams.appKey += "5";
        // Reads debugMode as initLog left it, since initLog runs just before this in syncTask; in
        // debug mode a URL stored under KEY_HTTP_BASE_URL overrides the default test URL.
        AppConfig.serverUrl = AppConfig.debugMode ?
                SpUtils.getString("KEY_HTTP_BASE_URL", "https://test2-ticket.example") :
                AppConfig.baseUrl;
        // The base URL is refreshed and RxNetwork is initialized before its HTTP client is
        // configured below with the same serverUrl.
        RxNetwork.updateBaseUrl();
        RxNetwork.init(sApplication);
        RxNetwork.getInstance()
                .getRxHttp()
                .setBaseUrl(AppConfig.serverUrl)
                .enableCache()
                .addHeaderInterceptor()
                .enableLogging(false)
                .enableRetry(true)
                .setConnectTimeout(15L)
                .setReadTimeout(15L)
                .setWriteTimeout(15L)
                .refreshIpv6();
    }

    private void initPlayerConfig() {
        ModuleManager.getInstance().setGlobalContext(sApplicationContext, true);
        IQPlayerInitConfig config = new IQPlayerInitConfig.Builder()
                .forWho(17)
                .initPingbackManager(true)
                .initHttpManager(true)
                .mKey(QYProperties.getExportKey())
                .build();
        QYAppFacede.getInstance().initAppForQiyi(sApplication, null, config);
        SharedPreferencesFactory.set(QyContext.sAppContext, "cellular_data_tip", 0);
        SharedPreferencesFactory.set(QyContext.sAppContext, "PLAYER_SDK_NET_WORK_LAYER_TYPE", 0);
        QYAppFacede.getInstance().setIsDebug(AppConfig.debugMode, this);
    }

    /**
     * 登录SDK配置
     */
    private void initPassportConfig() {
        /*****  passport配置开始 *****/
        PsdkStatic.sAppContext = sApplicationContext;
        // The HTTP library comes first in this sequence, ahead of pingback, the image loader and
        // the router that are set up after it.
        initHttpLib();
        PingbackInitHelper.initPingbackManager(sApplicationContext);
        initImageLoader(sApplicationContext);
        ApplicationContext.app = sApplication;
        // In syncTask, initPay runs after this line, and it passes QyContext.sAppContext to both
        // pay SDKs.
        QyContext.sAppContext = sApplicationContext;
        ActivityRouter.getInstance().init(sApplicationContext);
        // The two tables are built only for their constructors' effects; the instances are not
        // kept.
        initDateBase();
        initPassport(sApplicationContext);
        ModuleManager.getInstance().registerModule("passport",
                PassportModule.get());
        ModuleManager.getInstance().registerModule("fingerprint",
                FingerPrintModule.getInstance());
        org.velreren.video.module.v2.ModuleManager.registerModule(
                "qyfeedback", FeedbackModule.getInstance());

        /*****  passport配置结束 *****/
    }

    private void initDateBase() {
        new UserDbTable(sApplicationContext);
        new EndRegister(sApplicationContext);
    }

    private void initPassport(final Context context) {
        // The initializer goes into the holder before the job is posted, so it is already in place
        // when the "initPassport" job runs.
        PassportInitializerHolder.initializer =
                new PassportInitializer() {
                    @Override
                    public void realInit() {
                        PassportClient.init(context);
                    }
                };
        // Queued on JobManagerUtils instead of running here, so initPassportConfig returns before
        // the lazy passport init has run.
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                PassportLazyInitializer.init(false);
            }
        }, "initPassport");
    }

    private void initImageLoader(Context context) {
        ImageLoader.init(new ImageLoaderConfig.ImageLoaderConfigBuilder(context).build());
    }

    private void initHttpLib() {
        HttpLog.setDebug(AppConfig.debugMode);
        // The HTTP cache lives in an app-private directory created by getDir.
        HttpManager.Builder builder = new HttpManager.Builder()
                .cacheDir(getDir("qiyi_http_cache", MODE_PRIVATE));
        // The raw certificate resource is handed to the builder as a stream before the HTTP
        // environment is initialized with it.
        builder.beliveCertificate(getResources().openRawResource(AppResources.RawResources.global_sign_iqiyi));
        HttpManager.getInstance().initHttpEnvironment(sApplicationContext, builder);
    }

    private void initCrashHandler(final Context context) {
        final String packageName = getPackageName();
        String appVersion = "";
        // appVersion starts empty, so the package manager lookup always runs; DeviceUtils2 supplies the
        // version only when the own package is not found.
        if (TextUtils.isEmpty(appVersion)) {
            try {
                appVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                appVersion = DeviceUtils2.getVersionName(context);
            }
        }
        AppDataProvider dataProvider = new AppDataProvider() {
            @Override
            public void onCrash(JSONObject crashJSON, int exceptionType, String currentActivity) {
                // Runs when a crash is reported, and copies the current ids and channel into the
                // live reporter config at that moment.
                TicketLogger.logWithSubTag("CommonUtils", "On crash: type ", exceptionType);
                String qyId = QyContext.getQiyiId(context);
                String originIds = DeviceUtils.getOriginIds(context);
                String idV2 = DeviceUtils.getQyIdV2(context);
                ReporterConfig config = ReporterInfo.getInstance().getConfig();
                config.setChannelName(ChannelUtils.getChannelKey());
                config.setQiyiId(qyId);
                config.setQyIdV2(idV2);
                config.setOriginIds(originIds);
            }

            @Override
            public boolean isNativeCrashEnabled() {
                return false;
            }

            @Override
            public JSONObject getCustomData(String tombstoneInfo, boolean nativeCrash, int exceptionType) {
                // Returning null adds no custom data to crash reports.
                return null;
            }
        };
        // The user name and icon are read only once, here; unlike the ids, onCrash does not
        // refresh them.
        ReporterConfig config =
                new ReporterConfigBuilder(context)
                        .setPlatform("2")
                        .setAppKey("22")
                        .setAppId("260")
                        .setLogLimit(500)
                        .setTimeout(30)
                        .setAppVersion(appVersion)
                        .setPackageName(context.getPackageName())
                        .setUserName(PassportUtil2.getUserName())
                        .setUserIcon(PassportUtil2.getUserIcon())
                        .setChannelName(ChannelUtils.getChannelKey())
                        .enableNativeCrash(true)
                        .enableAnr(true)
                        .enableJavaCrash(true)
                        .enableDump(false)
                        .enableStackTrace(false)
                        .setDataProvider(dataProvider)
                        .build();
        // Any Throwable from init is only printed; asyncTask still calls ReporterInfo start()
        // right after this method.
        try {
            ReporterInfo.getInstance().init(context, config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initShareSDK() {
        Config config = new Config.Builder().setLogger(new ShareLogger())
                .setToaster(new ShareToaster())
                .setImageLoader(new ShareImageLoader())
                .setCallback(new NoOpShareCallback())
                .setQqAppId("YOUR_QQ_APP_ID").setWxAppId("YOUR_WECHAT_APP_ID").build();
        // The logger, toaster, image loader and no-op callback built above all go into the share
        // manager through this single config.
        ShareManager.getInstance().init(config);
    }

    public void initSharePref() {
        // Initializes SpUtils with the static context; the shown onCreate path does not call this
        // method.
        SpUtils.init(this.sApplicationContext);
    }

    private void initGrowingIOPingback() {
        // The analytics SDK tracks all fragments and tags its data with the channel name.
        GrowingIO.startWithConfiguration(sApplication,
                new Configuration().trackAllFragments().setChannel(ChannelUtils.getChannelName(this))
        );
    }

    private void initChannel() {
        // Initializes the QYProperties singleton with the static context.
        QYProperties.getInstance().init(this.sApplicationContext);
    }

    private void initCache(){
        CacheInitializer.init(sApplicationContext);
    }

    public final void attach(Application application) {
        // Both statics point at the same Application, so the cast to Application in
        // SdkInitializer.initPlayer holds once this has run.
        this.sApplicationContext = application;
        this.sApplication = application;
    }

    public String getmProcessName() {
        return mProcessName;
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached first; attach() then publishes this instance before
        // onCreate runs.
        super.attachBaseContext(base);
        attach(this);
    }

    private void initCanarySdk() {
        // LeakCanary is installed only outside its own analyzer process.
        if (!com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess((Context) this)) {
            com.squareup.leakcanary.LeakCanary.install(this);
        }
        // BlockCanary gets an empty anonymous context subclass, so all its settings are the
        // defaults, and it starts monitoring at once.
        com.github.moduth.blockcanary.BlockCanary.install(this, new com.github.moduth.blockcanary.BlockCanaryContext() {
        }).start();
    }

    /**
     * 同步执行任务
     */
    private Runnable syncTask() {
        return new Runnable() {
            @Override
            public void run() {
                // Logging and network setup come before the login SDK, and the pay SDK comes after
                // the login setup has assigned the shared contexts.
                initLog();
                initNetWork();
                initPassportConfig();
                // the pay SDK, which the player's and the router's pay calls reach through its modules
                SdkInitializer.initPay();
                // Set only after every step above has returned, so isSdkReady() returning true
                // means this task finished.
                SdkInitializer.setSdkReady(true);
            }
        };
    }

    /**
     * 异步执行任务
     */
    private Runnable asyncTask() {
        return new Runnable() {
            @Override
            public void run() {
                // If some code calls RouterHolder.getInstance() before this line runs, the
                // holder's constructor runs initRouter itself.
                RouterHolder.initRouter(sApplication);
                initCache();
                UserLogManager.getInstance().startLogThread();
                // The reporter is configured first and then started on the next line, in the same
                // task.
                initCrashHandler(sApplicationContext);
                ReporterInfo.getInstance().start();
            }
        };
    }

    /**
     * 延时异步执行任务
     */
    private Runnable delayTask() {
        return new Runnable() {
            @Override
            public void run() {
                initShareSDK();
                // RN setup runs after the share SDK and before push, all on one pool thread.
                initRn();
                initPush();
                initCanarySdk();
            }
        };
    }

    private void initFlutter(){
        // Dynamic patching is switched on and the patch platform id is set before Flutter
        // initialization starts.
        QYFlutterMain.setDynamicPatching(true);
        QYFlutterMain.setPatchPlatformId("1044");
        QYFlutterMain.startInitialization(sApplication);
    }
}
