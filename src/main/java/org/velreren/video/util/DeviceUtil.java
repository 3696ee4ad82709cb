/*
 * Reads device identifiers from Android system settings and services. The getters that query the
 * system catch any exception and return null, so callers must expect null from them.
 */
package org.velreren.video.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

/**
 * The hardware and system ids that DeviceId combines; each is null where the system gives none or a
 * permission is missing.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEIFromSystem(Context context) {
        try {
            // Without READ_PHONE_STATE granted, this returns null before touching
            // TelephonyManager, whose getDeviceId needs that permission.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddrFromSystem(Context context) {
        try {
            // WifiManager is fetched through the application context. A missing service or absent
            // connection info both give null.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidIdFromSystem(Context context) {
        try {
            // The setting itself may be null. Any exception from the content resolver is also
            // turned into null.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getBuildSerial(Context context) {
        // Unlike the other getters, this has no try and no permission check, and context is
        // unused. The value comes straight from the Build constant.
        return Build.SERIAL;
    }

    /** The location SDK's device id; that SDK isn't part of this app, so there is none. */
    public static String getBaiduCuid(Context context) {
        return null;
    }
}
