package org.velreren.basecore.dbcache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records of one type in memory, by their ids, in the order they were first saved; saving a
 * record again replaces it.
 */
public class BaseCache<T extends BaseData> {
    private final Map<String, T> mData = new LinkedHashMap<>();

    public synchronized T getData(String id) {
        return mData.get(id);
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(mData.values());
    }

    public synchronized void save(T data) {
        if (data != null) {
            mData.put(data.getID(), data);
        }
    }

    public synchronized void save(List<T> datas) {
        for (T data : datas) {
            save(data);
        }
    }

    public synchronized boolean delete(String id) {
        return mData.remove(id) != null;
    }

    /** True when any of the records was held. */
    public synchronized boolean deleteList(List<T> datas) {
        boolean deleted = false;
        for (T data : datas) {
            deleted |= data != null && delete(data.getID());
        }
        return deleted;
    }

    public synchronized void deleteAll() {
        mData.clear();
    }

    /** Replaces all records by the given ones. */
    public synchronized void reloadCache(List<T> datas) {
        mData.clear();
        if (datas != null) {
            save(datas);
        }
    }
}
