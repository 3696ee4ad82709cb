/*
 * Stands in for the pingback data source when nothing should be stored. Writes and deletes drop
 * their input and report zero, counts are zero, and each query returns a new empty list.
 */
package org.velreren.android.pingback.internal.db;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.pingback.PbSendPolicy;
import org.velreren.android.pingback.Pingback;

/**
 * 空实现：不保存任何数据，查询均返回空列表。
 */
public class DummyPingbackDataSource implements PingbackDataSource {


    /**
     * The instance is created lazily by the holder class on the first call. The JVM's class
     * initialization makes that creation happen once, even across threads.
     */
    public static PingbackDataSource getInstance() {
        return DummyPingbackRepositoryHolder.INSTANCE;
    }

    private DummyPingbackDataSource() {

    }

    @Override
    public long saveOrUpdateOne(Pingback pingback) {
        return 0;
    }

    @Override
    public int saveOrUpdateAll(List<Pingback> pingbacks) {
        return 0;
    }

    @Override
    public int deletePingbacksById(List<Long> rowIds) {
        return 0;
    }

    @Override
    public int deletePingbacks(List<Pingback> pingbacks) {
        return 0;
    }

    @Override
    public List<Pingback> getAll() {
        // A new ArrayList is returned on each call, so a caller that adds to the result never
        // changes what later callers get.
        return new ArrayList<>(1);
    }

    @Override
    public List<Pingback> getAllDelayed(long delay) {
        return new ArrayList<>(1);
    }

    @Override
    public List<Pingback> getPingbacks(int offset, int limit) {
        return new ArrayList<>(1);
    }

    @Override
    public List<Pingback> getPingbacks(int offset, int limit, long deliverProfileId) {
        return new ArrayList<>(1);
    }

    @Override
    public List<Pingback> getPingbacks(int offset, int limit, List<String> tags, long deliverProfileId) {
        return new ArrayList<>(1);
    }

    @Override
    public int getPingbackCount() {
        return 0;
    }

    @Override
    public int getPingbackCount(int type) {
        return 0;
    }

    /**
     * The bytes are dropped; nothing is kept, and later queries do not see them.
     */
    @Override
    public void saveRawData(int type, PbSendPolicy sendPolicy, byte[] data) {

    }

    /**
     * The holder class is not loaded until getInstance reads INSTANCE, which delays creating the
     * singleton until then.
     */
    private static class DummyPingbackRepositoryHolder {
        private static final DummyPingbackDataSource INSTANCE = new DummyPingbackDataSource();
    }

}
