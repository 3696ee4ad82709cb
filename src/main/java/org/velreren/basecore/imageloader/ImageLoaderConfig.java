/*
 * Holds the image loader settings, built once through the nested builder and then only read. The
 * builder starts with Fresco on, Glide off and debug off, collects optional network settings, and
 * build() copies every builder field into a new config through the private constructor. Since
 * values are copied, builder calls made after build() do not change a config already built.
 * OkHttpClientFactory reads the SSL factories, DNS, event listener, connect timeout and
 * client-info callback from it, and ImageLoaderSelector reads the Fresco switch.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Dns;
import okhttp3.EventListener;

/**
 * 可以选择Fresco和Glide两种库作为图片加载的库，也可以选择都不要，这样就会在底层选择一个默认的加载库；
 */

public class ImageLoaderConfig {


    private boolean frescoEnable;//选择Fresco图片加载库

    private boolean glideEnable;//选择Glide图片加载库

    private Context globalContext;//全局Context

    private boolean debug;//是否是debug模式

    /**
     * Given to the default OkHttp client only when non-null; otherwise that client keeps OkHttp's
     * own socket factory.
     */
    private SSLSocketFactory defaultSSLSocketFactory;

    /**
     * Applied to the fallback client, which is a copy of the default client; when null, the
     * fallback client uses the same socket factory as the default.
     */
    private SSLSocketFactory fallbackSSLSocketFactory;

    /**
     * Queried on every image request by the default client's interceptor, so the returned map can
     * change between requests.
     */
    private IInvokeClient invokeClient;

    private Dns dns;
    private EventListener eventListener;
    /**
     * Read as milliseconds; zero, the builder's starting value, or any negative value leaves
     * OkHttp's default connect timeout in place.
     */
    private int ipv6ConnectTimeout;    //ipv6 connect timeout,设置ipv6连接超时，

    /**
     * Only build() calls this, so a config always reflects the builder's state at that moment.
     */
    private ImageLoaderConfig(ImageLoaderConfigBuilder builder) {
        this.globalContext = builder.globalContext;
        this.frescoEnable = builder.frescoEnable;
        this.glideEnable = builder.glideEnable;
        this.defaultSSLSocketFactory = builder.defaultSSLSocketFactory;
        this.fallbackSSLSocketFactory = builder.fallbackSSLSocketFactory;
        this.invokeClient = builder.invokeClient;
        this.debug = builder.debug;
        this.dns = builder.dns;
        this.eventListener = builder.eventListener;
        this.ipv6ConnectTimeout = builder.ipv6ConnectTimeout;
    }

    public Context getGlobalContext() {
        return globalContext;
    }

    public boolean frescoEnable() {
        return frescoEnable;
    }

    public boolean glideEnable() {
        return glideEnable;
    }

    public SSLSocketFactory getDefaultSSLSocketFactory() {
        return defaultSSLSocketFactory;
    }

    public SSLSocketFactory getFallbackSSLSocketFactory() {
        return fallbackSSLSocketFactory;
    }

    public IInvokeClient getInvokeClient() {
        return invokeClient;
    }

    public boolean debug() {
        return debug;
    }


    public Dns getDns() {
        return dns;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public int getIpv6ConnectTimeout() {
        return ipv6ConnectTimeout;
    }

    public static class ImageLoaderConfigBuilder {

        Context globalContext;
        SSLSocketFactory defaultSSLSocketFactory;
        SSLSocketFactory fallbackSSLSocketFactory;
        IInvokeClient invokeClient;
        boolean debug;
        boolean frescoEnable;
        boolean glideEnable;
        Dns dns;
        EventListener eventListener;
        int ipv6ConnectTimeout;


        /**
         * Keeps the application context rather than the one passed in, so an Activity given here
         * is not retained; a null context throws here. DNS and event listener start as null and
         * the timeout as 0.
         */
        public ImageLoaderConfigBuilder(Context context) {
            this.globalContext = context.getApplicationContext();
            this.frescoEnable = true;//默认选择Fresco作为加载库
            this.glideEnable = false;//当前不启用Glide
            this.debug = false;//默认是非debug
        }

        public ImageLoaderConfigBuilder frescoEnable(boolean frescoEnable) {
            this.frescoEnable = frescoEnable;
            return this;
        }

        public ImageLoaderConfigBuilder glideEnable(boolean glideEnable) {
            this.glideEnable = glideEnable;
            return this;
        }

        public ImageLoaderConfigBuilder defaultSSLSocketFactory(SSLSocketFactory defaultSSLSocketFactory) {
            this.defaultSSLSocketFactory = defaultSSLSocketFactory;
            return this;
        }

        public ImageLoaderConfigBuilder fallbackSSLSocketFactory(SSLSocketFactory fallbackSSLSocketFactory) {
            this.fallbackSSLSocketFactory = fallbackSSLSocketFactory;
            return this;
        }

        public ImageLoaderConfigBuilder invokeClient(IInvokeClient invokeClient) {
            this.invokeClient = invokeClient;
            return this;
        }

        public ImageLoaderConfigBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ImageLoaderConfigBuilder dns(Dns dns) {
            this.dns = dns;
            return this;
        }

        public ImageLoaderConfigBuilder eventListener(EventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public ImageLoaderConfigBuilder ipv6ConnectTimeout(int ipv6ConnectTimeout) {
            this.ipv6ConnectTimeout = ipv6ConnectTimeout;
            return this;
        }

        /**
         * Each call returns a new, independent config, so one builder can produce several.
         */
        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }


    }

    /**
     * The interceptor reads the keys "domain", "https_replace_list", "https_replace_ssl_list",
     * "aqyid" and "NetType" from this map; a null or empty map means no rewriting and no extra
     * headers.
     */
    public interface IInvokeClient {
        Map<String, Object> getClientInfo();
    }
}
