/*
 * Contract for the device, client and session identifier strings the player reads;
 * DeviceInfoAdapter implements it, and several methods take a Context because the values come from
 * context-based helpers.
 */
package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;

public interface IDeviceInfoAdapter {

    String getDeviceId(Context context);

    String getPlatform();

    String getMkey();

    String getApkVersion(Context context);

    String getGPS(Context context);

    String getUniqid(Context context);

    String getOpenUdid(Context context);

    String getIdfv(Context context);

    /**
     * In DeviceInfoAdapter this yields the IMEI or an MD5 of the Wi-Fi MAC, not a raw MAC.
     */
    String getMacAddress(Context context);

    String getGrayVersion();

    String getSid();

    String getIrSDKVersion();

    String getMod();

    String getAqyid(Context context);

    String getQyidV2(Context context);

    String getDfp(Context context);

    String getResolution(Context context);

    String getIqid(Context context);

    String getBiqid(Context context);

    String getWlanMacAddress(Context context);
}
