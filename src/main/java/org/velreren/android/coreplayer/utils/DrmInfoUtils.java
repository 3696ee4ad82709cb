/*
 * Reads Widevine DRM properties through MediaDrm and reports them as a pingback only until the
 * first successful delivery. collectDrmInfo checks an in-memory flag plus a SharedPreferences
 * flag, then fills a map from the properties the API level allows. It posts deliverPingback on the
 * job queue and then sets both flags through deliverSuccess. The background job adds device and
 * network fields to the same map and sends it.
 */
package org.velreren.android.coreplayer.utils;

import android.media.MediaDrm;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.baselib.net.NetworkInfoUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.pingback.Pingback;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class DrmInfoUtils {
    /**
     * Preference key that keeps the delivered flag across process restarts; mHasSend mirrors it
     * within the current process.
     */
    private static final String KEY_WIDEVINE = "SENDPINGBACK_WIDVINE";
    private static final String TAG = "DRM_INFO";
    private static final UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
    private static boolean mHasSend = false;

    public static void collectDrmInfo() {
        // Skipped once delivered, and below API 18, where MediaDrm does not exist.
        if (isDelivered() || Build.VERSION.SDK_INT < 18) {
            return;
        }
        MediaDrm drm = null;
        try {
            HashMap<String, String> map = new HashMap<>();
            // If the device cannot create this scheme the constructor throws and the catch prints
            // it. No flag is set, so the next call tries again.
            drm = new MediaDrm(WIDEVINE_UUID);
            if (drm != null) {
                String vendor = drm.getPropertyString("vendor");
                String version = drm.getPropertyString("version");
                String description = drm.getPropertyString("description");
                String algorithms = drm.getPropertyString("algorithms");
                String securityLevel = drm.getPropertyString("securityLevel");
                String systemId = drm.getPropertyString("systemId");
                String hdcpLevel = "";
                String maxHdcpLevel = "";
                String usageReportingSupport = "";
                String maxSessions = "";
                String openSessions = "";
                // Properties added in later API levels stay "" on older devices; for example, on
                // API 21 and 22 the hdcp fields are read but the session counts remain empty.
                if (Build.VERSION.SDK_INT >= 21) {
                    hdcpLevel = drm.getPropertyString("hdcpLevel");
                    maxHdcpLevel = drm.getPropertyString("maxHdcpLevel");
                    usageReportingSupport = drm.getPropertyString("usageReportingSupport");
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    maxSessions = drm.getPropertyString("maxNumberOfSessions");
                    openSessions = drm.getPropertyString("numberOfOpenSessions");
                }
                map.put("wv_issup", "1");
                map.put("wv_ver", version);
                map.put("wv_s_l", securityLevel);
                map.put("wv_h_l", hdcpLevel);
                map.put("wv_h_ml", maxHdcpLevel);
                map.put("wv_s_o", openSessions);
                map.put("wv_s_m", maxSessions);
                // Only the exact string "True" maps to "1", so the "" left on devices below 21
                // gives "0".
                map.put("wv_is_rp", TextUtils.equals("True", usageReportingSupport) ? "1" : "0");
                map.put("wv_sysid", systemId);
                map.put("wv_ven", vendor);
                map.put("wv_des", description);
                map.put("wv_alg", algorithms);
            } else {
                map.put("wv_issup", "0");
            }
            DebugLog.log(TAG, map.toString());
            deliverPingback(map);
            // The flags are set as soon as the job is posted, before the pingback itself is sent.
            deliverSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Release runs whether collection succeeded or threw, choosing close or release by API
            // level.
            if (drm != null) {
                // MediaDrm.close() supersedes release() from API 28
                if (Build.VERSION.SDK_INT >= 28) {
                    drm.close();
                } else {
                    drm.release();
                }
            }
        }
    }

    private static boolean isDelivered() {
        return mHasSend || SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, KEY_WIDEVINE, false);
    }

    private static void deliverSuccess() {
        mHasSend = true;
        SharedPreferencesFactory.set(PlayerGlobalStatus.playerGlobalContext, KEY_WIDEVINE, true);
    }

    /**
     * The map is filled further on the job thread after collectDrmInfo has returned, and every
     * entry is copied into the pingback before send.
     */
    private static void deliverPingback(final HashMap<String, String> paramMap) {
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                Pingback pingback = Pingback.delayPingback(3000L).initUrl("http://stats.example/evt?").setGuaranteed(true);
                paramMap.put("imei", QyContext.getIMEI(PlayerGlobalStatus.playerGlobalContext));
                paramMap.put("model", DrmInfoUtils.encode(UserAgentUtils.getDeviceModel()));
                paramMap.put("ntwk", NetworkInfoUtils.getNetworkType(PlayerGlobalStatus.playerGlobalContext));
                paramMap.put("osv", UserAgentUtils.getOsVersion());
                paramMap.put("ct", "drm");
                paramMap.put("android_id", QyContext.getAndroidId(PlayerGlobalStatus.playerGlobalContext));
                paramMap.put("mac_address", UserAgentUtils.getMacAddress(PlayerGlobalStatus.playerGlobalContext));
                paramMap.put("st", "1");
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    pingback.addParam(entry.getKey(), entry.getValue());
                }
                pingback.send();
            }
        }, TAG);
    }

    /**
     * Null or empty input becomes "", so the model parameter is never null.
     */
    private static String encode(String str) {
        return TextUtils.isEmpty(str) ? "" : URLEncoder.encode(str);
    }
}
