/*
 * Store of QosData records that are saved, loaded together and deleted singly.
 */
package org.velreren.android.pingback.internal.db;

import java.util.List;

import org.velreren.android.pingback.internal.qos.QosData;

public interface QosDataSource {
    long save(QosData data);

    List<QosData> load();

    void delete(QosData data);
}
