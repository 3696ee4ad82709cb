package org.velreren.basecore.iface;

import org.velreren.basecore.utils.NetworkStatus;

/**
 * Told of each change of the network status; released with onDestroy.
 */
public abstract class AbsNetworkChangeCallback {

    public abstract void onNetworkChange(NetworkStatus status);

    public void onDestroy() {
    }
}
