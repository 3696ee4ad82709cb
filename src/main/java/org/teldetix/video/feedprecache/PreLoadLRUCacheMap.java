/*
 * Provides an LRU cache that counts every entry as one unit, so its capacity is an item count. It
 * reports removed entries with a String key and PreloadVideoData value to a single listener.
 */
package org.teldetix.video.feedprecache;

import java.util.concurrent.ConcurrentHashMap;

import org.teldetix.video.tools.LruCache;

@SuppressWarnings({"unused", "DefaultFileTemplate"})
public class PreLoadLRUCacheMap<K, V> extends LruCache<K, V> {

    private IVideoDataRemovedListener mVideoDataRemovedListener;
    private ConcurrentHashMap<Integer,IVideoDataRemovedListener> mListenMap = new ConcurrentHashMap<>();

    public PreLoadLRUCacheMap(int maxSize) {
        super(maxSize);
    }

    public void setVideoDataRemovedListener(IVideoDataRemovedListener videoDataRemovedListener) {
        this.mVideoDataRemovedListener = videoDataRemovedListener;
    }


    @Override
    protected int sizeOf(K key, V value) {
        return 1;
    }

    @Override
    protected void entryRemoved(boolean evicted, K k, V v, V newValue) {
        super.entryRemoved(evicted, k, v, newValue);
        // Reports only when the entry was evicted or no replacement value is given. A call
        // carrying a new value without eviction is skipped, as are keys and values of other types.
        if((evicted||newValue==null)&&mVideoDataRemovedListener!=null&&k instanceof String&&v instanceof PreloadVideoData){
            mVideoDataRemovedListener.removed(evicted,(String)k,(PreloadVideoData) v);

        }
    }


    public interface IVideoDataRemovedListener {
        void removed(boolean removedByFull, String tavid, PreloadVideoData preloadVideoData);
    }

    @SuppressWarnings("unused")
    public void release(){
        if(mListenMap!=null){
            mListenMap.clear();
            mListenMap=null;
        }
    }
}
