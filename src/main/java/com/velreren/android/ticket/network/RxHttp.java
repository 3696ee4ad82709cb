/*
 * Fluent setup helper for HTTP. Each setter changes one of two shared singletons, the
 * Retrofit.Builder from RetrofitManager or the OkHttpEngine from Ipv6Manager, and returns this for
 * chaining. getApiService then builds Retrofit from both and caches the resulting TicketApi in a
 * static field. Configuration calls must therefore come before the first getApiService call to
 * affect that instance.
 */
package com.velreren.android.ticket.network;

import android.os.Environment;

import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.network.env.SslConfig;
import com.velreren.android.ticket.network.http.Ipv6Manager;
import com.velreren.android.ticket.network.http.RetrofitManager;
import com.velreren.android.ticket.network.interceptor.CacheInterceptor;
import com.velreren.android.ticket.network.interceptor.CookieDateInterceptor;
import com.velreren.android.ticket.network.interceptor.RetryInterceptor;
import com.velreren.android.ticket.network.interceptor.SignInterceptor;

import retrofit2.Retrofit;

import java.io.File;
import java.util.concurrent.TimeUnit;

import net.misarex.OkHttpEngine;
import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 核心辅助类
 */
public class RxHttp {

    private static TicketApi apiService;
    private static RxHttp instance;

    /**
     * Locks on the class on every call, not just the first, so only one instance is ever created
     * but each lookup pays for the lock.
     */
    public static RxHttp getInstance() {
        synchronized (RxHttp.class) {
            if (instance == null) {
                instance = new RxHttp();
            }
        }
        return instance;
    }

    public RxHttp setBaseUrl (String baseUrl) {
        getRetrofitBuilder().baseUrl(baseUrl);
        return this;
    }

    public RxHttp addHeaderInterceptor () {
        getOkHttpClientBuilder().addInterceptor(new SignInterceptor());
        return this;
    }

    public RxHttp enableLogging(boolean debug) {
        if (debug) {
            // 日志拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    // Bodies that look like a JSON object or array (first and last characters {}
                    // or []) go to logText. Other lines, such as headers, are tagged HttpLog; an
                    // empty message fails both checks and is tagged too.
                    if ((message.startsWith("{") && message.endsWith("}"))
                            || (message.startsWith("[") && message.endsWith("]"))) {
                        TicketLogger.logText(message);
                    } else {
                        TicketLogger.logTagged("HttpLog", message);
                    }
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            getOkHttpClientBuilder().addInterceptor(loggingInterceptor);
        }

        return this;
    }

    public RxHttp enableCache () {
        CacheInterceptor cacheInterceptor = new CacheInterceptor();
        // The cache size is 1024*1024*100 = 104,857,600 bytes (100 MB), stored in rxHttpCacheData
        // under external storage. The same CacheInterceptor instance is registered as both
        // application and network interceptor.
        Cache cache = new Cache(new File(Environment.getExternalStorageDirectory().getPath() + "/rxHttpCacheData"), 1024 * 1024 * 100);
        getOkHttpClientBuilder().addInterceptor(cacheInterceptor).addNetworkInterceptor(cacheInterceptor).setCache(cache);
        return this;
    }

    public RxHttp enableRetry (boolean enable) {
        if (enable) {
            getOkHttpClientBuilder()
                    .addInterceptor(new RetryInterceptor())
                    .addInterceptor(new CookieDateInterceptor());
        }
        return this;
    }

    /**
     * Values are seconds: the 10 passed at startup means a 10-second limit.
     */
    public RxHttp setConnectTimeout (long second) {
        getOkHttpClientBuilder().setConnectTimeout(second, TimeUnit.SECONDS);
        return this;
    }

    public RxHttp setReadTimeout (long second) {
        getOkHttpClientBuilder().setReadTimeout(second, TimeUnit.SECONDS);
        return this;
    }

    public RxHttp setWriteTimeout (long second) {
        getOkHttpClientBuilder().setWriteTimeout(second, TimeUnit.SECONDS);
        return this;
    }

    public RxHttp applyDnsConfig () {
        // Only in debug mode does this replace the socket factory, trust manager and hostname
        // verifier with those from SslConfig; despite the name, no DNS setting changes here.
        if (AppConfig.debugMode) {
            final SslConfig.SslSettings sslSettings = SslConfig.createSettings();
            getOkHttpClientBuilder().setSslSocketFactory(sslSettings.socketFactory, sslSettings.trustManager);
            getOkHttpClientBuilder().setHostnameVerifier(sslSettings.hostnameVerifier);
        }
        return this;
    }

    public Retrofit getRetrofit () {
        return RetrofitManager.getInstance().createRetrofit();
    }

    public Retrofit.Builder getRetrofitBuilder () {
        return RetrofitManager.getInstance().getRetrofitBuilder();
    }

    public OkHttpEngine getOkHttpClientBuilder () {
        return Ipv6Manager.getInstance().getClient();
    }

    public void refreshIpv6 () {
        Ipv6Manager.getInstance().refresh();
    }

    public  TicketApi getApiService () {
        // Cached once in a static field. Later setBaseUrl calls do not reach this cached instance,
        // because the Retrofit built here is not rebuilt.
        if (apiService == null) {
            apiService = getRetrofit().create(TicketApi.class);
        }
        return  apiService;
    }
}
