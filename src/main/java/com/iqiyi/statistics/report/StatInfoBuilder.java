/*
 * Builds the per-event device records that become stored statistics messages. A base DeviceModel
 * with device and app fields is built once and cached. createInfo copies it and adds type, package
 * and runtime fields, and the page setters add event data. buildEventList turns one model into one
 * JSON message per accepting report target, filling identifier and location fields unless that
 * target blocks them. Every value set here is URL-encoded UTF-8 text, and the cached base is only
 * copied, never changed.
 */
package com.iqiyi.statistics.report;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.e.statistics.DeviceModel;
import com.iqiyi.e.statistics.ReportConfig;
import com.iqiyi.e.statistics.ReportParam;
import com.iqiyi.e.statistics.QyStatisticsInfo;
import com.iqiyi.statistics.util.CodecUtils;
import com.iqiyi.statistics.util.DeviceInfo;
import com.iqiyi.statistics.util.JsonBuilder;
import com.iqiyi.statistics.util.StatLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class StatInfoBuilder {
    /**
     * Built once on first use from the first caller's context and shared by all later events. It
     * is volatile for the double-checked lock in getCachedBaseInfo.
     */
    private static volatile DeviceModel cachedBaseInfo = null;
    private static ParamResolver paramResolver = null;

    /**
     * Copies the cached base before changing it, so events never share one object. A non-empty
     * packageName replaces the package name and start flag, and lets paramResolver rewrite the app
     * version, which it receives already URL-encoded. Any exception is logged and null is
     * returned, which StatDispatcher treats as nothing to send.
     */
    public static DeviceModel createInfo(String type, Context context, String packageName) {
        DeviceModel model = null;
        try {
            model = copyInfo(getCachedBaseInfo(context));
            model.type = CodecUtils.urlEncodeUtf8(type);
            model.flag = CodecUtils.urlEncodeUtf8("0");
            if (!TextUtils.isEmpty(packageName)) {
                model.packageName = CodecUtils.urlEncodeUtf8(packageName);
                model.startFlag = CodecUtils.urlEncodeUtf8(DeviceInfo.getStartFlag(packageName));
                if (paramResolver != null) {
                    model.appVersion = CodecUtils.urlEncodeUtf8(paramResolver.resolve(packageName, model.appVersion));
                }
            }
            fillRuntimeInfo(model, context);
        } catch (Exception e) {
            StatLog.logThrowable(e);
            model = null;
        }
        return model;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from building the
     * base twice.
     */
    private static DeviceModel getCachedBaseInfo(Context context) {
        if (cachedBaseInfo == null) {
            synchronized (StatInfoBuilder.class) {
                if (cachedBaseInfo == null) {
                    cachedBaseInfo = buildBaseInfo(context);
                }
            }
        }
        return cachedBaseInfo;
    }

    private static void fillRuntimeInfo(DeviceModel model, Context context) {
        // Network type, session id and language are read for every event rather than cached with
        // the base fields.
        model.networkType = CodecUtils.urlEncodeUtf8(String.valueOf(DeviceInfo.getNetworkType(context)));
        model.sessionId = CodecUtils.urlEncodeUtf8(DeviceInfo.getSessionId(context));
        model.language = CodecUtils.urlEncodeUtf8(DeviceInfo.getLanguage2());
    }

    private static DeviceModel buildBaseInfo(Context context) {
        DeviceModel model = new DeviceModel();
        model.appVersion = CodecUtils.urlEncodeUtf8(DeviceInfo.getAppVersion(context));
        model.deviceModel = CodecUtils.urlEncodeUtf8(DeviceInfo.getDeviceModel());
        model.deviceId = CodecUtils.urlEncodeUtf8(DeviceInfo.getDeviceId(context));
        model.packageName = CodecUtils.urlEncodeUtf8(DeviceInfo.getPackageName(context));
        model.channel = CodecUtils.urlEncodeUtf8(DeviceInfo.getChannel(context));
        model.osVersion = CodecUtils.urlEncodeUtf8(DeviceInfo.getOsVersion());
        model.brand = CodecUtils.urlEncodeUtf8(DeviceInfo.getBrand());
        model.screenResolution = CodecUtils.urlEncodeUtf8(DeviceInfo.getScreenResolution(context));
        model.osType = CodecUtils.urlEncodeUtf8(DeviceInfo.getOsType());
        model.startFlag = CodecUtils.urlEncodeUtf8(DeviceInfo.getStartFlag(""));
        model.extraInfo = CodecUtils.urlEncodeUtf8("");
        return model;
    }

    /**
     * Fills each identifier only when its name is absent from the target's blocked set; a blocked
     * field keeps whatever the copied model held. Location is fetched only when at least one of
     * gps_lon and gps_lat is allowed. Longitude takes the location's url field and latitude its
     * title field, and nothing is set when no location is available.
     */
    private static void fillOptionalInfo(Context context, DeviceModel model, Set<String> blockedFields) {
        if (!blockedFields.contains("mac")) {
            model.macAddress = CodecUtils.urlEncodeUtf8(DeviceInfo.getMacAddress(context));
        }
        if (!blockedFields.contains("imei")) {
            model.imei = CodecUtils.urlEncodeUtf8(DeviceInfo.getImei(context));
        }
        if (!blockedFields.contains("openudid")) {
            model.openUdid = CodecUtils.urlEncodeUtf8(DeviceInfo.getDeviceIdentifier(context));
        }
        if (!blockedFields.contains("androidid")) {
            model.androidId = CodecUtils.urlEncodeUtf8(DeviceInfo.getAndroidId(context));
        }
        if (!blockedFields.contains("bt_mac")) {
            model.btMac = CodecUtils.urlEncodeUtf8(DeviceInfo.getBluetoothMac(context));
        }
        if (!blockedFields.contains("cell_id")) {
            model.cellId = CodecUtils.urlEncodeUtf8(String.valueOf(DeviceInfo.getCellId(context)));
        }
        if (!blockedFields.contains("gps_lon") || !blockedFields.contains("gps_lat")) {
            ReportParam location = DeviceInfo.getStatInfo();
            if (location != null) {
                if (!blockedFields.contains("gps_lon")) {
                    model.longitude = CodecUtils.urlEncodeUtf8(location.url);
                }
                if (!blockedFields.contains("gps_lat")) {
                    model.latitude = CodecUtils.urlEncodeUtf8(location.title);
                }
            }
        }
    }

    public static void setPageInfo(DeviceModel model, String eventType, String vid, String pageTitle, String pageUrl) {
        model.event = CodecUtils.urlEncodeUtf8(eventType);
        model.vid = CodecUtils.urlEncodeUtf8(vid);
        model.pageTitle = CodecUtils.urlEncodeUtf8(pageTitle);
        model.pageUrl = CodecUtils.urlEncodeUtf8(pageUrl);
    }

    public static void setPageInfoWithTime(DeviceModel model, String eventType, String vid, String pageTitle, String pageUrl, long duration) {
        setPageInfo(model, eventType, vid, pageTitle, pageUrl);
        model.duration = CodecUtils.urlEncodeUtf8(String.valueOf(duration));
    }

    /**
     * Each accepted target gets its own copy of the model, so identifiers filled for one target
     * never appear in the record for a target that blocks them. An exception inside the loop ends
     * it, keeping the messages built so far.
     */
    public static List<QyStatisticsInfo> buildEventList(Context context, DeviceModel model) {
        List<QyStatisticsInfo> results = new ArrayList<>();
        List<ReportConfig> sources = StatConfig.getSources();
        if (sources != null && model != null) {
            String vidQuery = buildVidQuery(model);
            try {
                // Example: a target with tags {3} takes type 3 events. A type 5 event with subType
                // x is skipped by any target whose allowedTypes contains x. Null or empty sets
                // impose no limit.
                for (ReportConfig config : sources) {
                    // a config takes the event when enabled, matching its type, and not excluding the sub-type of a type "5" event
                    if (config != null && config.enabled && (config.tags == null || config.tags.isEmpty() || config.tags.contains(model.type))
                            && (config.allowedTypes == null || config.allowedTypes.isEmpty() || !"5".equals(model.type) || TextUtils.isEmpty(model.subType) || !config.allowedTypes.contains(model.subType))) {
                        String channel = config.channel;
                        String id = config.id;
                        DeviceModel copy = copyInfo(model);
                        fillOptionalInfo(context, copy, config.blockedTypes);
                        String jsonInfo = JsonBuilder.toJson(copy);
                        StatLog.logDebug("StatisticsInfo", jsonInfo);
                        // The vid query from buildVidQuery is shared by every message of this
                        // event.
                        results.add(new QyStatisticsInfo(id, channel, vidQuery, jsonInfo));
                    }
                }
            } catch (Exception e) {
                StatLog.logThrowable(e);
            }
        }
        return results;
    }

    /**
     * vid is already URL-encoded by setPageInfo, so vid abc gives ?vid=abc, and an empty or null
     * vid gives an empty string.
     */
    private static String buildVidQuery(DeviceModel model) {
        String vid = model.vid;
        return !TextUtils.isEmpty(vid) ? "?vid=" + vid : "";
    }

    /**
     * Shallow field-by-field copy; sharing the String values is fine because they are immutable.
     * Any field added to DeviceModel must also be added here, or every copy drops it.
     */
    private static DeviceModel copyInfo(DeviceModel src) {
        DeviceModel dest = new DeviceModel();
        dest.appVersion = src.appVersion;
        dest.deviceModel = src.deviceModel;
        dest.event = src.event;
        dest.type = src.type;
        dest.flag = src.flag;
        dest.deviceId = src.deviceId;
        dest.macAddress = src.macAddress;
        dest.imei = src.imei;
        dest.openUdid = src.openUdid;
        dest.androidId = src.androidId;
        dest.btMac = src.btMac;
        dest.packageName = src.packageName;
        dest.channel = src.channel;
        dest.sessionId = src.sessionId;
        dest.osVersion = src.osVersion;
        dest.brand = src.brand;
        dest.screenResolution = src.screenResolution;
        dest.networkType = src.networkType;
        dest.cellId = src.cellId;
        dest.longitude = src.longitude;
        dest.latitude = src.latitude;
        dest.vid = src.vid;
        dest.pageTitle = src.pageTitle;
        dest.pageUrl = src.pageUrl;
        dest.duration = src.duration;
        dest.osType = src.osType;
        dest.language = src.language;
        dest.subType = src.subType;
        dest.startFlag = src.startFlag;
        dest.extraInfo = src.extraInfo;
        return dest;
    }

}
