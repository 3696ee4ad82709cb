/*
 * Gives the library one lazily created, shared QosDataSource that forwards saves, loads and
 * deletes to a QosSQLiteDataSource built with the context from PingbackContextHolder.
 */
package org.velreren.android.pingback.internal.db;

import java.util.List;

import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.qos.QosData;

public class QosDataRepository implements QosDataSource {

    private volatile static QosDataRepository sInstance = null;

    private final QosSQLiteDataSource mDataSource;

    public static QosDataRepository getInstance() {
        if (sInstance == null) {
            synchronized (QosDataRepository.class) {
                if (sInstance == null) {
                    sInstance = new QosDataRepository();
                }
            }
        }
        return sInstance;
    }

    private QosDataRepository() {
        mDataSource = new QosSQLiteDataSource(PingbackContextHolder.getContext());
    }

    @Override
    public long save(QosData data) {
        // If the data source is null, save returns -1, load returns null and delete does nothing;
        // delete also ignores null data.
        return mDataSource != null ? mDataSource.save(data) : -1;
    }

    @Override
    public List<QosData> load() {
        return mDataSource != null ? mDataSource.load() : null;
    }

    @Override
    public void delete(QosData data) {
        if (mDataSource != null && data != null) {
            mDataSource.delete(data);
        }
    }
}
