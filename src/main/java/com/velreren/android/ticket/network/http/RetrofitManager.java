/*
 * Keeps one Retrofit.Builder preset with the RxJava2 call adapter and a Gson converter from
 * GsonFactory. Callers such as RxHttp add the base URL to it, and createRetrofit attaches the
 * IPv6-aware HTTP client and builds.
 */
package com.velreren.android.ticket.network.http;

import com.velreren.android.ticket.network.gson.GsonFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private static RetrofitManager instance;
    private Retrofit.Builder retrofitBuilder;

    public RetrofitManager () {
        retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.create()));

    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public Retrofit.Builder getRetrofitBuilder() {
        return retrofitBuilder;
    }

    public Retrofit createRetrofit () {
        // Retrofit's build throws IllegalStateException if no base URL was set, so setBaseUrl must
        // be called first; each call builds a new Retrofit.
        return retrofitBuilder.client(Ipv6Manager.getInstance().getClient().getClient()).build();
    }
}
