/*
 * Whether a network connection is available, as NetworkInfoUtils reports it.
 */
package com.velreren.baselib.net;

import android.content.Context;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkInfoUtils.isNetAvailable(context);
    }
}
