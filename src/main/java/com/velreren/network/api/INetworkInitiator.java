package com.velreren.network.api;

import android.content.Context;

import com.velreren.network.api.ipv6.Ipv6ConnectionListener;

/** Sets up the HTTP engine once; the IPv6 settings count only when given before init. */
public interface INetworkInitiator {
    void init(Context context);

    INetworkInitiator ipv6SetConnTimeout(int connTimeout);

    INetworkInitiator ipv6ConnectionListener(Ipv6ConnectionListener connectionListener);

    INetworkInitiator ipv6AutoFallbackV4(boolean autoFallbackV4);
}
