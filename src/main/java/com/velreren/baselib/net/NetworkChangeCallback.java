package com.velreren.baselib.net;

/**
 * Told by {@link NetworkChangeReceiver} of each change of the connected network, in three forms.
 */
public interface NetworkChangeCallback extends INetworkChangeCallback {
    void onNetworkChange(boolean connected);

    void onNetworkChange(NetworkType type);
}
