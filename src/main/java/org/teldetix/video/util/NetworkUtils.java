package org.teldetix.video.util;

import android.content.Context;

import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkStatus;

/**
 * The player's network questions: is the device on mobile data, or off the network.
 */
public class NetworkUtils {

    public static boolean isMobileNetwork(NetworkStatus status) {
        return status == NetworkStatus.MOBILE_2G || status == NetworkStatus.MOBILE_3G
                || status == NetworkStatus.MOBILE_4G;
    }

    public static boolean isMobileNetWork(Context context) {
        return NetworkInfoUtils.isMobileNetwork(context);
    }

    public static boolean isOffNetWork(Context context) {
        return NetworkInfoUtils.getNetworkStatus(context) == NetworkStatus.OFF;
    }
}
