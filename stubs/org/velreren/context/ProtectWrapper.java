/*
 * Stand-in for the maker's native request signer (a JNI library that is not served and can't run
 * on this host). It signs nothing: each call returns null, and callers then send their requests
 * without a signature.
 */
package org.velreren.context;

import android.content.Context;

public class ProtectWrapper {

    public static String getContent(Context context, int clientType, String key, String version) {
        return null;
    }

    public static String getContent2(Context context, String callS, String v, String key, String version) {
        return null;
    }

    public static String getQdvf(Context context, String text, String clientType) {
        return null;
    }
}
