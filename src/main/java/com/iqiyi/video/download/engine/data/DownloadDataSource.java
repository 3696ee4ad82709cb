/*
 * Holds a downloader's tasks in one list, with every method synchronized on the instance. Lookups
 * compare ids by scanning the list, so each find, add or delete costs time in proportion to its
 * size.
 */
package com.iqiyi.video.download.engine.data;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * The tasks a downloader holds, in the order they were added, found by id. A task whose id is
 * already held is not added twice.
 */
public class DownloadDataSource<B extends XTaskBean> {

    private final List<B> mData = new ArrayList<>();

    public synchronized B getById(String id) {
        if (id == null) {
            return null;
        }
        for (B bean : mData) {
            // A task whose own id is null never matches.
            if (id.equals(bean.getId())) {
                return bean;
            }
        }
        return null;
    }

    public synchronized boolean contains(B bean) {
        // Identity is by id: a different object with a held id counts as contained.
        return bean != null && getById(bean.getId()) != null;
    }

    public synchronized void addAll(List<B> beans) {
        if (beans == null) {
            return;
        }
        for (B bean : beans) {
            // Duplicates within the same batch are also skipped, because contains sees the tasks
            // added earlier in the loop.
            if (bean != null && !contains(bean)) {
                mData.add(bean);
            }
        }
    }

    public synchronized void deleteAllById(List<String> ids) {
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            // getById returns the first match, and ids are unique because addAll skips duplicates,
            // so each id removes at most one task; unknown ids are ignored.
            B bean = getById(id);
            if (bean != null) {
                mData.remove(bean);
            }
        }
    }

    public synchronized B get(int index) {
        // An out-of-range index returns null instead of throwing.
        return index >= 0 && index < mData.size() ? mData.get(index) : null;
    }

    public synchronized int size() {
        return mData.size();
    }

    /** The held list itself. */
    public synchronized List<B> getAll() {
        // Callers that change or iterate this list do so outside the lock that guards the other
        // methods.
        return mData;
    }

    public synchronized List<B> copyAll() {
        // A snapshot; later changes to the source do not affect it.
        return new ArrayList<>(mData);
    }

    public synchronized void clear() {
        mData.clear();
    }
}
