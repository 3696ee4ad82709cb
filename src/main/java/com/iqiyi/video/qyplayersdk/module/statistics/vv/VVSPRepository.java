/*
 * Keeps paused VV records in shared preferences as one JSON array of {"vvId", "vvInfo"} objects
 * under a single key. Every change reads the whole array into a map, edits the map and writes the
 * whole array back, which is why the public mutators are synchronized on the class.
 * uploadMemoryUnsaveVVIfNeeded sends each stored record whose id is not in VVMemoryRepository
 * through VVStatController and then removes those records.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class VVSPRepository {
    private static final String TAG = "VVSPRepository";

    // 上报SP中保存、但内存中不存在的vv，之后从SP中删除
    public static void uploadMemoryUnsaveVVIfNeeded() {
        // Never null; when nothing is stored or the stored text cannot be parsed, the map is empty
        // and the method returns early.
        Map<String, String> pauseVVsFromSP = retrieveSPSavePauseVV();
        if (pauseVVsFromSP.isEmpty()) {
            DebugLog.i("PLAY_SDK_VV", TAG, "; doesn't need upload, because retrieve empty from sp.");
            return;
        }

        Context context = PlayerGlobalStatus.playerGlobalContext;
        String vvId;
        String vvInfo;
        List<String> copyVVIds = new ArrayList<>();
        for (Map.Entry<String, String> entry : pauseVVsFromSP.entrySet()) {
            vvId = entry.getKey();
            vvInfo = entry.getValue();

            // Records whose id is still in the in-memory set are kept in storage; only the others
            // are sent and then removed.
            if (!VVMemoryRepository.containsVVId(vvId)) {
                // Ids starting with "v2" carry JSON for the vv2 pingback path; all other ids go
                // through the plain VV upload.
                if (vvId.startsWith("v2")) {
                    VVStatController.getInstance(context).uploadVV2data(context, vvInfo);
                } else {
                    VVStatController.getInstance(context).uploadVVdata(context, vvInfo);
                }
                copyVVIds.add(vvId);
            }
        }
        // Removal does not wait for the upload outcome, so a record is removed from storage once
        // its upload has been handed to VVStatController.
        deletePauseVV(copyVVIds);
    }

    /**
     * Parses the stored array into an id-to-info map. If the same id appears twice, the later
     * entry wins.
     */
    private static Map<String, String> retrieveSPSavePauseVV() {
        Map<String, String> pauseVVsMap = new HashMap<>();
        Context context = PlayerGlobalStatus.playerGlobalContext;
        String pauseVVsJson = SharedPreferencesFactory.get(context, "qy_media_player_pause_vv", "", "qy_media_player_sp");
        if (TextUtils.isEmpty(pauseVVsJson)) {
            DebugLog.i("PLAY_SDK_VV", TAG, "; pauseVVsMap is empty in SP.");
            return pauseVVsMap;
        }

        JSONArray array = null;
        try {
            array = new JSONArray(pauseVVsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array == null) {
            DebugLog.i("PLAY_SDK_VV", TAG, "; parse pauseVVsJson occur exception. pauseVVsJson = ", pauseVVsJson);
            return pauseVVsMap;
        }

        JSONObject pauseVVObject;
        String vvId;
        String vvInfo;
        List<String> pauseVVs = new ArrayList<>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            // Array elements that are not JSON objects are skipped. A missing field is read by
            // optString as an empty string.
            pauseVVObject = array.optJSONObject(i);
            if (pauseVVObject == null) {
                continue;
            }

            vvId = pauseVVObject.optString("vvId");
            vvInfo = pauseVVObject.optString("vvInfo");
            pauseVVsMap.put(vvId, vvInfo);
            pauseVVs.add(vvId);
        }
        DebugLog.i("PLAY_SDK_VV", TAG, "; sp has pause VV=", pauseVVs);
        return pauseVVsMap;
    }

    private static synchronized void deletePauseVV(List<String> vvIds) {
        if (vvIds == null || vvIds.isEmpty()) {
            return;
        }

        // Reloads from storage inside the class lock instead of reusing the caller's map, so
        // records saved since the caller's read are kept.
        Map<String, String> vvs = retrieveSPSavePauseVV();
        if (vvs.isEmpty()) {
            return;
        }

        int len = vvIds.size();
        for (int i = 0; i < len; i++) {
            vvs.remove(vvIds.get(i));
        }
        // The write happens inside the log call's argument list, so the save runs even when
        // logging is disabled; removing this line would also drop the deletion.
        DebugLog.i("PLAY_SDK_VV", TAG, "; delete PauseVVs, vvIds=", vvIds, ", success=", savePauseVV2SP(vvs));
    }

    public static synchronized void deletePauseVV(String vvId) {
        if (TextUtils.isEmpty(vvId)) {
            return;
        }

        Map<String, String> vvs = retrieveSPSavePauseVV();
        if (vvs.isEmpty()) {
            return;
        }
        vvs.remove(vvId);
        DebugLog.i("PLAY_SDK_VV", TAG, "; delete PauseVV=", vvId, ", success=", savePauseVV2SP(vvs));
    }

    /**
     * Replaces the whole stored array with the map's contents. It returns true whenever the map is
     * non-null, without checking whether the write succeeded.
     */
    private static boolean savePauseVV2SP(Map<String, String> vvs) {
        if (vvs == null) {
            return false;
        }

        JSONArray vvsArray = new JSONArray();
        for (Map.Entry<String, String> entry : vvs.entrySet()) {
            vvsArray.put(generatePauseVVJSONObject(entry.getKey(), entry.getValue()));
        }
        SharedPreferencesFactory.set(PlayerGlobalStatus.playerGlobalContext, "qy_media_player_pause_vv", vvsArray.toString(), "qy_media_player_sp", true);
        return true;
    }

    /**
     * Refuses empty ids or info. Otherwise it adds the record, or replaces the info of an id that
     * is already stored, and rewrites storage.
     */
    public static synchronized boolean savePauseVV2SP(String vvId, String vvInfo) {
        if (TextUtils.isEmpty(vvId) || TextUtils.isEmpty(vvInfo)) {
            DebugLog.w("PLAY_SDK_VV", TAG, "; doesn't save pause vv to sp, because vvId or vvInfo is empty.");
            return false;
        }

        Map<String, String> pauseVVs = VVSPRepository.retrieveSPSavePauseVV();
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_SDK_VV", TAG, "; save PauseVV to SP, ", pauseVVs.containsKey(vvId) ? "just update vvInfo." : "add vvId and vvInfo.");
        }
        pauseVVs.put(vvId, vvInfo);
        return savePauseVV2SP(pauseVVs);
    }

    /**
     * If put fails, the exception is only printed and the object may lack that field.
     */
    private static JSONObject generatePauseVVJSONObject(String vvId, String vv) {
        JSONObject object = new JSONObject();

        try {
            object.put("vvId", vvId);
            object.put("vvInfo", vv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }
}
