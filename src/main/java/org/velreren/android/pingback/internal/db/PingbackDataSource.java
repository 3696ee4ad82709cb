/*
 * Defines the storage operations for pingbacks: save, delete, query, count and raw byte storage.
 * The persistent repository and the no-op dummy both implement it, so callers can swap one for the
 * other.
 */
package org.velreren.android.pingback.internal.db;

import java.util.List;

import org.velreren.android.pingback.PbSendPolicy;
import org.velreren.android.pingback.Pingback;

public interface PingbackDataSource {
    long saveOrUpdateOne(Pingback pingback);

    int saveOrUpdateAll(List<Pingback> pingbackList);

    int deletePingbacksById(List<Long> rowIds);

    int deletePingbacks(List<Pingback> pingbackList);

    List<Pingback> getAll();

    List<Pingback> getAllDelayed(long delay);

    List<Pingback> getPingbacks(int offset, int limit);

    List<Pingback> getPingbacks(int offset, int limit, long deliverProfileId);

    /**
     * The parameter named excludeIds here is named tags in the dummy implementation; the two names
     * refer to the same position.
     */
    List<Pingback> getPingbacks(int offset, int limit, List<String> excludeIds, long deliverProfileId);

    int getPingbackCount();

    int getPingbackCount(int sendPolicy);

    /**
     * Stores already encoded bytes directly, with a priority and send policy, instead of a
     * Pingback object.
     */
    void saveRawData(int priority, PbSendPolicy policy, byte[] bytes);
}
