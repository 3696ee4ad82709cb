package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

/**
 * Where LibsVerManager keeps its kernel configuration, ids, time stamps and versions.
 */
public interface IKernelInfoRepository {

    String get(Context context, String key, String defaultValue);

    void put(Context context, String key, String value, boolean needCommit);
}
