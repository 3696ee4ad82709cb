package org.teldetix.video.tools;

/**
 * The player's LRU cache: Android's LruCache, which subclasses size and watch through sizeOf and
 * entryRemoved.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
