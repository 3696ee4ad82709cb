/*
 * Wraps one network change callback registration on NetworkChangeReceiver under the key TAG plus
 * index, so index 3 gives SimpleNetWorkListener3.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;

import com.velreren.baselib.net.NetworkChangeCallback;
import com.velreren.baselib.net.NetworkChangeReceiver;

public class SimpleNetWorkListener {
    private static final String TAG = "SimpleNetWorkListener";
    private NetworkChangeReceiver mNetworkChangeReceiver;

    public void register(Context context, int index, NetworkChangeCallback listener) {
        // Registers only once per instance; later calls, even with another index, are ignored
        // until unRegister clears the receiver.
        if (mNetworkChangeReceiver == null) {
            mNetworkChangeReceiver = NetworkChangeReceiver.getInstance(context);
            mNetworkChangeReceiver.registerCallback(new StringBuilder().append(TAG).append(index).toString(), listener, true);
        }
    }

    public void unRegister(int index) {
        if (mNetworkChangeReceiver !=null){
            // Must be given the index used in register, or the callback under the original key
            // stays registered.
            mNetworkChangeReceiver.unregisterCallback(new StringBuilder().append(TAG).append(index).toString());
        }
        mNetworkChangeReceiver = null;
    }
}
