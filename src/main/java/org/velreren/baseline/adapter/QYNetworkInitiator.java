/*
 * Collects IPv6 options through chained setters and, on the first init call, copies them onto a
 * HttpManager builder before that builder initializes the HttpManager environment. Setters only
 * take effect if called before init. After init the builder is dropped, so later init calls do
 * nothing and later setter values never reach any builder. The DNS sorter and connection listener
 * are wrapped in adapters that forward each call unchanged.
 */
package org.velreren.baseline.adapter;

import android.content.Context;

import com.velreren.network.api.INetworkInitiator;
import com.velreren.network.api.ipv6.Ipv6ConnectionListener;
import com.velreren.network.api.ipv6.Ipv6DnsSorter;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import org.velreren.net.HttpManager;
import org.velreren.net.httpengine.eventlistener.IConnectListener;
import org.velreren.net.httpengine.ipv6.IDnsCustomizer;

public class QYNetworkInitiator implements INetworkInitiator {

    /**
     * Held only until init runs; null afterwards marks this instance as already initialized.
     */
    Builder builder;
    HttpManager httpManager;
    Ipv6DnsSorter dns;
    /**
     * These defaults of 0 and false are still written to the builder when no setter was called.
     */
    int ipv6ConnectTimeout = 0;
    boolean autoFallbackV4 = false;
    Ipv6ConnectionListener connectionListener = null;

    public QYNetworkInitiator(Builder builder) {
        this.builder = builder;
        // The instance from HttpManager.getInstance is used for init, enableWhiteList and
        // getHttpManager.
        httpManager = HttpManager.getInstance();
    }

    @Override
    public void init(Context context) {
        if (builder != null) {
            // IPv6 settings must be on the builder before initHttpEnvironment consumes it.
            initIpv6Settings();
            httpManager.initHttpEnvironment(context, builder);
            // Clearing the builder makes a repeated init a no-op.
            builder = null;
        }
    }

    /**
     * Only stored here; it is applied when init wraps it into the builder's DNS customizer.
     */
    public INetworkInitiator ipv6Dns(Ipv6DnsSorter dns) {
        this.dns = dns;
        return this;
    }

    @Override
    public INetworkInitiator ipv6SetConnTimeout(int connTimeout) {
        ipv6ConnectTimeout = connTimeout;
        return this;
    }

    @Override
    public INetworkInitiator ipv6ConnectionListener(Ipv6ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
        return this;
    }

    @Override
    public INetworkInitiator ipv6AutoFallbackV4(boolean autoFallbackV4) {
        this.autoFallbackV4 = autoFallbackV4;
        return this;
    }

    private void initIpv6Settings() {
        if (builder != null) {
            // A customizer is installed only when a sorter was given; otherwise none is set here.
            if (dns != null) {
                builder.setDnsCustomizer(new IDnsCustomizer() {
                    @Override
                    public void customize(List<InetAddress> inetAddressList, String hostName) {
                        // The resolved list is passed straight to the sorter, so any reordering
                        // has to happen in that same list.
                        dns.sort(inetAddressList, hostName);
                    }
                });
            }

            // Each of the five connection events is forwarded to the listener with the same
            // arguments.
            if (connectionListener != null) {
                builder.setConnectListener(new IConnectListener() {
                    @Override
                    public void connectStart(String hostName, InetSocketAddress address, Proxy proxy) {
                        connectionListener.connectStart(hostName, address, proxy);
                    }

                    @Override
                    public void connectEnd(String hostName, InetSocketAddress address, Proxy proxy, String protocol) {
                        connectionListener.connectEnd(hostName, address, proxy, protocol);
                    }

                    @Override
                    public void connectFailed(String hostName, InetSocketAddress address, Proxy proxy, String protocol, IOException ioe) {
                        connectionListener.connectFailed(hostName, address, proxy, protocol, ioe);
                    }

                    @Override
                    public void connectV6FallbackV4(String hostName, Inet6Address inetAddressV6,
                                                    Inet4Address inetAddressV4, Exception normalException) {
                        connectionListener.connectV6FallbackV4(hostName, inetAddressV6, inetAddressV4, normalException);
                    }

                    @Override
                    public void transferV6FallbackV4(String hostName, Inet6Address inetAddressV6,
                                                     Inet4Address inetAddressV4, Exception exception) {
                        connectionListener.transferV6FallbackV4(hostName, inetAddressV6, inetAddressV4, exception);
                    }
                });
            }

            // Timeout and fallback are always written, even when their setters were never called.
            builder.ipv6ConnectTimeout(ipv6ConnectTimeout);
            builder.v6FallbackV4(autoFallbackV4);
        }
    }

    /**
     * Delegates to the HttpManager instance and does not depend on init having run.
     */
    public void enableWhiteList(boolean enable) {
        httpManager.enableWhiteList(enable);
    }

    public HttpManager getHttpManager() {
        return httpManager;
    }

    /**
     * Adds only build, which hands this builder to a new initiator; every configuration setter
     * comes from HttpManager.Builder.
     */
    public static class Builder extends HttpManager.Builder {
        public QYNetworkInitiator build() {
            return new QYNetworkInitiator(this);
        }
    }
}
