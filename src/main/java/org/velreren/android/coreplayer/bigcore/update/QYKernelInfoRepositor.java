/*
 * Reads and writes kernel info through ConsistencyDataUtils, so every process of the app sees the
 * same values.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

import org.velreren.basecore.io.multiprocess.ConsistencyDataUtils;

/**
 * The full app's kernel info: kept consistent across its processes.
 */
public class QYKernelInfoRepositor implements IKernelInfoRepository {

    @Override
    public String get(Context context, String key, String defaultValue) {
        return ConsistencyDataUtils.getValueSync(context, key, defaultValue);
    }

    @Override
    public void put(Context context, String key, String value, boolean needCommit) {
        // needCommit is ignored here; the value is written the same way whether or not a commit
        // was asked for.
        ConsistencyDataUtils.setValue(context, key, value);
    }
}
