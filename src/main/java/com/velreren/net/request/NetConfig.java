/*
 * Configuration hook that RequestManager.init runs; the ipv6 setters return the config so calls
 * can be chained.
 */
package com.velreren.net.request;

import android.content.Context;

import com.velreren.net.dns.listener.DnsEventListener;

public interface NetConfig {
    public void init(Context context);

    public NetConfig ipv6ConnectionListener(DnsEventListener listener);

    public NetConfig ipv6SetConnTimeout(int timeout);

    public NetConfig ipv6AutoFallbackV4(boolean enabled);
}
