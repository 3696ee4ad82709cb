/*
 * Keeps the static application context and builds the ids of this install, device and process.
 * Each install id is an MD5 hex string created on first request, stored under its own preference
 * key and read back afterwards. The session id exists only in memory for one process run. The
 * device reads return "" for a null context or an empty value. The current process name is cached
 * once found and drives the main and plugin process checks.
 */
package org.velreren.context;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.constants.AppConstants;

import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

/**
 * Holds the application context and answers the ids and versions of this install, device and
 * process. Each id of this install is made once, kept in preferences, and the same from then on.
 */
public class QyContext {

    /** Set by the application when it starts; read by code that has no context of its own. */
    public static Context sAppContext;

    /**
     * Each key stores a separate id, and the key is also hashed into the id it holds.
     */
    private static final String KEY_QIYI_ID = "qy_context_qiyi_id";
    private static final String KEY_QIYI_ID_V2 = "qy_context_qiyi_id_v2";
    private static final String KEY_AQYID = "qy_context_aqyid";
    private static final String KEY_OPEN_UDID = "qy_context_open_udid";
    private static final String KEY_IDFV = "qy_context_idfv";

    private static String sClientVersion;
    private static String sSid;
    private static String sProcessName;

    private QyContext() {
    }

    /**
     * Relies on sAppContext and returns "" while it is unset.
     */
    public static String getQiyiId() {
        return getQiyiId(sAppContext);
    }

    public static String getQiyiId(Context context) {
        return installId(context, KEY_QIYI_ID);
    }

    public static String getQiyiIdV2(Context context) {
        return installId(context, KEY_QIYI_ID_V2);
    }

    public static String getAQyId(Context context) {
        return installId(context, KEY_AQYID);
    }

    public static String getIDFV(Context context) {
        return installId(context, KEY_IDFV);
    }

    /**
     * Creates and stores the id ahead of time, so later getOpenUDID calls only read it.
     */
    public static void initOpenUDID(Context context) {
        installId(context, KEY_OPEN_UDID);
    }

    public static String getOpenUDID(Context context) {
        return installId(context, KEY_OPEN_UDID);
    }

    /** One id a process run, for the pingbacks of one session. */
    public static synchronized String getSid() {
        if (sSid == null) {
            // The MD5 of a random UUID plus the current time, a 32-character hex string. The
            // method is synchronized, so concurrent first calls get the same id.
            sSid = md5(UUID.randomUUID().toString() + System.currentTimeMillis());
        }
        return sSid;
    }

    /** The version set by setClientVersion, else the package's versionName. */
    public static String getClientVersion(Context context) {
        // An empty override falls through to the package's own versionName.
        if (!TextUtils.isEmpty(sClientVersion)) {
            return sClientVersion;
        }
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package can omit versionName, which makes it null here.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static void setClientVersion(String clientVersion) {
        sClientVersion = clientVersion;
    }

    public static String getAppChannelKey() {
        return AppConstants.param_mkey_phone;
    }

    /** The device id where the app may read it, else "". */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs phone-state permission, and its SecurityException when that
            // permission is missing is caught and turned into "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // The WiFi service is taken from the application context rather than from the given
            // context.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** MD5 of the MAC address, "" when there is none. */
    public static String getEncodedMacAddress(Context context) {
        String mac = getMacAddress(context);
        // Yields 32 lowercase hex characters.
        return mac.isEmpty() ? "" : md5(mac);
    }

    /** Screen size in pixels as "width*height". */
    public static String getResolution(Context context) {
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A 1080-by-1920 screen gives "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getCurrentProcessName(Context context) {
        if (sProcessName != null) {
            return sProcessName;
        }
        String name = null;
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    // Compares each running process with this process's pid to pick out its name.
                    if (process.pid == Process.myPid()) {
                        name = process.processName;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(name) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists only from API 28, which is why it is the fallback
            // when the process list gives no name.
            name = Application.getProcessName();
        }
        // The fallback package name is not cached, so a later call tries again to read the real
        // name.
        if (TextUtils.isEmpty(name)) {
            // A process whose name can't be read is taken for the main one.
            return context == null ? "" : context.getPackageName();
        }
        sProcessName = name;
        return name;
    }

    public static boolean isMainProcess(Context context) {
        // An unreadable process name falls back to the package name, so that case also counts as
        // main.
        return context != null && context.getPackageName().equals(getCurrentProcessName(context));
    }

    /** Plugins run in the app's processes named "<package>:plugin...". */
    public static boolean isPluginProcess(String processName, String packageName) {
        // With package "com.app", "com.app:plugin1" matches, while "com.app" and "com.app:push" do
        // not.
        return processName != null && packageName != null && processName.startsWith(packageName + ":plugin");
    }

    public static boolean isPluginProcess(Context context) {
        return context != null && isPluginProcess(getCurrentProcessName(context), context.getPackageName());
    }

    /**
     * Synchronized so two first callers can't each generate and store a different id for the same
     * key.
     */
    private static synchronized String installId(Context context, String key) {
        if (context == null) {
            return "";
        }
        String id = SharedPreferencesFactory.get(context, key, "");
        if (id.isEmpty()) {
            // The random UUID makes the id unique to this install even on devices with the same
            // Android id.
            id = md5(key + UUID.randomUUID() + getAndroidId(context));
            SharedPreferencesFactory.set(context, key, id, true);
        }
        return id;
    }

    private static String md5(String text) {
        try {
            // The digest always has 16 bytes, and each becomes two hex characters, giving 32.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a signed byte into 0..255, so a byte of -1 prints as
                // "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
