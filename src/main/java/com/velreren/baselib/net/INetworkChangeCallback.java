/*
 * Receives the network as a NetworkStatus for each change NetworkChangeReceiver reports.
 */
package com.velreren.baselib.net;

public interface INetworkChangeCallback {
    void onNetworkChange(NetworkStatus status);
}
