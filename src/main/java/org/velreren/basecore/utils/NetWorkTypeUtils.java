/*
 * Classifies the device's current connection, mostly by delegating to NetworkInfoUtils. The status
 * methods take the active NetworkInfo from getAvailableNetWorkInfo and map Wi-Fi directly. Any
 * other connection is sorted by the telephony radio type into a 2G, 3G or 4G bucket.
 * getNetworkStatus then folds 4G into 3G, and isMobileNetwork treats any result other than WIFI
 * and OFF as mobile.
 */
package org.velreren.basecore.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.velreren.baselib.net.NetworkInfoUtils;

@Deprecated
public class NetWorkTypeUtils {
    private static final String TAG = "NetWorkTypeUtils";

    public static NetworkInfo getAvailableNetWorkInfo(Context context) {
        return NetworkInfoUtils.getAvailableNetworkInfo(context);
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo getExtraNetworkInfo(ConnectivityManager manager) {
        return NetworkInfoUtils.getExtraNetworkInfo(manager);
    }

    /**
     * True whenever NetworkInfoUtils reports any available network, whatever its type.
     */
    public static boolean isNetAvailable(Context context) {
        return getAvailableNetWorkInfo(context) != null;
    }

    public static String getNetWorkType(Context context) {
        return NetworkInfoUtils.getNetworkType(context);
    }

    // Reports 4G networks as MOBILE_3G.
    public static NetworkStatus getNetworkStatus(Context context) {
        // For example, an LTE radio gives MOBILE_4G from the 4G-aware method, which is returned
        // here as MOBILE_3G; WIFI, OFF, MOBILE_2G and MOBILE_3G pass through unchanged.
        NetworkStatus status = getNetworkStatusFor4G(context);
        if (status == NetworkStatus.MOBILE_4G) {
            return NetworkStatus.MOBILE_3G;
        }
        return status;
    }

    public static NetworkStatus getNetworkStatusFor4G(Context context) {
        // With no available network the method returns OFF before the telephony service is ever
        // queried.
        NetworkInfo networkInfo = getAvailableNetWorkInfo(context);
        if (networkInfo == null) {
            return NetworkStatus.OFF;
        }
        // Every connected type other than Wi-Fi, ethernet included, is classed by the telephony
        // network type.
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkStatus.WIFI;
            default:
                // GPRS, EDGE and CDMA count as 2G, LTE as 4G; every other value, unknown included,
                // falls to MOBILE_3G.
                switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return NetworkStatus.MOBILE_2G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NetworkStatus.MOBILE_4G;
                    default:
                        return NetworkStatus.MOBILE_3G;
                }
        }
    }

    /**
     * Because non-Wi-Fi connections are classed as mobile, an ethernet connection also returns
     * true here.
     */
    public static boolean isMobileNetwork(Context context) {
        NetworkStatus type = getNetworkStatusFor4G(context);
        return type != NetworkStatus.WIFI && type != NetworkStatus.OFF;
    }

    /**
     * Runs the same test on a status the caller already has, which avoids another lookup; a null
     * status also returns true.
     */
    public static boolean isMobileNetwork(NetworkStatus type) {
        return (type == NetworkStatus.WIFI || type == NetworkStatus.OFF) ? false : true;
    }

    @Deprecated
    @SuppressLint("MissingPermission")
    public static String getNetWorkApnType(Context context) {
        return NetworkInfoUtils.getNetworkApnType(context);
    }

    public static String getNetworkClassByType(Context context) {
        return NetworkInfoUtils.getNetworkClassByType(context);
    }
}
