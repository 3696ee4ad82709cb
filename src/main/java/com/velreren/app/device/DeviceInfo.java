/*
 * Static entry points that pass device and account lookups to a DeviceInfoProvider created once,
 * when the class loads.
 */
package com.velreren.app.device;

import android.content.Context;

public class DeviceInfo {

    private static DeviceInfoProvider provider = new DeviceInfoImpl();

    public static String getQiyiId(Context context) {
        return provider.getQiyiId(context);
    }

    /** The device's secure id (Settings.Secure.ANDROID_ID). */
    public static String getSecureId(Context context) {
        return provider.getSecureId(context);
    }

    public static String getAuthCookie() {
        return provider.getAuthCookie();
    }

    public static String getUserId() {
        // The public name getUserId maps to the provider's getUserId2, so the facade and interface
        // names differ.
        return provider.getUserId2();
    }
}
