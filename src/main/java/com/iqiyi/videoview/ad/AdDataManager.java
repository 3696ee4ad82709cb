/*
 * Keeps the latest ad payload for each ad type. onAdDataSourceReady stores each non-null payload
 * under its type, getAdData reads it back, and clearAdData drops every entry.
 */
package com.iqiyi.videoview.ad;

import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;

public class AdDataManager {
    /**
     * Created in the constructor, so it is non-null for the object's whole life. A later payload
     * for the same type replaces the earlier one.
     */
    private Map<Integer, Object> adDataMap;

    public AdDataManager() {
        adDataMap = new HashMap<>();
    }

    public void onAdDataSourceReady(QYAdDataSource dataSource) {
        int adType = dataSource.getAdType();
        Object adData = dataSource.getObject();
        DebugLog.i("CupidDataManagerbitStreamAD", "onAdDataSourceReady: adType: ", adType, ", adData: ", adData);
        // Null payloads are never stored, so a null from getAdData always means no payload is held
        // for that type.
        if (adData != null) {
            putAdData(adType, adData);
        }
    }

    public Object getAdData(int adType) {
        return adDataMap != null && adDataMap.containsKey(adType) ? adDataMap.get(adType) : null;
    }

    private void putAdData(int adType, Object adData) {
        if (adDataMap != null) {
            adDataMap.put(adType, adData);
        }
    }

    public void clearAdData() {
        if (adDataMap != null) {
            adDataMap.clear();
        }
    }
}
