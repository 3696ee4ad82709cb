/*
 * Answers the player's requests for device, client and session identifiers, mostly by passing each
 * call straight to context, fingerprint, location and device-id helpers, while two getters return
 * a fixed empty string. Only getMacAddress and getWlanMacAddress do their own work: both read the
 * current Wi-Fi connection info, and getMacAddress keeps its first non-empty result in a static
 * field shared by every instance, so later calls skip the lookup.
 */
package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.util.QYContextUtil;
import com.velreren.baselib.crypto.Md5Utils;
import com.velreren.baselib.util.StringUtils2;

import java.util.Locale;

import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.gps.GpsLocByBaiduSDK;
import org.velreren.context.QyContext;
import org.velreren.video.DeviceId;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class DeviceInfoAdapter implements IDeviceInfoAdapter {
    private static final String TAG = "{DeviceInfoAdapter}";

    @Override
    public String getDeviceId(Context context) {
        // A null id from the context helper is turned into an empty string, so callers never
        // receive null here.
        return StringUtils2.nullToEmpty(QyContext.getQiyiId(context));
    }

    @Override
    public String getPlatform() {
        return Utility.getPlatFormType();
    }

    @Override
    public String getMkey() {
        return QYContextUtil.param_mkey_phone;
    }

    @Override
    public String getApkVersion(Context context) {
        return QyContext.getClientVersion(context);
    }

    @Override
    public String getGPS(Context context) {
        return GpsLocByBaiduSDK.getInstance(context).getGPSLocationStr("DeviceInfoAdapter");
    }

    @Override
    public String getUniqid(Context context) {
        return QyContext.getEncodedMacAddress(context);
    }

    @Override
    public String getOpenUdid(Context context) {
        return QyContext.getOpenUDID(context);
    }

    @Override
    public String getIdfv(Context context) {
        return QyContext.getIDFV(context);
    }

    @Override
    public String getMacAddress(Context context) {
        // Does not return a raw MAC address: it yields the IMEI, or an MD5 of the Wi-Fi MAC when
        // the IMEI is missing, as cached by getCupUserId.
        return getCupUserId(context);
    }

    @Override
    public String getGrayVersion() {
        return "";
    }

    @Override
    public String getSid() {
        return QyContext.getSid();
    }

    @Override
    public String getIrSDKVersion() {
        return "";
    }

    @Override
    public String getMod() {
        // Two flags give four results; for example Taiwan mode with a non-CN language yields
        // "tw_t", and the other mode with CN language yields "cn_s".
        return (QYContextUtil.isTaiwanMode() ? "tw_" : "cn_") + (QYContextUtil.isLangCN() ? "s" : "t");
    }

    @Override
    public String getAqyid(Context context) {
        return QyContext.getAQyId(context);
    }

    @Override
    public String getQyidV2(Context context) {
        return QyContext.getQiyiIdV2(context);
    }

    @Override
    public String getDfp(Context context) {
        FingerPrintExBean bean = new FingerPrintExBean(101);
        bean.context = context;
        // The module's reply is cast to String, so a non-String value would throw
        // ClassCastException here.
        return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(bean);
    }

    @Override
    public String getResolution(Context context) {
        return QyContext.getResolution(context);
    }

    @Override
    public String getIqid(Context context) {
        return DeviceId.getIQID(context);
    }

    @Override
    public String getBiqid(Context context) {
        return DeviceId.getBaseIQID(context);
    }

    @Override
    public String getWlanMacAddress(Context context) {
        return getWlanMacAddressWithCache(context);
    }

    /**
     * Assigned only non-empty values, so it is null until an id has been found once; shared by all
     * instances.
     */
    private static String mCupUserid;

    private static String getCupUserId(Context context) {
        if (!StringUtils2.isEmpty(mCupUserid)) {
            return mCupUserid;
        } else {
            String cupUserId = QyContext.getIMEI(context);

            // An empty IMEI or the literal "0" falls back to the MAC of the current Wi-Fi
            // connection.
            if (StringUtils2.isEmpty(cupUserId) || "0".equals(cupUserId)) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String macAddress = null;
                if (wifiInfo != null) {
                    macAddress = wifiInfo.getMacAddress();
                }

                if (!StringUtils2.isEmpty(macAddress)) {
                    // Example: "AA:BB:CC:DD:EE:FF" is lowercased to "aa:bb:cc:dd:ee:ff", stripped
                    // of colons and dashes to "aabbccddeeff", then hashed with MD5.
                    macAddress = macAddress.toLowerCase(Locale.SIMPLIFIED_CHINESE);
                    if (!StringUtils2.isEmpty(macAddress)) {
                        macAddress = macAddress.replaceAll(":", "");
                        macAddress = macAddress.replaceAll("-", "");
                        cupUserId = Md5Utils.md5(macAddress);
                    } else {
                        cupUserId = "0";
                    }
                }
            }
            if (!StringUtils2.isEmpty(cupUserId)) {
                mCupUserid = cupUserId;
            }
            // If neither the IMEI nor the MAC produced a value, the cache is still unset and null
            // is returned.
            return mCupUserid;
        }
    }

    private static String sWlanMacAddressCache;

    private static String getWlanMacAddressWithCache(Context context) {
        // A non-empty value in sWlanMacAddressCache is returned without querying Wi-Fi.
        if (!TextUtils.isEmpty(sWlanMacAddressCache)) {
            return sWlanMacAddressCache;
        }
        WifiManager wifi = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null) {
            // No connection info yields an empty string rather than null.
            return "";
        }
        String wifiSSID = info.getSSID();
        String wifiMac = info.getBSSID();
        // Result is the SSID, "@", then the BSSID with colons turned into "Z"; for BSSID
        // "aa:bb:cc:dd:ee:ff" the tail is "aaZbbZccZddZeeZff", and an empty BSSID leaves the tail
        // empty.
        return wifiSSID + "@" + (!TextUtils.isEmpty(wifiMac) ? wifiMac.replace(":", "Z") : "");
    }


}
