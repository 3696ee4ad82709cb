/*
 * Fills one ReporterConfig through chained setters, each of which writes the config and returns
 * the builder. build returns that same object, not a copy, so setters called after build still
 * change it. Unset fields keep ReporterConfig's defaults: empty strings, zero numbers, false flags
 * and no data provider.
 */
package com.qualafen.crashreporter.config;

import android.content.Context;

import com.iqiyi.cable.process.ProcessUtils;

public class ReporterConfigBuilder {
    /**
     * Builder and config share a package, so the setters write the config's package-private fields
     * directly.
     */
    private final ReporterConfig config = new ReporterConfig();

    public ReporterConfigBuilder(Context context) {
        // The process name is read from the context here and has no setter.
        config.processName = ProcessUtils.getProcessName(context);
    }

    public ReporterConfigBuilder setPlatform(String platform) {
        config.platform = platform;
        return this;
    }

    public ReporterConfigBuilder setAppKey(String appKey) {
        config.appKey = appKey;
        return this;
    }

    public ReporterConfigBuilder setAppId(String appId) {
        config.appId = appId;
        return this;
    }

    /**
     * ReporterInfo.init passes this limit on to CrashReporter.
     */
    public ReporterConfigBuilder setLogLimit(int logLimit) {
        config.logLimit = logLimit;
        return this;
    }

    public ReporterConfigBuilder setTimeout(int timeout) {
        config.timeout = timeout;
        return this;
    }

    public ReporterConfigBuilder setAppVersion(String appVersion) {
        config.appVersion = appVersion;
        return this;
    }

    public ReporterConfigBuilder setPackageName(String packageName) {
        config.packageName = packageName;
        return this;
    }

    public ReporterConfigBuilder setUserName(String userName) {
        config.userName = userName;
        return this;
    }

    public ReporterConfigBuilder setUserIcon(String userIcon) {
        config.userIcon = userIcon;
        return this;
    }

    public ReporterConfigBuilder setChannelName(String channelName) {
        config.channelName = channelName;
        return this;
    }

    public ReporterConfigBuilder enableNativeCrash(boolean enable) {
        config.nativeCrashEnabled = enable;
        return this;
    }

    public ReporterConfigBuilder enableAnr(boolean enable) {
        config.anrEnabled = enable;
        return this;
    }

    public ReporterConfigBuilder enableJavaCrash(boolean enable) {
        config.javaCrashEnabled = enable;
        return this;
    }

    /**
     * With dumps on, getMaxDumpThreads reports 10 threads; otherwise it reports 0.
     */
    public ReporterConfigBuilder enableDump(boolean enable) {
        config.dumpEnabled = enable;
        return this;
    }

    /**
     * With stack traces on, the dump thread white list is {"main"}; otherwise it is empty.
     */
    public ReporterConfigBuilder enableStackTrace(boolean enable) {
        config.stackTraceEnabled = enable;
        return this;
    }

    public ReporterConfigBuilder setDataProvider(AppDataProvider dataProvider) {
        config.dataProvider = dataProvider;
        return this;
    }

    /**
     * Every call returns the builder's single instance.
     */
    public ReporterConfig build() {
        return config;
    }
}
