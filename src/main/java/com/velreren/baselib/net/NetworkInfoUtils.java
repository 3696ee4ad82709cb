/*
 * Queries ConnectivityManager through getActiveNetworkInfo and getExtraNetworkInfo, which turn
 * runtime errors into null, and getAvailableNetworkInfo picks the first connected network from
 * them. getNetworkState turns that into a NetworkType, and the string helpers and status getters
 * all derive from it, so each call queries the system again. A null context reads as no network,
 * giving OFF, "-1" or "".
 */
package com.velreren.baselib.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Reads the connected network: whether there is one, Wi-Fi or which mobile generation.
 */
@SuppressLint("MissingPermission")
public class NetworkInfoUtils {

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The manager can be null when the service is not available; getActiveNetworkInfo
            // gives null when no network is active.
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The active network when it is connected, else any other connected one, else null.
     */
    public static NetworkInfo getAvailableNetworkInfo(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that isn't connected falls through to the scan of all networks.
        if (info != null && info.isConnected()) {
            return info;
        }
        if (context == null) {
            return null;
        }
        return getExtraNetworkInfo((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    public static NetworkInfo getExtraNetworkInfo(ConnectivityManager manager) {
        if (manager == null) {
            return null;
        }
        try {
            // Returns the first connected entry in the array's order, so when several are
            // connected the choice depends on that order.
            NetworkInfo[] all = manager.getAllNetworkInfo();
            if (all != null) {
                for (NetworkInfo info : all) {
                    if (info != null && info.isConnected()) {
                        return info;
                    }
                }
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    public static boolean isNetAvailable(Context context) {
        return getAvailableNetworkInfo(context) != null;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetAvailable(context);
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        // valueOf needs a NetworkStatus constant for each NetworkType name.
        return NetworkStatus.valueOf(getNetworkState(context).name());
    }

    public static NetworkStatus getNetworkInfo(Context context) {
        return getNetworkStatus(context);
    }

    public static NetworkType getNetworkState(Context context) {
        NetworkInfo info = getAvailableNetworkInfo(context);
        if (info == null) {
            return NetworkType.OFF;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.OTHER;
        }
        int subtype = info.getSubtype();
        // For an unknown subtype the telephony service's type is tried instead; if that fails, the
        // subtype stays unknown and is reported as MOBILE_3G below.
        if (subtype == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            try {
                subtype = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
            } catch (RuntimeException ignored) {
            }
        }
        // Only the listed 2G subtypes and LTE are named; any other subtype, unknown included, is
        // reported as MOBILE_3G.
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            default:
                return NetworkType.MOBILE_3G;
        }
    }

    /**
     * The network as the number that requests and pingbacks send: "-1" none, "1" Wi-Fi, "2", "3"
     * and "4" the mobile generations, "0" any other network.
     */
    public static String getNetworkType(Context context) {
        // OTHER falls to the default "0".
        switch (getNetworkState(context)) {
            case OFF:
                return "-1";
            case WIFI:
                return "1";
            case MOBILE_2G:
                return "2";
            case MOBILE_3G:
                return "3";
            case MOBILE_4G:
                return "4";
            default:
                return "0";
        }
    }

    public static boolean isMobileNetwork(Context context) {
        return isMobileNetwork(getNetworkState(context));
    }

    public static boolean isMobileNetwork(NetworkType type) {
        // OFF, WIFI and OTHER are not mobile.
        return type == NetworkType.MOBILE_2G || type == NetworkType.MOBILE_3G || type == NetworkType.MOBILE_4G;
    }

    /**
     * "wifi" on Wi-Fi, the access point name on a mobile network, "" without a network.
     */
    public static String getNetworkApnType(Context context) {
        NetworkInfo info = getAvailableNetworkInfo(context);
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // The name is lower-cased with the device's default locale.
        return info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
    }

    /**
     * "WIFI", "2G", "3G", "4G", "OTHER" or "" without a network.
     */
    public static String getNetworkClassByType(Context context) {
        NetworkType type = getNetworkState(context);
        switch (type) {
            case OFF:
                return "";
            case WIFI:
            case OTHER:
                return type.name();
            default:
                // Strips the prefix, so MOBILE_4G gives "4G". This depends on every type other
                // than OFF, WIFI and OTHER starting with "MOBILE_".
                return type.name().substring("MOBILE_".length());
        }
    }

    public static String getWifiMac(Context context) {
        try {
            // A null context throws here, is caught, and gives "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // Returns "" when there is no connection info or no address.
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
