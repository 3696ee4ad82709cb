package com.velreren.android.ticket.network.http;

import com.velreren.android.ticket.network.gson.GsonFactory;

import f.a.a.h;
import f.b.a.a_2;
import f.n;

public class RetrofitManager {
    private static RetrofitManager instance;
    private n.a_2 retrofitBuilder;

    public RetrofitManager () {
        retrofitBuilder = new n.a_2()
                .a(h.a())
                .a(a_2.a(GsonFactory.create()));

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

    public n.a_2 getRetrofitBuilder() {
        return retrofitBuilder;
    }

    public n createRetrofit () {
        return retrofitBuilder.a(Ipv6Manager.getInstance().getClient().getClient()).a();
    }
}
