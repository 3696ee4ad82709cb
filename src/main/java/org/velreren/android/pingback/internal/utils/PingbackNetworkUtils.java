/*
 * Static front for network queries that forwards each call to a replaceable NetworkTypeDelegate,
 * by default NetworkTypeDelegateImpl.
 */
package org.velreren.android.pingback.internal.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import org.velreren.android.pingback.nettype.NetworkTypeDelegate;

/**
 * 网络辅助类
 *
 */
@SuppressLint("MissingPermission")
public class PingbackNetworkUtils {
    private static NetworkTypeDelegate sNetworkTypeDelegate = new NetworkTypeDelegateImpl();

    private PingbackNetworkUtils() {
    }

    /**
     * Passing null turns the queries off: isNetAvailable gives false, and the string methods give
     * "".
     */
    public static void setDelegate(NetworkTypeDelegate delegate) {
        sNetworkTypeDelegate = delegate;
    }

    /**
     * 网络是否连接
     *
     * @param context
     * @return true, 网络可用
     */
    public static boolean isNetAvailable(Context context) {
        return sNetworkTypeDelegate != null && sNetworkTypeDelegate.isNetAvailable(context);
    }

    public static String getNetworkType(Context context) {
        // A null context returns "" here without reaching the delegate.
        if (context != null && sNetworkTypeDelegate != null) {
            return sNetworkTypeDelegate.getNetworkType(context);
        }
        return "";
    }

    /**
     * 获取wifi的mac地址
     */
    public static String getWifiMac(final Context context) {
        String mac = "";
        if (sNetworkTypeDelegate != null) {
            mac = sNetworkTypeDelegate.getWifiMac(context);
        }
        if (!TextUtils.isEmpty(mac)) {
            // Example: "aa:bb:cc:dd:ee:ff" becomes "AAZBBZCCZDDZEEZFF". toUpperCase uses the
            // default locale.
            mac = mac.toUpperCase().replace(':', 'Z');
        }
        return mac;
    }
}
