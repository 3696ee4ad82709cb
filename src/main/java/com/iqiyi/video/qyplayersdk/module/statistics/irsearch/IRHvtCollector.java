/*
 * Wraps an HVTAgentStatistics built from the given Context and forwards each per-video call to it.
 * initVideo registers a freshly hashed upid and start data is sent; at the end, end data is either
 * built and sent or saved. processSavedHvtEndData reads saved end records back from shared
 * preferences as one JSON array and deletes them first. It then sends each record whose upid is
 * not in the static HVTAgentStatistics.sUpIdSet, calling initVideo for that record before the
 * send.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.irsearch;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.crypto.Md5Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.statistics.HVTAgentStatistics;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class IRHvtCollector {
    private Context mContext;
    private HVTAgentStatistics mHVTAgentStatistics;

    public IRHvtCollector(Context context) {
        mContext = context;

        mHVTAgentStatistics = new HVTAgentStatistics(context);
    }

    /**
     * 初始化hvt，生成唯一标识upid
     */
    public void initVideo(String tvId, long duration) {
        String upid = generateUpIdByTvId(tvId);
        if (null != mHVTAgentStatistics) {
            mHVTAgentStatistics.initVideo(tvId, upid, duration);
        }
    }

    /**
     * 发送开始的实时上报数据，即hvtstartdata
     *
     * @param duration 影片时长
     */
    public void sendHvtStartData(String tvId, long duration) {
        if (null != mHVTAgentStatistics) {
            mHVTAgentStatistics.sendHvtStartData(tvId, duration);
        }
    }

    /**
     * 用于播放结束时生成hvtenddata的拼接数据
     *
     * @param duration        影片时长
     */
    public JSONObject generateEndOptionsObject(
            String tvId, long currentPosition, long realPlayTime, long duration) {
        if (null != mHVTAgentStatistics) {
            return mHVTAgentStatistics.generateEndOptionsObject(tvId, currentPosition, realPlayTime,
                                                                duration);
        }
        return null;
    }

    /**
     * 发送数据
     */
    public void sendHvtEndData(JSONObject optionsObj) {
        if (null != mHVTAgentStatistics) {
            mHVTAgentStatistics.sendHvtEndData(optionsObj);
        }
    }

    /**
     * 暂时保存存储的IR统计数据的接口
     */
    public void saveHvtEndData
    (
            String tvId,
            long currentPosition,
            long realPlayTime,
            long duration
    ) {
        if (null != mHVTAgentStatistics) {
            mHVTAgentStatistics.saveHvtEndData(tvId,
                                               currentPosition,
                                               realPlayTime,
                                               duration);
        }
    }

    /**
     * 上传保存的IR数据
     */
    public void processSavedHvtEndData() {
        String saveDatas = SharedPreferencesFactory.get(mContext,
                                                        "qy_media_player_ir_end_data",
                                                        "",
                                                        "qy_media_player_sp");
        if (!TextUtils.isEmpty(saveDatas)) {
            // The stored array is removed before parsing, so each saved batch is tried once; a
            // string that fails to parse is lost rather than kept for a later call.
            SharedPreferencesFactory.remove(mContext,
                                            "qy_media_player_ir_end_data",
                                            "qy_media_player_sp",
                                            true);
            try {
                JSONArray saveArr = new JSONArray(saveDatas);

                JSONObject object;
                for (int i = 0; i < saveArr.length(); i++) {
                    object = saveArr.optJSONObject(i);

                    String upid = object.optString("upid", "");
                    // Records whose upid is already in the shared static set are skipped; for the
                    // rest, initVideo runs with the record's info.v_id and zero duration before
                    // the record itself is sent.
                    if (!HVTAgentStatistics.sUpIdSet.contains(upid)) {
                        initVideo(getEndDataTvId(object), 0);
                        sendHvtEndData(object);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The catch falls through to here, so the static upid set is cleared after every
            // non-empty batch, even one that failed to parse.
            HVTAgentStatistics.sUpIdSet.clear();
        }
    }

    /**
     * 将tvid转为upid，由tvid+imei+时间戳生成
     */
    private String generateUpIdByTvId(String tvId) {
        // MD5 of tvId, IMEI and current millis concatenated, so each initVideo call normally makes
        // a new id; two calls in the same millisecond for one tvId give the same upid.
        return Md5Utils.md5(tvId + QyContext.getIMEI(mContext) + System.currentTimeMillis());
    }

    /**
     * Returns info.v_id, or an empty string when the record, its info object or that field is
     * missing.
     */
    private String getEndDataTvId(JSONObject endDataObj) {
        String rst = "";
        if (null != endDataObj) {
            JSONObject infoObj = endDataObj.optJSONObject("info");
            if (null != infoObj) {
                rst = infoObj.optString("v_id", "");
            }
        }
        return rst;
    }
}
