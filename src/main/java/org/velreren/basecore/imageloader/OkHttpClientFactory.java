/*
 * Builds two OkHttp clients for image downloads and caches them in static fields. The default
 * client takes DNS, connect timeout, event listeners and SSL socket factory from the config. It
 * also adds an interceptor that, on each request, rewrites host and scheme from the client-info
 * map, adds headers and passes the final URL through HostSetting.map. The fallback client is a
 * copy of the default with the fallback SSL socket factory. Once built, a client is returned as it
 * is, and the config passed to later calls is ignored.
 */
package org.velreren.basecore.imageloader;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.velreren.basecore.imageloader.eventlistener.OkHttpEventListenerFactory;
import org.velreren.basecore.imageloader.statistics.QYEventListener;
import org.velreren.net.toolbox.HostSetting;

public class OkHttpClientFactory {
    private static final String TAG = "OkHttpClientFactory";
    private static OkHttpClient sDefaultOkHttpClient;
    private static OkHttpClient sFallbackOkHttpClient;

    public static OkHttpClient createDefaultOkHttpClient(final ImageLoaderConfig imageLoaderConfig) {
        // Only the first config ever shapes the default client.
        if (sDefaultOkHttpClient != null) {
            return sDefaultOkHttpClient;
        }
        // Captured once, but getClientInfo is called per request inside the interceptor.
        final ImageLoaderConfig.IInvokeClient invokeClient = imageLoaderConfig.getInvokeClient();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        if (imageLoaderConfig.getDns() != null) {
            builder.dns(imageLoaderConfig.getDns());
        }

        // Zero or negative values keep the client's default. The served OkHttp has no IPv6-only
        // connect timeout, so the value bounds every connect attempt.
        if (imageLoaderConfig.getIpv6ConnectTimeout() > 0) {
            builder.connectTimeout(imageLoaderConfig.getIpv6ConnectTimeout(), TimeUnit.MILLISECONDS);
        }

        initEventListener(imageLoaderConfig, builder);

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                HttpUrl originalUrl = original.url();
				HttpUrl url = originalUrl;
                Request.Builder builder = original.newBuilder();

                // Copying into a fresh map lets the lookups below run unchanged when the callback
                // is absent or returns null or an empty map.
                Map<String, Object> clientInfo = new HashMap<>();
                if (invokeClient != null) {
                    Map<String, Object> tempClientInfo = invokeClient.getClientInfo();
                    if (tempClientInfo != null && !tempClientInfo.isEmpty()) {
                        clientInfo.putAll(tempClientInfo);
                    }
                }

                Map<String, String> domainList = (Map<String, String>) clientInfo.get("domain");
                if (domainList != null && !domainList.isEmpty()) {
                    String newHost = domainList.get(url.host());
                    if (!TextUtils.isEmpty(newHost)) {
                        ILog.w(TAG, "mobile network, need to replace the origin url host, ori=" , url.host() , ", new=" , newHost);
                        url = url.newBuilder().host(newHost).build();
                        builder.url(url);
                    }
                }

                // The mere presence of this header, whatever its value, skips the scheme and host
                // replacement. It is removed before sending, so the server never receives it.
                String fallbackToHttp = original.header("fallbackToHttp");
                if (fallbackToHttp != null) {
                    builder.removeHeader("fallbackToHttp");
                } else {
                    Map<String, String> httpsReplaceList = (Map<String, String>) clientInfo.get("https_replace_list");
                    if (httpsReplaceList != null && httpsReplaceList.size() > 0) {
                        // Looked up by the host after any "domain" rewrite, not by the request's
                        // original host.
                        String replaceHost = httpsReplaceList.get(url.host());
                        if (!TextUtils.isEmpty(replaceHost)) {
                            HttpUrl.Builder urlBuilder = url.newBuilder();
                            Map<String, Integer> sslStateMap = (Map<String, Integer>) clientInfo.get("https_replace_ssl_list");
                            Integer state;
                            if (sslStateMap == null || sslStateMap.isEmpty() || (state = sslStateMap.get(url.host())) == null) {
                                state = 1;
                            }
                            if (state == 1 && url.scheme().equals("http")) {
                                ILog.d(TAG, "replace to https: " , url.toString());
                                urlBuilder.scheme("https");
                            } else if (state == 0 && url.scheme().equals("https")) {
                                ILog.d(TAG, "replace to http: ",  url.toString());
                                urlBuilder.scheme("http");
                            }

                            // The host is changed only when the replacement differs from the
                            // current one.
                            if (!replaceHost.equals(url.host())) {
                                ILog.d(TAG, "replace host: ",  url.host(), " to ", replaceHost);
                                urlBuilder.host(replaceHost);
                            }

                            url = urlBuilder.build();
                            builder.url(url);
                        }
                    }
                }

                // addHeader appends, so a header of the same name already on the request is kept
                // alongside this one.
                String qyid = (String) clientInfo.get("aqyid");
                if (!TextUtils.isEmpty(qyid)) {
                    builder.addHeader("qyid", qyid);
                }

                String netType = (String) clientInfo.get("NetType");
                if (!TextUtils.isEmpty(netType)) {
                    builder.addHeader("NetType", netType);
                }

                // a server the setting points elsewhere is reached there (HostSetting)
                builder.url(HostSetting.map(url.toString()));
                // Runtime exceptions from later interceptors or the call itself are wrapped as
                // IOException, so OkHttp reports them as an ordinary call failure.
                try {
                    return chain.proceed(builder.build());
                } catch (RuntimeException e) {
                    throw new IOException(e);
                }

            }
        });

        // Without a configured factory the client keeps OkHttp's default SSL setup.
        SSLSocketFactory defualtSSLSocketFactory = imageLoaderConfig.getDefaultSSLSocketFactory();
        if (defualtSSLSocketFactory != null) {
            builder.sslSocketFactory(defualtSSLSocketFactory);
        }

        sDefaultOkHttpClient = builder.build();
        return sDefaultOkHttpClient;
    }

    public static OkHttpClient createFallbackOkHttpClient(ImageLoaderConfig imageLoaderConfig) {
        if (sFallbackOkHttpClient != null) {
            return sFallbackOkHttpClient;
        }

        // Building the default client first gives the fallback client the same interceptor, DNS,
        // timeout and listeners; newBuilder also shares the default's connection pool and
        // dispatcher.
        OkHttpClient.Builder builder = createDefaultOkHttpClient(imageLoaderConfig).newBuilder();
        SSLSocketFactory fallbackSSLSocketFactory = imageLoaderConfig.getFallbackSSLSocketFactory();
        if (fallbackSSLSocketFactory != null) {
            builder.sslSocketFactory(fallbackSSLSocketFactory);
        }

        sFallbackOkHttpClient = builder.build();
        return sFallbackOkHttpClient;
    }

    /**
     * Registers a listener factory that creates a new QYEventListener for each call and, only when
     * the config has a listener, a second factory. Both go into one OkHttpEventListenerFactory
     * that is set on the builder.
     */
    private static void initEventListener(final ImageLoaderConfig imageLoaderConfig, OkHttpClient.Builder builder) {
        OkHttpEventListenerFactory okHttpEventListenerFactory = new OkHttpEventListenerFactory();
        okHttpEventListenerFactory.registerGlobalEventListenerFactory(new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                return new QYEventListener();
            }
        });
        if (imageLoaderConfig.getEventListener() != null) {
            okHttpEventListenerFactory.registerGlobalEventListenerFactory(new EventListener.Factory() {
                @Override
                public EventListener create(Call call) {
                    // Every call gets this same instance, so it receives the events of all calls,
                    // including concurrent ones.
                    return imageLoaderConfig.getEventListener();
                }
            });
        }
        builder.eventListenerFactory(okHttpEventListenerFactory);
    }
}
