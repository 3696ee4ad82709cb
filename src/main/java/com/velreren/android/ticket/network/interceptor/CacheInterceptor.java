package com.velreren.android.ticket.network.interceptor;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Cache for RxHttp.enableCache(): as a network interceptor it lets GET answers be kept, stale at
 * once so that a reachable server is always asked again; as an application interceptor it answers
 * from the cache when the server can't be reached.
 */
public class CacheInterceptor implements Interceptor {
    private static final int MAX_AGE = 0;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (chain.connection() != null) {
            Response response = chain.proceed(request);
            if ("GET".equals(request.method()) && response.header("Cache-Control") == null) {
                return response.newBuilder().header("Cache-Control", "public, max-age=" + MAX_AGE).build();
            }
            return response;
        }
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            if (!"GET".equals(request.method())) {
                throw e;
            }
            return chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());
        }
    }
}
