/*
 * Implements the pingback data source by forwarding every call unchanged to a
 * PingbackSQLiteDataSource that it creates and owns. Its results, empty cases and error handling
 * are those of that data source, so callers depend on the interface rather than on the SQLite
 * class. Each repository instance builds its own data source from the given context.
 */
package org.velreren.android.pingback.internal.db;

import android.content.Context;

import java.util.List;

import org.velreren.android.pingback.PbSendPolicy;
import org.velreren.android.pingback.Pingback;

/**
 * Repository Implementation of PingbackDataSource.
 */
public class PingbackRepository implements PingbackDataSource {
    /**
     * This is final and set once in the constructor, so every call on a repository goes to the
     * same data source.
     */
    private final PingbackSQLiteDataSource mDataSource;

    public PingbackRepository(Context context) {
        mDataSource = new PingbackSQLiteDataSource(context);
    }

    @Override
    public long saveOrUpdateOne(Pingback pingback) {
        return mDataSource.saveOrUpdateOne(pingback);
    }

    @Override
    public int saveOrUpdateAll(List<Pingback> pingbackList) {
        return mDataSource.saveOrUpdateAll(pingbackList);
    }

    @Override
    public int deletePingbacksById(List<Long> rowIds) {
        return mDataSource.deletePingbacksById(rowIds);
    }

    @Override
    public int deletePingbacks(List<Pingback> pingbackList) {
        return mDataSource.deletePingbacks(pingbackList);
    }

    @Override
    public List<Pingback> getAll() {
        return mDataSource.getAll();
    }

    /**
     * The argument is passed on as the data source's delay parameter with no conversion.
     */
    @Override
    public List<Pingback> getAllDelayed(long target) {
        return mDataSource.getAllDelayed(target);
    }

    @Override
    public List<Pingback> getPingbacks(int offset, int limit) {
        return mDataSource.getPingbacks(offset, limit);
    }

    @Override
    public List<Pingback> getPingbacks(int offset, int limit, long deliverProfileId) {
        return mDataSource.getPingbacks(offset, limit, deliverProfileId);
    }

    @Override
    public List<Pingback> getPingbacks(int offset, int limit, List<String> excludeIds, long deliverProfileId) {
        return mDataSource.getPingbacks(offset, limit, excludeIds, deliverProfileId);
    }

    @Override
    public int getPingbackCount() {
        return mDataSource.getPingbackCount();
    }

    @Override
    public int getPingbackCount(int sendPolicy) {
        return mDataSource.getPingbackCount(sendPolicy);
    }

    @Override
    public void saveRawData(int priority, PbSendPolicy policy, byte[] bytes) {
        // The priority, policy and bytes are passed on unchanged, and nothing is returned.
        mDataSource.saveRawData(priority, policy, bytes);
    }
}
