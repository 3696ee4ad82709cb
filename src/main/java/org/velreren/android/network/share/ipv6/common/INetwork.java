package org.velreren.android.network.share.ipv6.common;

import java.util.Map;

/** How the IPv6 library fetches its configuration. */
public interface INetwork {
    void fetch(String url, INetworkCallback callback);

    void appendParams(Map<String, String> params);
}
