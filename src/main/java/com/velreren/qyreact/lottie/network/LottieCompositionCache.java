/*
 * Process-wide LRU cache of Lottie compositions keyed by url, shared through getInstance and
 * emptied with clear.
 */
package com.velreren.qyreact.lottie.network;

import android.support.v4.util.LruCache;

import com.airbnb.lottie.LottieComposition;

/**
 * Caches Lottie compositions by url.
 */
public class LottieCompositionCache {

    private static final int CACHE_SIZE_MB = 5;

    private static final LottieCompositionCache INSTANCE = new LottieCompositionCache();
    /**
     * LruCache counts each entry as size 1 unless sizeOf is overridden, so this limit of 5 * 1024
     * * 1024 = 5,242,880 is a number of entries.
     */
    private final LruCache<String, LottieComposition> cache = new LruCache<>(CACHE_SIZE_MB * 1024 * 1024);


    public static LottieCompositionCache getInstance() {
        return INSTANCE;
    }

    public LottieComposition get(String url) {
        return cache.get(url);
    }

    public void put(String url, LottieComposition composition) {
        // A null url is skipped because LruCache rejects null keys.
        if (url != null) {
            cache.put(url, composition);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
