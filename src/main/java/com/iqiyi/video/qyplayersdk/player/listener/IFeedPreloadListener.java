package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told of feed pre-cache hits and of cache entries the big core deleted.
 */
public interface IFeedPreloadListener {

    void onFeedCacheHit(String url);

    void onFeedDeletByBigCore(String url);
}
