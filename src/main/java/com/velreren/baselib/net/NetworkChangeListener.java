package com.velreren.baselib.net;

/**
 * A {@link NetworkChangeCallback} that ignores every form; subclasses override the ones they want.
 */
public class NetworkChangeListener implements NetworkChangeCallback {
    @Override
    public void onNetworkChange(boolean connected) {
    }

    @Override
    public void onNetworkChange(NetworkType type) {
    }

    @Override
    public void onNetworkChange(NetworkStatus status) {
    }
}
