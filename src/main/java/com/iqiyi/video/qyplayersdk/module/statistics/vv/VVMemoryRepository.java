/*
 * Holds, for the whole process, a thread-safe set of VV ids kept in memory; VVSPRepository checks
 * it to decide which ids saved in shared preferences still need uploading.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * VV统计数据缓存库，在内存中存储vvId。
 */
public class VVMemoryRepository {
    private static final String TAG = "VVMemoryRepository";
    /**
     * A static synchronized set, so single add, remove and contains calls from different threads
     * don't corrupt it.
     */
    private static Set<String> sVVIds = Collections.synchronizedSet(new HashSet<String>());

    public static boolean addVVId(String vvId) {
        DebugLog.i("PLAY_SDK_VV", TAG, "; add vvId=", vvId, ", set=", sVVIds);
        // Returns false when the id is already present, which leaves the set unchanged.
        return sVVIds.add(vvId);
    }

    public static boolean removeVVId(String removeId) {
        DebugLog.i("PLAY_SDK_VV", TAG, "; remove vvId=", removeId, ", set=", sVVIds);
        return sVVIds.remove(removeId);
    }

    public static List<String> getAllVVIds() {
        // Returns a new list copied from the set, so callers can iterate it without holding the
        // set's lock.
        return new ArrayList<>(sVVIds);
    }

    public static boolean containsVVId(String vvId) {
        boolean isContains = sVVIds.contains(vvId);
        DebugLog.i("PLAY_SDK_VV", TAG, "; check contain vvId=", vvId, ", isContains=", isContains);
        return isContains;
    }
}
