package com.qualafen.crashreporter.config;

import com.qualafen.crashreporter.ReporterInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's side of a crash report: it is told of each crash and adds its own data to the report.
 */
public abstract class AppDataProvider {

    /** called as a crash is reported, before the app data is read */
    public abstract void onCrash(JSONObject crashJSON, int exceptionType, String currentActivity);

    public abstract boolean isNativeCrashEnabled();

    /** extra fields for the report's AppData, or null */
    public abstract JSONObject getCustomData(String tombstoneInfo, boolean nativeCrash, int exceptionType);

    /**
     * Tells the app of the crash (exceptionType 3 = Java, 1 = native).
     */
    public void appendCrashInfo(JSONObject crashJSON, int exceptionType, String currentActivity) {
        onCrash(crashJSON, exceptionType, currentActivity);
    }

    /**
     * The report's AppData: the configured ids and user, then the app's custom fields.
     */
    public JSONObject getAppData(String processName, boolean crashNow, int exceptionType) throws JSONException {
        ReporterConfig config = ReporterInfo.getInstance().getConfig();
        JSONObject data = new JSONObject();
        if (config != null) {
            data.put("Platform", config.getPlatform());
            data.put("AppKey", config.getAppKey());
            data.put("AppId", config.getAppId());
            data.put("AppVersion", config.getAppVersion());
            data.put("Channel", config.getChannelName());
            data.put("QiyiId", config.getQiyiId());
            data.put("QyIdV2", config.getQyIdV2());
            data.put("OriginIds", config.getOriginIds());
            data.put("UserName", config.getUserName());
        }
        data.put("ProcessName", processName);
        JSONObject custom = getCustomData(processName, exceptionType == 1, exceptionType);
        if (custom != null) {
            Iterator<String> keys = custom.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                data.put(key, custom.get(key));
            }
        }
        return data;
    }
}
