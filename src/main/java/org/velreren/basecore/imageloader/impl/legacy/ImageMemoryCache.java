package org.velreren.basecore.imageloader.impl.legacy;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import org.velreren.basecore.imageloader.ILog;

/**
 * Use an LruCache instance as the memory cache. Key is a string, value is a Resource (e.g. a BitmapResource).
 *
 */
public class ImageMemoryCache {

    private static final String TAG = "ImageMemoryCache";

    private final KiloByteBitmapCache<String, Resource<?>> mLruMemCache;

    /**
     * Create an instance with the default size (3MB, or the max heap if that is smaller).
     * @param maxSize not used for sizing the cache
     */
    public ImageMemoryCache(int maxSize) {
        mLruMemCache = KiloByteBitmapCache.create(maxSize, false);
    }

    /**
     *
     * @param memFraction allowed MemCache area / free memory
     * @param nativeHeapSize whether to size the cache as a fraction of the free heap
     */
    public ImageMemoryCache(int memFraction, boolean nativeHeapSize) {
        mLruMemCache = KiloByteBitmapCache.create(memFraction, nativeHeapSize);
    }

    public Bitmap put(String key, Bitmap item) {
        if(!TextUtils.isEmpty(key) && item != null) {
            ILog.d(TAG, "Current LruMemCache size is : ", mLruMemCache.size(), " , Max size: ", mLruMemCache.maxSize());
            mLruMemCache.put(key, new BitmapResource(item));
        }
        return item;
    }

    public Bitmap get(String key) {
        Bitmap bitmap = null;
        if(!TextUtils.isEmpty(key)) {
            Resource<?> resource = mLruMemCache.get(key);
            if(resource instanceof BitmapResource)
                bitmap = ((BitmapResource)resource).getResource();
        }
        return bitmap;
    }

    public Resource<?> putResource(String key, Resource<?> item) {
        return !TextUtils.isEmpty(key) && item != null ? mLruMemCache.put(key, item) : item;
    }

    public Resource<?> getResource(String key) {
        return TextUtils.isEmpty(key) ? null : mLruMemCache.get(key);
    }

    public void clear() {
        mLruMemCache.evictAll();
    }

    /**
     * LruCache sized in kilobytes; Bitmap and Resource values count by their byte size,
     * any other value counts as 1.
     */
    static class KiloByteBitmapCache<K,V> extends LruCache<K, V> {

        // 3MB default cache size (fits one 768 * 1024 * 4byte bitmap)
        private static final int DEFAULT_MEM_SIZE = 3 * 1024;
        private static final int KILOBYTE = 1024;

        private KiloByteBitmapCache(int maxMem) {
            super(maxMem);
        }

        @Override protected int sizeOf(K key, V value) {
            if(value instanceof Bitmap) {
                return Resource.getBitmapSize((Bitmap)value) / KILOBYTE + 1;
            }
            else if(value instanceof Resource) {
                return ((Resource<?>)value).getSize() / KILOBYTE + 1;
            }
            else {
                return 1;
            }
        }

        /**
         *
         * @param memFraction cache area factor on free memory
         * @param nativeHeapSize whether to size the cache as a fraction of the free heap
         * @throws IllegalArgumentException
         */
        public static <K, V> KiloByteBitmapCache<K, V> create(int memFraction, boolean nativeHeapSize) throws IllegalArgumentException {
            int allocateMemSize = DEFAULT_MEM_SIZE;
            final int maxHeapMemCapacity = (int)(Runtime.getRuntime().maxMemory() / KILOBYTE);
            if (maxHeapMemCapacity <= DEFAULT_MEM_SIZE) {
                // if maxHeapMemCapacity < DEFAULT_MEM_SIZE then use maxHeapMemCapacity as memory cache
                allocateMemSize = maxHeapMemCapacity;
            }

            if (nativeHeapSize) {
                if (memFraction <= 0) throw new IllegalArgumentException("Negative memory fractions are not allowed.");
                if (memFraction < 2) memFraction = 2;
                final int freeHeapMemCapacity = (int)((Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()) / KILOBYTE);
                allocateMemSize = freeHeapMemCapacity / memFraction;

                int minCacheSize = 1 * 1024;
                int maxCacheSize = 12 * 1024;
                if (allocateMemSize < minCacheSize) {
                    allocateMemSize = minCacheSize;
                }
                else if (allocateMemSize > maxCacheSize) {
                    allocateMemSize = maxCacheSize;
                }
            }
            return new KiloByteBitmapCache<K, V>(allocateMemSize);
        }
    }

}
