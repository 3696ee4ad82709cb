package org.velreren.basecore.dbcache;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 该类为DataCache的管理器
 */
public class DataCacheManager {

    /**
     * 通过一个Hash来维护缓存的类型
     */
    private ConcurrentHashMap<Integer, BaseCache<? extends BaseData>> mCacheTypeMap
            = new ConcurrentHashMap<>();

    /**
     * Package-private, so only code in this package can create a manager and register cache types.
     */
    DataCacheManager() {
    }

    /**
     * 将缓存类型添加进管理器
     *
     * @param key   类型的key
     * @param cache 类型的value，见{@link org.velreren.basecore.dbcache.BaseCache}
     */
    void addCacheType(int key, BaseCache<? extends BaseData> cache) {
        // A second registration under the same key replaces the first cache; the last one
        // registered wins.
        mCacheTypeMap.put(key, cache);
    }

    /**
     * 将所有的缓存类型重置
     */
    void clearCacheType() {
        // After this every lookup misses: getters return null, deletes return false, and saves are
        // dropped until types are added again.
        mCacheTypeMap.clear();
    }

    /**
     * 按ID取得数据
     *
     * @param type    Data Id
     * @param dataKey {@link org.velreren.basecore.dbcache.DataKey}
     * @return 返回null代表在这种类型中找不到缓存或该ID的数据
     */
    @SuppressWarnings("unchecked")
    public BaseData getData(int type, String dataKey) {
        // An unregistered type also returns null, so callers cannot tell it apart from a missing
        // key.
        BaseCache cache = mCacheTypeMap.get(type);
        if (null == cache) {
            return null;
        }
        return cache.getData(dataKey);
    }

    /**
     * 取得某一个类型的所有缓存数据，当无该类型缓存时，返回null
     *
     * @param type Data Id
     */
    @SuppressWarnings("unchecked")
    <T extends BaseData> List<T> getDataAll(int type) {
        BaseCache cache = mCacheTypeMap.get(type);
        if (null == cache) {
            return null;
        }
        // Unchecked cast: a wrong T goes unnoticed here and only fails when an element is read as
        // T.
        return (List<T>) cache.getAll();
    }

    /**
     * 保存数据
     *
     * @param type Data Id
     * @param data 需要保存的数据，通过ID分缓存
     */
    @SuppressWarnings("unchecked")
    <T extends BaseData> void saveData(int type, T data) {
        BaseCache cache = mCacheTypeMap.get(type);
        if (null == cache) {
            // If the type is unregistered, the data is dropped with no error or return value.
            return;
        }
        cache.save(data);
    }

    /**
     * 批量更新数据
     *
     * @param cacheType Data Id
     * @param datas     需要保存的数据列表
     */
    @SuppressWarnings("unchecked")
    <T extends BaseData> void saveDataList(int cacheType, List<T> datas) {
        BaseCache cache = mCacheTypeMap.get(cacheType);
        if (null == cache) {
            return;
        }
        cache.save(datas);
    }

    /**
     * 删除一条数据
     *
     * @param cacheType Data Id
     * @param keyV      {@link org.velreren.basecore.dbcache.DataKey}
     */
    @SuppressWarnings("unchecked")
    public boolean deleteData(int cacheType, String keyV) {
        BaseCache cache = mCacheTypeMap.get(cacheType);
        if (null == cache) {
            // Here false means no cache is registered for the type, not that the delete itself
            // failed.
            return false;
        }
        return cache.delete(keyV);
    }

    /**
     * 批量删除
     *
     * @param cacheType Data Id
     * @param datas     需要被删除的数据列表
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseData> boolean deleteDataList(int cacheType, List<T> datas) {
        BaseCache cache = mCacheTypeMap.get(cacheType);
        if (null == cache) {
            return false;
        }
        return cache.deleteList(datas);
    }

    /**
     * 清空所有数据及缓存
     *
     * @param cacheType Data Id
     */
    @SuppressWarnings("unchecked")
    void deleteAll(int cacheType) {
        BaseCache cache = mCacheTypeMap.get(cacheType);
        if (null == cache) {
            return;
        }
        cache.deleteAll();
    }

    /**
     * 从外部重新加载缓存
     *
     * @param cacheType  Data Id
     * @param baseDatas  需要重新加载的数据
     */
    @SuppressWarnings("unchecked")
    <T extends BaseData> void reloadCache(int cacheType, List<T> baseDatas) {
        BaseCache cache = mCacheTypeMap.get(cacheType);
        if (null == cache) {
            return;
        }
        cache.reloadCache(baseDatas);
    }
}
