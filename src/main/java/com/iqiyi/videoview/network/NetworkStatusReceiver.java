/*
 * Forwards connectivity-change broadcasts to a single listener, without passing any detail about
 * the new network state. The listener is fixed at construction, and a null listener makes every
 * broadcast a no-op.
 */
package com.iqiyi.videoview.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.growingio.android.sdk.autoburry.VdsAgent;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * Listen whether wifi*data*etc is connected.
 */

public class NetworkStatusReceiver extends BroadcastReceiver {
    private NetworkStatusListener listener;

    public NetworkStatusReceiver(NetworkStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs first for every broadcast, before the listener and action checks.
        VdsAgent.onBroadcastReceiver(this, context, intent);

        if (listener == null) {
            return;
        }

        // Only the connectivity action is handled; any other intent is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The listener is called only when the connectivity service can be obtained; otherwise
            // the event is just logged.
            if (manager != null) {
                listener.onNetworkChanged();
            } else {
                DebugLog.i("NetworkStatusReceiver", "receive broadcast but null manager.");
            }
        }
    }

    public interface NetworkStatusListener {
        void onNetworkChanged();
    }
}
