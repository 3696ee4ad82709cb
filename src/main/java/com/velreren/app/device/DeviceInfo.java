package com.velreren.app.device;

import android.content.Context;

/**
 * Static facade; every call goes to the provider fixed when the class loads.
 */
public class DeviceInfo {

    private static DeviceInfoProvider provider = new DeviceInfoImpl();

    public static String getQiyiId(Context context) {
        return provider.getQiyiId(context);
    }

    public static String getAuthCookie() {
        return provider.getAuthCookie();
    }

    public static String getUserId() {
        return provider.getUserId2();
    }
}
