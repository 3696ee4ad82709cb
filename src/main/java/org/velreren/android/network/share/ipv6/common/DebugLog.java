package org.velreren.android.network.share.ipv6.common;

import android.util.Log;

/** Log of the IPv6 library, printed only while debug is on. */
public class DebugLog {

    public static boolean debug = false;

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
