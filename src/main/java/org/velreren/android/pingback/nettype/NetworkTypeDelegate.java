/*
 * Supplies network availability, the network type name and the Wi-Fi MAC address.
 */
package org.velreren.android.pingback.nettype;

import android.content.Context;

public interface NetworkTypeDelegate {
    boolean isNetAvailable(Context context);

    String getNetworkType(Context context);

    String getWifiMac(Context context);
}
