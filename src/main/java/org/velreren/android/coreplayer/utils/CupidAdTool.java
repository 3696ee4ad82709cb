/*
 * Builds small JSON status objects and pushes each one to the Cupid ad SDK through
 * Cupid.setSdkStatus. Most methods send only their own keys (orientation, cache paths,
 * partner-data switch or new-user flag). setCupidSdkStatus gathers network, locale, GPS, platform,
 * fingerprint and debug flags into one object. getSdAvailableBlock supplies the free-space figure
 * for setAdPath. The only state kept is the cached service filter string.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.norvabex.cupid.Cupid;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.net.NetworkInfoUtils;

import java.io.File;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.util.FingerPrintUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.gps.GpsLocByBaiduSDK;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class CupidAdTool {
    private static final String TAG = "CupidAdTool";
    /**
     * Cache for PlayerCommonUtils.getServiceFilter, refilled only while empty, so an empty result
     * is fetched again on the next setCupidSdkStatus.
     */
    private static String sServiceFilterStr = "";

    public static void setNetWorkAndGPSStatus(Context context) {
        String networkTypeText = NetworkInfoUtils.getNetworkType(context);
        String[] latlng = new String[]{"", ""};
        String gpsLatLng = GpsLocByBaiduSDK.getInstance(QyContext.sAppContext).getGPSLocationStr(TAG);
        // The location is used only when it splits into exactly two comma parts; for example,
        // "116.40,39.90" gives longitude 116.40 and latitude 39.90. Anything else keeps both as
        // empty strings.
        if (!(TextUtils.isEmpty(gpsLatLng) || gpsLatLng.split(",").length != 2)) {
            latlng = gpsLatLng.split(",");
        }
        JSONObject statusJson = new JSONObject();
        try {
            int networkType = StringUtils2.toInt((Object) networkTypeText, 0);
            // Negative network codes are clamped to 0 before being sent.
            if (networkType < 0) {
                networkType = 0;
            }
            statusJson.put("network", networkType);
            statusJson.put("gps_longitude", latlng[0]);
            statusJson.put("gps_latitude", latlng[1]);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(TAG, e);
        }
        String sdkStatus = statusJson.toString();
        DebugLog.d(TAG, "setSdkStatus() ### ", sdkStatus);
        Cupid.setSdkStatus(sdkStatus);
    }

    public static void setScreenOrientation(int orientation) {
        String value = "";
        JSONObject statusJson = new JSONObject();
        try {
            // Only orientation 2 maps to "horizontal"; every other value, including 0, is
            // "vertical".
            value = orientation == 2 ? "horizontal" : "vertical";
            statusJson.put("screen_status", value);
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(TAG, e);
        }
        String sdkStatus = statusJson.toString();
        DebugLog.d(TAG, "setSdkStatus() ### ", sdkStatus);
        Cupid.setSdkStatus(sdkStatus);
    }

    public static void setCaPath(String caPath) {
        JSONObject statusJson = new JSONObject();
        try {
            statusJson.put("ca_path", caPath);
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(TAG, e);
        }
        String sdkStatus = statusJson.toString();
        DebugLog.d(TAG, "setSdkStatus() ### ", sdkStatus);
        Cupid.setSdkStatus(sdkStatus);
    }

    public static void setAdPath(String pumaPath, String cupidPath, String cubePath) {
        JSONObject statusJson = new JSONObject();
        try {
            // getSdAvailableBlock returns bytes, so two divisions by 1024 give whole mebibytes;
            // for example, 3,221,225,472 bytes becomes 3072. A null cupidPath makes the File
            // constructor throw before any put, so the catch logs it and "{}" is sent.
            long mAvailableBlock = (getSdAvailableBlock(cupidPath) / 1024) / 1024;
            statusJson.put("cube_cache_path", cubePath);
            statusJson.put("puma_cache_path", pumaPath);
            statusJson.put("cupid_cache_path", cupidPath);
            statusJson.put("free_disk_space", mAvailableBlock);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(TAG, e);
        }
        String sdkStatus = statusJson.toString();
        DebugLog.d(TAG, "setSdkStatus() ### ", sdkStatus);
        Cupid.setSdkStatus(sdkStatus);
    }

    /**
     * Unlike the other setters the send happens inside the try, so if building the JSON fails
     * nothing reaches the SDK.
     */
    public static void setAdSwitch(String value) {
        JSONObject statusJson = new JSONObject();
        try {
            statusJson.put("use_partner_data", value);
            String sdkStatus = statusJson.toString();
            DebugLog.d(TAG, "setAdSwitch:", sdkStatus);
            Cupid.setSdkStatus(sdkStatus);
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(TAG, e);
        }
    }

    /**
     * Sends the full status set in one call, using the same rule of 2 meaning horizontal as
     * setScreenOrientation. The trace section begun here is ended only after the SDK call.
     */
    public static void setCupidSdkStatus(int orientation) {
        TraceUtils.beginSection("CupidDataTools.setSdkStatus");
        Context context = PlayerGlobalStatus.playerGlobalContext;
        String networkTypeText = NetworkInfoUtils.getNetworkType(context);
        String mobile_mark = PlayerCommonUtils.getLocalMod();
        if (TextUtils.isEmpty(sServiceFilterStr)) {
            sServiceFilterStr = PlayerCommonUtils.getServiceFilter();
        }
        String[] latlng = new String[]{"", ""};
        String gpsLatLng = GpsLocByBaiduSDK.getInstance(QyContext.sAppContext).getGPSLocationStr(TAG);
        if (!(TextUtils.isEmpty(gpsLatLng) || gpsLatLng.split(",").length != 2)) {
            latlng = gpsLatLng.split(",");
        }
        String dfp = FingerPrintUtils.getDfp();
        JSONObject statusJson = new JSONObject();
        // The partner-data switch comes from preferences and defaults to "0" when never set.
        String use_partner_data = SharedPreferencesFactory.get(QyContext.sAppContext, "ad_switch_in_privacy_setting", "0");
        try {
            int networkType = StringUtils2.toInt((Object) networkTypeText, 0);
            if (networkType < 0) {
                networkType = 0;
            }
            statusJson.put("network", networkType);
            statusJson.put("service_filter", sServiceFilterStr);
            statusJson.put("locale", mobile_mark);
            statusJson.put("platform_code", Utility.getPlatformCode(context));
            statusJson.put("screen_status", orientation == 2 ? "horizontal" : "vertical");
            statusJson.put("gps_longitude", latlng[0]);
            statusJson.put("gps_latitude", latlng[1]);
            // Both SDK log switches follow DebugLog.isDebug(): "1" when it is true and "0"
            // otherwise.
            statusJson.put("open_cupid_log_out", DebugLog.isDebug() ? "1" : "0");
            statusJson.put("open_cupid_log_to_console", DebugLog.isDebug() ? "1" : "0");
            statusJson.put("use_partner_data", use_partner_data);
            // dfp and new_user_type are added only when present, so the SDK sees those keys absent
            // rather than empty.
            if (!TextUtils.isEmpty(dfp)) {
                statusJson.put("dfp", dfp);
            }
            if (PlayerGlobalStatus.adCtrl == 1) {
                statusJson.put("new_user_type", "1");
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(TAG, e);
        }
        String sdkStatus = statusJson.toString();
        DebugLog.d(TAG, "setSdkStatus() ### ", sdkStatus);
        Cupid.setSdkStatus(sdkStatus);
        TraceUtils.endSection();
    }

    /**
     * When adCtrl is not 1 this sends an empty object "{}".
     */
    public static void setCupidSdkStatusAdCtrl() {
        TraceUtils.beginSection("CupidDataTools.setCupidSdkStatusAdCtrl");
        JSONObject statusJson = new JSONObject();
        try {
            if (PlayerGlobalStatus.adCtrl == 1) {
                statusJson.put("new_user_type", "1");
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(TAG, e);
        }
        String sdkStatus = statusJson.toString();
        DebugLog.d(TAG, "setSdkStatus() ### ", sdkStatus);
        Cupid.setSdkStatus(sdkStatus);
        TraceUtils.endSection();
    }

    /**
     * Returns available bytes, not a block count, on the filesystem that holds path, or 0 when no
     * existing directory is found above it.
     */
    public static long getSdAvailableBlock(String path) {
        long blocks = 0;
        File file = new File(path);
        // walk up to the nearest existing directory
        while (file != null && !(file.exists() && file.isDirectory())) {
            file = file.getParentFile();
        }
        // file is null only when the walk ran past the top without finding a directory; otherwise
        // it is an existing directory. For example, "/data/x/y" with only "/data" present is
        // measured at "/data".
        if (file == null || !file.exists()) {
            DebugLog.log(TAG, "path:", path, " not exist");
        } else {
            StatFs stat = new StatFs(file.getAbsolutePath());
            // Both factors are widened to long before multiplying, so large volumes do not
            // overflow int.
            blocks = ((long) stat.getAvailableBlocks()) * ((long) stat.getBlockSize());
        }
        return blocks;
    }
}
