package com.qualafen.crashreporter.config;

/**
 * What the crash reporter is told about the app; built by {@link ReporterConfigBuilder}. The ids
 * that change at run time (channel, qiyi ids) are set again when a crash happens.
 */
public class ReporterConfig {
    String platform = "";
    String appKey = "";
    String appId = "";
    int logLimit;
    int timeout;
    String appVersion = "";
    String packageName = "";
    String processName = "";
    String userName = "";
    String userIcon = "";
    String channelName = "";
    boolean nativeCrashEnabled;
    boolean anrEnabled;
    boolean javaCrashEnabled;
    boolean dumpEnabled;
    boolean stackTraceEnabled;
    AppDataProvider dataProvider;
    private String qiyiId = "";
    private String qyIdV2 = "";
    private String originIds = "";

    ReporterConfig() {
    }

    public String getPlatform() {
        return platform;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    public int getLogLimit() {
        return logLimit;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getProcessName() {
        return processName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isAnrEnabled() {
        return anrEnabled;
    }

    public boolean isJavaCrashEnabled() {
        return javaCrashEnabled;
    }

    public boolean isNativeCrashEnabled() {
        return nativeCrashEnabled;
    }

    /** how many threads a native crash dump lists: none unless dumps are on */
    public int getMaxDumpThreads() {
        return dumpEnabled ? 10 : 0;
    }

    public String[] getDumpThreadsWhiteList() {
        return stackTraceEnabled ? new String[]{"main"} : new String[0];
    }

    /** the client kind sent as crpo: "0" for the phone app */
    public String getCrpo() {
        return "0";
    }

    /** the plugin name and version a crash happened in: none outside a plugin */
    public String getCrplg() {
        return "";
    }

    public String getCrplgv() {
        return "";
    }

    public String getBuildTime() {
        return "";
    }

    public AppDataProvider getAppDataProvider() {
        return dataProvider;
    }

    public String getQiyiId() {
        return qiyiId;
    }

    public String getQyIdV2() {
        return qyIdV2;
    }

    public String getOriginIds() {
        return originIds;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setQiyiId(String qiyiId) {
        this.qiyiId = qiyiId;
    }

    public void setQyIdV2(String qyIdV2) {
        this.qyIdV2 = qyIdV2;
    }

    public void setOriginIds(String originIds) {
        this.originIds = originIds;
    }
}
