/*
 * Keeps one instance, bound to the application context and registered for connectivity broadcasts,
 * for the life of the process. Callbacks are stored in insertion order under string keys. Each
 * broadcast re-reads the network type and, only when it differs from the last one seen, notifies a
 * copy of the callback list in three forms. registerListener keys a callback by its identity hash,
 * so the same object must be passed to unregisterListener.
 */
package com.velreren.baselib.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One process-wide receiver of connectivity broadcasts; it tells its callbacks when the kind of
 * network changes.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static NetworkChangeReceiver sInstance;

    private final Context mContext;
    private final Map<Object, NetworkChangeCallback> mCallbacks = new LinkedHashMap<>();
    /**
     * Read at construction, so a first broadcast that finds the same type as at start notifies no
     * one.
     */
    private NetworkType mLastType;

    private NetworkChangeReceiver(Context context) {
        mContext = context;
        mLastType = NetworkInfoUtils.getNetworkState(context);
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized NetworkChangeReceiver getInstance(Context context) {
        if (sInstance == null) {
            // The application context is used so the singleton never holds on to an activity.
            sInstance = new NetworkChangeReceiver(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * @param notifyNow whether the callback is told the current network at once
     */
    public void registerCallback(String key, NetworkChangeCallback callback, boolean notifyNow) {
        if (callback == null) {
            return;
        }
        synchronized (mCallbacks) {
            // Registering again under the same key replaces the earlier callback, and the entry
            // keeps its original place in the order.
            mCallbacks.put(key, callback);
        }
        if (notifyNow) {
            // Runs outside the lock with a fresh read of the network, not mLastType.
            notify(callback, NetworkInfoUtils.getNetworkState(mContext));
        }
    }

    public void unregisterCallback(String key) {
        synchronized (mCallbacks) {
            mCallbacks.remove(key);
        }
    }

    public void registerListener(NetworkChangeCallback callback) {
        registerCallback(String.valueOf(System.identityHashCode(callback)), callback, false);
    }

    public void unregisterListener(NetworkChangeCallback callback) {
        unregisterCallback(String.valueOf(System.identityHashCode(callback)));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkType type = NetworkInfoUtils.getNetworkState(context);
        if (type == mLastType) {
            return;
        }
        mLastType = type;
        List<NetworkChangeCallback> callbacks;
        synchronized (mCallbacks) {
            // The list is copied under the lock so callbacks can register or unregister during
            // notification; the loop itself runs unlocked.
            callbacks = new ArrayList<>(mCallbacks.values());
        }
        for (NetworkChangeCallback callback : callbacks) {
            notify(callback, type);
        }
    }

    private static void notify(NetworkChangeCallback callback, NetworkType type) {
        // Connected means any type but OFF, OTHER included.
        callback.onNetworkChange(type != NetworkType.OFF);
        callback.onNetworkChange(type);
        // Maps by constant name, so NetworkStatus needs a constant for every NetworkType name, or
        // valueOf throws IllegalArgumentException.
        callback.onNetworkChange(NetworkStatus.valueOf(type.name()));
    }
}
