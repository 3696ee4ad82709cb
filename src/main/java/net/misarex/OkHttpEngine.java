/*
 * Collects OkHttp client settings on one builder and turns them into a client once, in init, which
 * also appends an interceptor rewriting each request URL through HostSetting.map. The setters
 * return this for chaining and only touch the builder, so they take effect only when called before
 * init, and getClient returns null until init has run. The DNS and event-listener setters wrap the
 * caller's AddressSorter and DnsEventListener in OkHttp's Dns and EventListener types.
 */
package net.misarex;

import android.content.Context;

import com.velreren.net.request.NetConfig;
import com.velreren.net.dns.listener.AddressSorter;
import com.velreren.net.dns.listener.DnsEventListener;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import org.velreren.net.toolbox.HostSetting;

public class OkHttpEngine implements NetConfig {
    private OkHttpClient client = null;
    private OkHttpClient.Builder builder = null;

    public OkHttpEngine() {
        builder = new OkHttpClient.Builder();
    }

    @Override
    public void init(Context context) {
        // Guards against building twice and against stacking a second host-mapping interceptor on
        // repeated calls.
        if (client == null) {
            // a server the setting points elsewhere is reached there (HostSetting), as the interceptors left the URL
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(HostSetting.map(chain.request().url().toString())).build()));
            client = builder.build();
        }
    }

    /**
     * Resolves through the system resolver and lets the sorter reorder that same list in place,
     * since that list is what OkHttp receives; an UnknownHostException from the lookup propagates
     * before the sorter runs.
     */
    public NetConfig setDnsSorter(final AddressSorter sorter) {
        builder.dns(new Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                List<InetAddress> addressList = Dns.SYSTEM.lookup(hostname);
                sorter.sort(addressList, hostname);
                return addressList;
            }
        });
        return this;
    }


    /**
     * Shares the builder's connect timeout with setConnectTimeout, so whichever of the two runs
     * last before init applies.
     */
    @Override
    public NetConfig ipv6SetConnTimeout(int timeout) {
        // The served OkHttp has one connect timeout for every address (IPv6 or IPv4), in milliseconds here.
        this.builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        return this;
    }

    @Override
    public NetConfig ipv6ConnectionListener(final DnsEventListener listener) {
        // The builder keeps a single event listener, so a later call replaces this adapter; each
        // callback turns the Call into its URL string and the Protocol into text, both null when
        // absent.
        this.builder.eventListener(new EventListener() {
            @Override
            public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
                listener.connectStart(OkHttpUtils.getCallUrl(call), inetSocketAddress, proxy);
            }

            @Override
            public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
                listener.connectEnd(OkHttpUtils.getCallUrl(call), inetSocketAddress, proxy, OkHttpUtils.protocolToString(protocol));
            }

            @Override
            public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException e) {
                listener.connectFailed(OkHttpUtils.getCallUrl(call), inetSocketAddress, proxy, OkHttpUtils.protocolToString(protocol), e);
            }

            // The served OkHttp's EventListener has no fallback callbacks: the two below are never called.
            public void connectV6FallbackV4(Call call, Inet6Address inet6Address, Inet4Address inet4Address, Exception e) {
                listener.connectV6FallbackV4(OkHttpUtils.getCallUrl(call), inet6Address, inet4Address, e);
            }

            public void transferV6FallbackV4(Call call, Inet6Address inet6Address, Inet4Address inet4Address, Exception e) {
                listener.transferV6FallbackV4(OkHttpUtils.getCallUrl(call), inet6Address, inet4Address, e);
            }
        });
        return this;
    }

    @Override
    public NetConfig ipv6AutoFallbackV4(boolean autoFallback) {
        // The served OkHttp tries the host's next address (IPv4 after a failed IPv6 one) only while
        // it may retry on connection failure.
        this.builder.retryOnConnectionFailure(autoFallback);
        return this;
    }

    /**
     * Null until init has built the client.
     */
    public OkHttpClient getClient() {
        return client;
    }

    public OkHttpEngine setConnectTimeout(long timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit);
        return this;
    }

    public OkHttpEngine setReadTimeout(long timeout, TimeUnit unit) {
        builder.readTimeout(timeout, unit);
        return this;
    }

    public OkHttpEngine setWriteTimeout(long timeout, TimeUnit unit) {
        builder.writeTimeout(timeout, unit);
        return this;
    }

    public OkHttpEngine setCache(Cache cache) {
        builder.cache(cache);
        return this;
    }

    public OkHttpEngine setSslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
        builder.sslSocketFactory(factory, trustManager);
        return this;
    }

    public OkHttpEngine setHostnameVerifier(HostnameVerifier verifier) {
        builder.hostnameVerifier(verifier);
        return this;
    }

    /**
     * Interceptors added before init run ahead of the host-mapping one appended in init, so they
     * see the unmapped URL.
     */
    public OkHttpEngine addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        return this;
    }

    /**
     * Network interceptors run after all application interceptors, the host mapping included, so
     * they see the mapped URL.
     */
    public OkHttpEngine addNetworkInterceptor(Interceptor interceptor) {
        builder.addNetworkInterceptor(interceptor);
        return this;
    }

}
