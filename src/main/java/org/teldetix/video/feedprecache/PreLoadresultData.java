/*
 * Parses JSON text from the native preload core into small holders for queue status, add results,
 * deletions and cache hits. Every parse returns null for null or empty text. QueryRlData.parse
 * reads an array, and the other holders read one object. Missing keys take the optX defaults, an
 * empty string or 0, and malformed text has its exception logged.
 */
package org.teldetix.video.feedprecache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

@SuppressWarnings({"unused", "DefaultFileTemplate"})
public class PreLoadresultData {

    // One entry of the status array. Its fields are package-private, so the manager reads tvid and
    // start_time directly.
    public static class QueryRlData {
        String tvid;
        int status;
        long start_time;
        long buffer_timespan;
        String reason;

        public String getTvid() {
            return tvid;
        }

        public int getStatus() {
            return status;
        }

        public long getStart_time() {
            return start_time;
        }


        /**
         * Returns null for empty text. Otherwise it returns a list, which stays empty if the array
         * itself cannot be parsed; elements that are not objects are skipped. For example,
         * [{"tvid":"12"},5] yields one entry with tvid "12", status 0 and start_time 0.
         */
        public static List<QueryRlData> parse(String data) {
            List<QueryRlData> list = null;
            if (!TextUtils.isEmpty(data)) {
                list = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            if (object != null) {
                                QueryRlData queryRlData = new QueryRlData();
                                queryRlData.tvid = object.optString("tvid");
                                queryRlData.status = object.optInt("status");
                                queryRlData.buffer_timespan = object.optLong("buffer_timespan");
                                // The reason field is filled from the "failed_reason" key.
                                queryRlData.reason = object.optString("failed_reason");
                                queryRlData.start_time = object.optLong("start_time");
                                list.add(queryRlData);
                            }
                        }
                    }
                } catch (JSONException e) {
                    ExceptionUtils.printStackTrace(e);
                }
                // The raw text is logged in debug builds whether or not parsing succeeded.
                if (DebugLog.isDebug()) {
                    DebugLog.i(PlayerPreloadManager.TAG, "query result:", data);
                }

            }
            return list;
        }
    }

    public static class AddRLData {
        private String tvid;
        private int result;
        private int failed_reason;

        /**
         * Returns null for empty or malformed text; otherwise missing keys read as an empty string
         * or 0.
         */
        public static AddRLData parse(String data) {
            AddRLData addRLData = null;
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    addRLData = new AddRLData();
                    addRLData.tvid = jsonObject.optString("tvid");
                    addRLData.result = jsonObject.optInt("result");
                    addRLData.failed_reason = jsonObject.optInt("failed_reason");
                } catch (JSONException e) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
            return addRLData;
        }

        public String getTvid() {
            return tvid;
        }

        public int getResult() {
            return result;
        }

        public int getFailed_reason() {
            return failed_reason;
        }
    }


    public static class DeletRLDataByUser {
        public static final int DELETE_SUCCESS = 1;
        private String tvid;
        /**
         * The -1 default lasts only until parse runs, since optInt then writes 0 for a missing
         * "result". DELETE_SUCCESS names the result value 1.
         */
        private int result = -1;
        private int deleteReason;

        public String getTvid() {
            return tvid;
        }

        public int getResult() {
            return result;
        }

        public int getDeleteReason() {
            return deleteReason;
        }

        public static DeletRLDataByUser parse(String data) {
            DeletRLDataByUser deletRLData = null;
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    deletRLData = new DeletRLDataByUser();
                    deletRLData.tvid = jsonObject.optString("tvid");
                    deletRLData.result = jsonObject.optInt("result");
                    // deleteReason is read from the "failed_reason" key.
                    deletRLData.deleteReason = jsonObject.optInt("failed_reason");
                } catch (JSONException e) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
            return deletRLData;
        }
    }

    public static class DleteRLDataByBigCore {
        String tvid;
        /**
         * As with the other holders, a parsed object gets 0 for a missing "delete_reason", not
         * this -1.
         */
        int delete_reason = -1;

        public static DleteRLDataByBigCore parse(String data) {
            DleteRLDataByBigCore dleteRLDataByBigCore = null;
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    dleteRLDataByBigCore = new DleteRLDataByBigCore();
                    dleteRLDataByBigCore.tvid = jsonObject.optString("tvid");
                    dleteRLDataByBigCore.delete_reason = jsonObject.optInt("delete_reason");
                } catch (JSONException e) {
                    ExceptionUtils.printStackTrace(e);
                    // The raw text is logged only when parsing fails in a debug build.
                    if (DebugLog.isDebug()) {
                        DebugLog.i(PlayerPreloadManager.TAG, "BIgcore notify delet:", data);
                    }
                }
            }
            return dleteRLDataByBigCore;
        }
    }

    public static class HitRlData {
        String tvid;
        /**
         * The -1 defaults survive only on holders that are not parsed; parse writes 0 for missing
         * keys. buffer_timespan is read as an int here but as a long in QueryRlData.
         */
        int hit_cache = -1;
        int status = -1;
        int buffer_timespan;

        public static HitRlData parse(String data) {
            HitRlData hitRlData = null;
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    hitRlData = new HitRlData();
                    hitRlData.tvid = jsonObject.optString("tvid");
                    hitRlData.hit_cache = jsonObject.optInt("hit_cache");
                    hitRlData.status = jsonObject.optInt("status");
                    hitRlData.buffer_timespan = jsonObject.optInt("buffer_timespan");
                } catch (JSONException e) {
                    ExceptionUtils.printStackTrace(e);
                    if (DebugLog.isDebug()) {
                        DebugLog.i(PlayerPreloadManager.TAG, "hit reslut:", data);
                    }
                }
            }
            return hitRlData;
        }

        public String getTvid() {
            return tvid;
        }

        public int getHit_cache() {
            return hit_cache;
        }

        public int getStatus() {
            return status;
        }

        public int getBuffer_timespan() {
            return buffer_timespan;
        }
    }
}
