/*
 * Holds the process's IPv6 switches in one shared instance. initNetworkConfiguration takes the
 * context, storage and network from a Builder and applies the JSON kept in storage. update then
 * fetches fresh JSON through the network, applies it and writes it back only when it parsed. apply
 * and the getters synchronize on the instance, so readers see values from one config. Before init,
 * the defaults hold and update does nothing.
 */
package org.velreren.android.network.share.ipv6.common;

import android.content.Context;

import org.json.JSONObject;

/**
 * The IPv6 switches of the process: whether IPv6 is preferred, the connect failure rate a host may
 * reach before IPv4 goes first again, and the IPv6 connect timeout. They are kept in the storage
 * and refreshed from the switch server (content "ipv6") by update().
 */
public class NetworkConfiguration {

    private static final String TAG = "NetworkConfiguration";
    static final String URL = "http://iface.example/fusion/3.0/switch/ext?content=ipv6";
    /**
     * Storage key for the inner "ipv6" object last applied, in the same shape apply reads.
     */
    private static final String KEY = "ipv6_config";
    private static final NetworkConfiguration INSTANCE = new NetworkConfiguration();

    private Context context;
    private IStorage storage;
    private INetwork network;
    /**
     * Defaults until a config supplies a value: IPv6 off, fail rate 0.3, timeout 3000.
     */
    private boolean ipv6Enable = false;
    private double ipv6FailRate = 0.3;
    private int ipv6ConnectTimeout = 3000;

    public static NetworkConfiguration getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces all three collaborators; with a null storage nothing is loaded and the current
     * values stay.
     */
    public synchronized void initNetworkConfiguration(Builder builder) {
        context = builder.context;
        storage = builder.storage;
        network = builder.network;
        if (storage != null) {
            // With nothing stored, getString returns null, apply returns false and the values stay
            // unchanged.
            apply(storage.getString(KEY, null));
        }
    }

    /** Fetches the switches; a failure keeps the ones in use. Without a network nothing changes. */
    public void update() {
        if (network == null) {
            return;
        }
        network.fetch(URL, new INetworkCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Expects {"content":{"ipv6":{...}}}; a missing level throws and lands in the
                    // catch below.
                    JSONObject config = new JSONObject(response).getJSONObject("content").getJSONObject("ipv6");
                    // Writing only after a successful apply keeps unparsable text out of storage.
                    if (apply(config.toString()) && storage != null) {
                        storage.putString(KEY, config.toString());
                    }
                } catch (Exception e) {
                    DebugLog.d(TAG, "bad ipv6 config: " + e);
                }
            }

            @Override
            public void onFail(Exception e) {
                DebugLog.d(TAG, "ipv6 config not fetched: " + e);
            }
        });
    }

    private synchronized boolean apply(String json) {
        if (json == null) {
            return false;
        }
        try {
            JSONObject config = new JSONObject(json);
            // {"enable":1} turns IPv6 on and any other number turns it off. A missing key keeps
            // the current value, because that value is passed back as the fallback.
            ipv6Enable = config.optInt("enable", ipv6Enable ? 1 : 0) == 1;
            // A missing or non-numeric value keeps the current rate.
            ipv6FailRate = config.optDouble("fail_rate", ipv6FailRate);
            ipv6ConnectTimeout = config.optInt("timeout", ipv6ConnectTimeout);
            DebugLog.d(TAG, "ipv6 config " + json);
            // Returns true even for "{}", so an empty object is stored while every value stays as
            // it was.
            return true;
        } catch (Exception e) {
            DebugLog.d(TAG, "bad ipv6 config: " + e);
            return false;
        }
    }

    public synchronized boolean isIpv6Enable() {
        return ipv6Enable;
    }

    public synchronized double getIpv6FailRate() {
        return ipv6FailRate;
    }

    public synchronized int getIpv6ConnectTimeout() {
        return ipv6ConnectTimeout;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Its fields are read directly by initNetworkConfiguration; any setter not called leaves that
     * field null.
     */
    public static class Builder {
        Context context;
        IStorage storage;
        INetwork network;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder storage(IStorage storage) {
            this.storage = storage;
            return this;
        }

        public Builder network(INetwork network) {
            this.network = network;
            return this;
        }
    }
}
