package com.iqiyi.statistics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether statistics may go out now, from the current network.
 */
public final class FeatureSwitch {
    /** no connected network */
    public static final int NETWORK_NONE = -1;

    private FeatureSwitch() {
    }

    /**
     * @param onlyWifi true when uploads wait for Wi-Fi
     */
    public static boolean isEnabled(Context context, boolean onlyWifi) {
        int type = getNetworkType(context);
        return type != NETWORK_NONE && (!onlyWifi || type == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * @return the ConnectivityManager type of the connected network, or {@link #NETWORK_NONE}
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : NETWORK_NONE;
    }
}
