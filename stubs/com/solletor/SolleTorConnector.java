package com.solletor;

import android.content.Context;

/**
 * Stand-in for the native network doctor (JNI, can't be had): its library never loads, so making a
 * connector fails and the player runs without it.
 */
public class SolleTorConnector {

    public SolleTorConnector(String appKey) {
        throw new UnsupportedOperationException("network doctor library not available");
    }

    public void initNetDoctor(Context context, String qiyiId, String qiyiIdV2, String uid, int platform,
                              String sdkVersion) {
    }
}
