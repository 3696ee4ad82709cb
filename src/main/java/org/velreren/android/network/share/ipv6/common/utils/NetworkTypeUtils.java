/*
 * Classifies the active connection from the system connectivity service. The mobile subtype picks
 * the generation.
 */
package org.velreren.android.network.share.ipv6.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.velreren.android.network.share.ipv6.common.NetworkStatus;

public class NetworkTypeUtils {

    /** The active network: off, Wi-Fi, or a mobile generation up to 4G (LTE). */
    public static NetworkStatus getNetworkStatusFor4G(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting also reports OFF.
        if (info == null || !info.isConnected()) {
            return NetworkStatus.OFF;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStatus.WIFI;
        }
        // Any type besides Wi-Fi and mobile, such as Ethernet, reports OTHER.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkStatus.OTHER;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkStatus.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkStatus.MOBILE_2G;
            // Every subtype not listed, including unknown and newer ones, counts as 3G; for
            // example, HSPA gives MOBILE_3G.
            default:
                return NetworkStatus.MOBILE_3G;
        }
    }
}
