/*
 * Configures the module framework from settings collected in a Builder. build() only stores the
 * builder, and nothing takes effect until init() runs. init() first installs the debug flag,
 * logger, monitor and thread pool into static utilities. It then sets up the v2 ModuleManager and
 * the icommunication ModuleManager singleton, and optionally auto-registers modules and
 * subscribers last. Each init() overwrites the debug flag, but a null logger, monitor or pool
 * leaves the one already installed in place.
 */
package org.velreren.video.module.v2;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import org.velreren.video.module.GlobalModuleAutoRegister;
import org.velreren.video.module.GlobalSubscriberAutoRegister;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.utils.ThreadUtils;

@Keep
public class MMInitializer {
    
    private Builder mBuilder;

    public MMInitializer(Builder builder) {
        mBuilder = builder;
    }

    public void init() {
        // Installed before the ModuleManager calls below, so anything they log through LogUtils
        // follows this flag and logger.
        LogUtils.setDebug(mBuilder.mDebug);
        if (mBuilder.mLogger != null) {
            LogUtils.setLogger(mBuilder.mLogger);
        }
        if (mBuilder.mMonitor != null) {
            APMUtils.setMonitor(mBuilder.mMonitor);
        }
        if (mBuilder.mThreadPool != null) {
            ThreadUtils.setThreadPool(mBuilder.mThreadPool);
        }

        Application mContext = mBuilder.mContext;
        org.velreren.video.module.icommunication.ModuleManager.getInstance()
                .setUseEventMetroForBiz(mBuilder.mEnableEventMetro);
        ModuleManager.init(mContext, mBuilder.mProcessName);
        ModuleManager.initCable(mBuilder.mEnableCable);
        org.velreren.video.module.icommunication.ModuleManager.getInstance()
                .initEventMetro(mBuilder.mSplashActivity, mBuilder.mMainActivity);

        org.velreren.video.module.icommunication.ModuleManager.getInstance().registerLifecycle(mContext);
        // The host flag is true only when the process name exactly equals the package name, so a
        // process named with a ":remote" suffix is not the host.
        org.velreren.video.module.icommunication.ModuleManager.getInstance().init(mContext, mBuilder.mProcessName,
                isHostProcess(mBuilder.mContext, mBuilder.mProcessName),
                mBuilder.mRetryTimes, mBuilder.mBindToHost);

        // Off by default. Registration uses the application's own package name and runs after both
        // managers are initialized.
        if (mBuilder.mAutoRegister) {
            String pkg = mContext.getPackageName();
            GlobalModuleAutoRegister.registerModules(mContext, pkg);
            GlobalSubscriberAutoRegister.registerSubscribers(mContext, pkg);
        }
    }

    private boolean isHostProcess(Context context, String processName) {
        return TextUtils.equals(processName, context.getPackageName());
    }

    @Keep
    public static class Builder {
        /**
         * Must be set before init(), which calls getPackageName on it through isHostProcess
         * regardless of other options.
         */
        private Application mContext;
        private String mProcessName;
        /**
         * The event-metro and cable features stay on unless they are disabled explicitly.
         */
        private boolean mEnableEventMetro = true;
        private boolean mEnableCable = true;
        private boolean mDebug = false;
        private LogUtils.ILog mLogger;
        private APMUtils.IMonitor mMonitor;
        private ThreadUtils.IThreadPool mThreadPool;
        private boolean mAutoRegister = false;
        /**
         * Passed as-is to the icommunication ModuleManager; no range check is made here.
         */
        private int mRetryTimes = 5;
        private boolean mBindToHost = false;
        private String mSplashActivity;
        private String mMainActivity;

        public Builder() {
        }

        public Builder context(Application context) {
            mContext = context;
            return this;
        }

        public Builder processName(String processName) {
            mProcessName = processName;
            return this;
        }

        public Builder enableEventMetro(boolean enable) {
            mEnableEventMetro = enable;
            return this;
        }

        public Builder enableCable(boolean enable) {
            mEnableCable = enable;
            return this;
        }

        public Builder isDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder initLogger(LogUtils.ILog logger) {
            mLogger = logger;
            return this;
        }

        public Builder initMonitor(APMUtils.IMonitor monitor) {
            mMonitor = monitor;
            return this;
        }

        public Builder initThreadPool(ThreadUtils.IThreadPool threadPool) {
            mThreadPool = threadPool;
            return this;
        }

        public Builder retryTimes(int retryTimes) {
            mRetryTimes = retryTimes;
            return this;
        }

        public Builder bindToHost(boolean bindToHost){
            mBindToHost = bindToHost;
            return this;
        }

        public Builder splashActivity(String activity) {
            mSplashActivity = activity;
            return this;
        }

        /**
         * Stores the name that init() passes to initEventMetro as its second argument, after the
         * splash activity.
         */
        public Builder postSplashActivity(String activity) {
            mMainActivity = activity;
            return this;
        }

        public Builder autoRegister(boolean needAutoRegister) {
            mAutoRegister = needAutoRegister;
            return this;
        }

        /**
         * Keeps a reference to this builder rather than a copy, so setters called after build()
         * but before init() still take effect.
         */
        public MMInitializer build() {
            return new MMInitializer(this);
        }
    }
}
