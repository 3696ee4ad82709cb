/*
 * Builds one OkHttp client and two thread pools from a Builder, then serves requests from them:
 * getExecutor picks the pool for normal or pingback work, and clientFor gives each request either
 * the shared client or a derived one with its own timeouts and DNS policy. Requests sit in a
 * concurrent set while in flight, so cancelRequestByTag can find them. Host lookups pass through
 * the caller's DNS customizer and then an IPv6-only rule, and connect events can be passed to a
 * listener with IPv6-to-IPv4 fallbacks marked. getExecutor and clientFor set up a default
 * environment on first use if none exists.
 */
package org.velreren.net;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.velreren.net.callback.IStatisticsCallback;
import org.velreren.net.dispatcher.IHttpInterceptor;
import org.velreren.net.httpengine.eventlistener.IConnectListener;
import org.velreren.net.httpengine.impl.OkHttpDns;
import org.velreren.net.httpengine.ipv6.IDnsCustomizer;
import org.velreren.net.toolbox.StringTool;

/**
 * The HTTP library's process-wide engine over OkHttp: one client, the thread pools, the
 * interceptors and the requests in flight. A request sent before initHttpEnvironment gets a client
 * with the Builder's defaults.
 */
public class HttpManager {

    /**
     * Created eagerly when the class loads.
     */
    private static final HttpManager INSTANCE = new HttpManager();

    /**
     * Null until initHttpEnvironment runs; every later call replaces it and both pools.
     */
    private OkHttpClient client;
    private ThreadPoolExecutor netExecutor;
    private ThreadPoolExecutor pingbackExecutor;
    private IDnsCustomizer dnsCustomizer;
    private IStatisticsCallback statisticsCallback;
    private boolean whiteListEnabled;
    /**
     * Copy-on-write, so the list can be read while interceptors are being added.
     */
    private final List<IHttpInterceptor> interceptors = new CopyOnWriteArrayList<>();
    /**
     * A concurrent set, so cancelRequestByTag can iterate while requests add and remove
     * themselves.
     */
    private final Set<Request<?>> running = ConcurrentHashMap.newKeySet();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized together with getExecutor and clientFor, so an explicit setup and a lazy
     * default one can't interleave.
     */
    public synchronized void initHttpEnvironment(Context context, Builder builder) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS);
        if (builder.cacheDir != null) {
            // A 10 MiB disk cache: 10 * 1024 * 1024 = 10485760 bytes.
            clientBuilder.cache(new Cache(builder.cacheDir, 10 * 1024 * 1024));
        }
        if (builder.certificate != null) {
            // trustCertificate closes the stream whether or not it succeeds.
            trustCertificate(clientBuilder, builder.certificate);
        }
        // Kept in a field so that clientFor's per-request DNS uses the same customizer and
        // fallback rule.
        dnsCustomizer = fallbackRule(builder.dnsCustomizer, builder.v6FallbackV4);
        OkHttpDns dns = new OkHttpDns();
        dns.setDnsCustomizer(dnsCustomizer);
        clientBuilder.dns(dns);
        // With the default of 0, the platform socket factory is kept.
        if (builder.ipv6ConnectTimeout > 0) {
            clientBuilder.socketFactory(new Ipv6TimeoutSocketFactory(builder.ipv6ConnectTimeout));
        }
        if (builder.connectListener != null) {
            final IConnectListener listener = builder.connectListener;
            // The factory makes a new listener for each call, so the remembered IPv6 failure never
            // carries over to another call.
            clientBuilder.eventListenerFactory(new EventListener.Factory() {
                @Override
                public EventListener create(Call call) {
                    return new ConnectEventListener(listener);
                }
            });
        }
        client = clientBuilder.build();
        netExecutor = pool(builder.netCore, builder.netMax);
        pingbackExecutor = pool(builder.pingbackCore, builder.pingbackMax);
        statisticsCallback = builder.statisticsCallback;
        HttpLog.d("http environment ready, cache %s", builder.cacheDir);
    }

    public void addInterceptor(IHttpInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    /** Cancels every request in flight whose tag (the URL it was built with) is the given one. */
    public void cancelRequestByTag(String tag) {
        // A null tag matches nothing, so nothing is cancelled.
        for (Request<?> request : running) {
            if (tag != null && tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    public void enableWhiteList(boolean enable) {
        whiteListEnabled = enable;
    }

    public boolean isWhiteListEnabled() {
        return whiteListEnabled;
    }

    List<IHttpInterceptor> getInterceptors() {
        return interceptors;
    }

    IStatisticsCallback getStatisticsCallback() {
        return statisticsCallback;
    }

    void running(Request<?> request, boolean add) {
        if (add) {
            running.add(request);
        } else {
            running.remove(request);
        }
    }

    synchronized Executor getExecutor(boolean pingBack) {
        // The lazy default has a null context, no cache, 10 s timeouts and pools of 5 and 3
        // threads.
        if (client == null) {
            initHttpEnvironment(null, new Builder());
        }
        return pingBack ? pingbackExecutor : netExecutor;
    }

    /** The shared client, narrowed by the request's own timeouts and DNS policy. */
    synchronized OkHttpClient clientFor(Request<?> request) {
        if (client == null) {
            initHttpEnvironment(null, new Builder());
        }
        // A timeout of zero or less means the request keeps the shared value; when nothing is
        // overridden, the shared client is returned as is.
        if (request.getConnectTimeout() <= 0 && request.getReadTimeout() <= 0
                && request.getWriteTimeout() <= 0 && request.getDnsPolicy() == null) {
            return client;
        }
        // newBuilder shares the client's connection pool and dispatcher, so the derived client
        // reuses its connections. For example, a request with a 3000 ms read timeout gets 3000 ms,
        // while its connect and write timeouts stay at the shared values.
        OkHttpClient.Builder builder = client.newBuilder();
        if (request.getConnectTimeout() > 0) {
            builder.connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS);
        }
        if (request.getReadTimeout() > 0) {
            builder.readTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS);
        }
        if (request.getWriteTimeout() > 0) {
            builder.writeTimeout(request.getWriteTimeout(), TimeUnit.MILLISECONDS);
        }
        if (request.getDnsPolicy() != null) {
            // The request's policy is joined with the same customizer and fallback rule that the
            // shared client's DNS uses.
            OkHttpDns dns = new OkHttpDns();
            dns.setDnsPolicy(request.getDnsPolicy());
            dns.setDnsCustomizer(dnsCustomizer);
            builder.dns(dns);
        }
        return builder.build();
    }

    private static ThreadPoolExecutor pool(int core, int max) {
        // Both core and maximum size are max, so with the unbounded queue up to max tasks run at
        // once. core only decides whether idle threads end after 30 seconds, which happens when
        // core < max.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(max, max, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(core < max);
        return executor;
    }

    /** Without fallback to IPv4, a host whose first address is IPv6 keeps only its IPv6 addresses. */
    private static IDnsCustomizer fallbackRule(final IDnsCustomizer customizer, final boolean v6FallbackV4) {
        return new IDnsCustomizer() {
            @Override
            public void customize(List<InetAddress> list, String hostName) {
                if (customizer != null) {
                    customizer.customize(list, hostName);
                }
                // The customizer runs first, so its ordering decides the case. For example, [v6a,
                // v4b, v6c] becomes [v6a, v6c], while [v4b, v6a] and an empty list stay unchanged.
                if (!v6FallbackV4 && !list.isEmpty() && list.get(0) instanceof Inet6Address) {
                    Iterator<InetAddress> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next() instanceof Inet4Address) {
                            iterator.remove();
                        }
                    }
                }
            }
        };
    }

    /** Trusts the given certificates besides the system's. A stream that can't be read is logged and left. */
    private static void trustCertificate(OkHttpClient.Builder builder, InputStream in) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null makes an empty key store that holds only the given certificates.
            keyStore.load(null, null);
            int i = 0;
            for (Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                // One stream may hold several certificates; they are stored as "ca0", "ca1" and so
                // on.
                keyStore.setCertificateEntry("ca" + i++, certificate);
            }
            final X509TrustManager own = trustManager(keyStore);
            // Initialising a factory with a null key store gives the platform's default trust.
            final X509TrustManager system = trustManager(null);
            X509TrustManager both = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    system.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // The own certificates are tried only after the system rejects the chain; if
                    // both reject it, the exception from the own check reaches the caller.
                    try {
                        system.checkServerTrusted(chain, authType);
                    } catch (CertificateException e) {
                        own.checkServerTrusted(chain, authType);
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    List<X509Certificate> issuers = new ArrayList<>();
                    for (X509Certificate c : system.getAcceptedIssuers()) {
                        issuers.add(c);
                    }
                    for (X509Certificate c : own.getAcceptedIssuers()) {
                        issuers.add(c);
                    }
                    // Reports the system's issuers followed by the own ones.
                    return issuers.toArray(new X509Certificate[0]);
                }
            };
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{both}, null);
            // The combined manager serves both the socket factory and OkHttp's certificate checks.
            builder.sslSocketFactory(context.getSocketFactory(), both);
        } catch (Exception e) {
            // On any failure the builder keeps OkHttp's default TLS setup.
            HttpLog.e("certificate not trusted: %s", e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static X509TrustManager trustManager(KeyStore keyStore) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        // Uses the first X509TrustManager the factory offers; if it offers none, the caller's
        // catch logs the failure.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    /** Connects to IPv6 addresses with the shorter IPv6 timeout. */
    private static class Ipv6TimeoutSocketFactory extends SocketFactory {
        private final int timeout;

        Ipv6TimeoutSocketFactory(int timeout) {
            this.timeout = timeout;
        }

        @Override
        public Socket createSocket() {
            return new Socket() {
                @Override
                public void connect(SocketAddress endpoint, int connectTimeout) throws IOException {
                    // Shortens only IPv6 connects, and only when the platform timeout is infinite
                    // (0) or longer. For example, with timeout 3000, a connect timeout of 10000
                    // becomes 3000 and one of 2000 stays 2000.
                    if (endpoint instanceof InetSocketAddress
                            && ((InetSocketAddress) endpoint).getAddress() instanceof Inet6Address
                            && (connectTimeout == 0 || timeout < connectTimeout)) {
                        connectTimeout = timeout;
                    }
                    super.connect(endpoint, connectTimeout);
                }
            };
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            // These overloads connect at once through the default factory, so the IPv6 limit
            // applies only to sockets made unconnected.
            return SocketFactory.getDefault().createSocket(host, port);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return SocketFactory.getDefault().createSocket(host, port, localHost, localPort);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return SocketFactory.getDefault().createSocket(host, port);
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return SocketFactory.getDefault().createSocket(address, port, localAddress, localPort);
        }
    }

    /** Hands a call's connect events to the listener; an IPv6 failure followed by an IPv4 try is a fallback. */
    private static class ConnectEventListener extends EventListener {
        private final IConnectListener listener;
        private Inet6Address failedV6;
        private IOException v6Error;

        ConnectEventListener(IConnectListener listener) {
            this.listener = listener;
        }

        @Override
        public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
            String host = call.request().url().host();
            // An IPv4 try after a failed IPv6 one in the same call is reported once as a fallback;
            // clearing failedV6 stops later IPv4 tries from being reported again.
            if (failedV6 != null && address.getAddress() instanceof Inet4Address) {
                listener.connectV6FallbackV4(host, failedV6, (Inet4Address) address.getAddress(), v6Error);
                failedV6 = null;
            }
            listener.connectStart(host, address, proxy);
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
            listener.connectEnd(call.request().url().host(), address, proxy, StringTool.getProtocol(protocol));
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol, IOException ioe) {
            // Only IPv6 failures are remembered; the most recent one is the one a fallback
            // reports.
            if (address.getAddress() instanceof Inet6Address) {
                failedV6 = (Inet6Address) address.getAddress();
                v6Error = ioe;
            }
            listener.connectFailed(call.request().url().host(), address, proxy, StringTool.getProtocol(protocol), ioe);
        }
    }

    /**
     * Its defaults apply to any field that is not set, including the lazy setup in getExecutor and
     * clientFor.
     */
    public static class Builder {
        File cacheDir;
        InputStream certificate;
        IStatisticsCallback statisticsCallback;
        /**
         * Pool sizes: 5 network threads and 3 pingback threads run at once, as pool uses the
         * second number of each pair.
         */
        int netCore = 2;
        int netMax = 5;
        int pingbackCore = 2;
        int pingbackMax = 3;
        /**
         * Timeouts are in milliseconds; 10000 is 10 s.
         */
        int connectTimeout = 10000;
        int readTimeout = 10000;
        int writeTimeout = 10000;
        IDnsCustomizer dnsCustomizer;
        IConnectListener connectListener;
        /**
         * 0 leaves IPv6 connects under the normal connect timeout.
         */
        int ipv6ConnectTimeout;
        /**
         * true, the default, leaves lookup results as the customizer left them.
         */
        boolean v6FallbackV4 = true;

        public Builder cacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        /** An X.509 certificate (PEM or DER) that servers may present besides the system's. */
        public Builder beliveCertificate(InputStream certificate) {
            this.certificate = certificate;
            return this;
        }

        public Builder statisticsCallback(IStatisticsCallback callback) {
            this.statisticsCallback = callback;
            return this;
        }

        public Builder netThreadPoolSize(int core, int max) {
            this.netCore = core;
            this.netMax = max;
            return this;
        }

        public Builder pingbackThreadPoolSize(int core, int max) {
            this.pingbackCore = core;
            this.pingbackMax = max;
            return this;
        }

        public Builder setDnsCustomizer(IDnsCustomizer dnsCustomizer) {
            this.dnsCustomizer = dnsCustomizer;
            return this;
        }

        public Builder setConnectListener(IConnectListener connectListener) {
            this.connectListener = connectListener;
            return this;
        }

        /** Milliseconds allowed to connect to an IPv6 address; 0 keeps the connect timeout. */
        public Builder ipv6ConnectTimeout(int timeout) {
            this.ipv6ConnectTimeout = timeout;
            return this;
        }

        public Builder v6FallbackV4(boolean fallback) {
            this.v6FallbackV4 = fallback;
            return this;
        }
    }
}
