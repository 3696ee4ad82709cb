/*
 * Produces a per-device identifier string and caches it in SpUtils under KEY_TICKETS_IMEI, so a
 * non-empty cached value short-circuits later calls. getImei prefers the telephony device id and
 * otherwise falls back to getWifiMacAddress. That method hashes the wlan MAC, or failing that the
 * Android ID, with StringUtils2.md5. getMacAddress picks its source by API level, and getAppIcon
 * loads another package's application icon.
 */
package com.velreren.android.ticket.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceUtils3 {

    /**
     * 获取手机标识码，有READ_PHONE_STATE权限时返回imei串号，否则由wifi MAC地址生成，结果会缓存
     *
     * @param context 上下文
     * @return string
     */
    public static String getImei(Context context) {

        String imei = SpUtils.getString("KEY_TICKETS_IMEI", "");

        if (!TextUtils.isEmpty(imei)) {
            return imei;
        } else {
            // A null context cannot be queried, so an empty string is returned and nothing is
            // cached.
            if (context == null) return "";
        }

        // With READ_PHONE_STATE granted the telephony device id is used when the platform gives
        // one; otherwise an MD5 of the wifi MAC. Both results go under the same key, so whichever
        // source answers first fixes the id for later calls.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {

            TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            try {
                imei = telephonyMgr.getDeviceId();
            } catch (SecurityException e) {
                imei = null;
            }
            if (TextUtils.isEmpty(imei)) imei = getWifiMacAddress(context);

            SpUtils.putString("KEY_TICKETS_IMEI", imei);
            return imei;
        } else {
            imei = getWifiMacAddress(context);
            SpUtils.putString("KEY_TICKETS_IMEI", imei);
            return imei;
        }

    }


     /*
     * Android M及以上的系统从wlan0网卡读取MAC地址
     * */

    public static String getMacAddress(Context context) {
        String macSerial = "";

        try {
            // From M on the MAC is read from the wlan0 interface. If no interface is named wlan0,
            // the loop ends and the empty default is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two upper-case hex digits plus a colon; for example,
                        // bytes 0x0A and 0xFF give "0A:FF:" before the trailing colon is cut.
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            } else {
                WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

                // Before M the address comes from the current Wi-Fi connection info.
                macSerial = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
        }

        // Exceptions are swallowed, so callers get the empty default; on the pre-M path the result
        // is whatever getMacAddress returned.
        return macSerial;
    }

    public static String getWifiMacAddress(Context context) {
        String imei = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            imei = getMacAddress(context);
            // An empty MAC falls back to the Android ID, and whichever value is used is then
            // hashed with StringUtils2.md5 before being returned.
            if (TextUtils.isEmpty(imei)) imei = getAndroidId(context);
            imei = StringUtils2.md5(imei);
        } catch (Exception e) {
        }
        // If a step throws, the method returns the last value assigned, starting from the empty
        // string.
        return imei;
    }



    /**
     * Returns null when no package by that name is installed; the stack trace is printed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        try {
            ApplicationInfo localApplicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            icon = pm.getApplicationIcon(localApplicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
