/*
 * Reports video playback to the HVT agent for one player instance. initVideo must run first: it
 * sets mUpId, which the options objects include. sendHvtStartData sends play event 1.
 * saveHvtEndData stores end data as a JSON array in SharedPreferences. sendHvtEndData sends exit
 * event 3 and then removes the stored entries for the current upid. The static sUpIdSet is shared
 * by all instances, so each upid is saved at most once until its data is sent.
 */
package org.velreren.android.statistics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.hmt.analytics.b.c_2;
import com.hmt.analytics.b_2;
import com.velreren.baselib.util.StringUtils2;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class HVTAgentStatistics {
    private static final String TAG = "HVTAgentStatistics";
    /**
     * Holds the application context, so this object does not keep the passed-in context, such as
     * an Activity, alive.
     */
    private Context mContext;
    private b_2 mHVTAgent;
    /**
     * Stays null in non-debug builds, and null is then what the SDK calls receive.
     */
    private c_2 mCallbackInterface = null;
    /**
     * Set by initVideo and cleared to null by deleteSentEndData. saveHvtEndData does nothing while
     * it is null.
     */
    private String mUpId;
    private static final String QY_MEDIA_PLAYER_SP_FILE = "qy_media_player_sp";
    private static final String QY_MEDIA_PLAYER_IR_END_DATA = "qy_media_player_ir_end_data";
    /**
     * Divisor from milliseconds to seconds. Integer division truncates, so 125,900 ms becomes 125.
     */
    private static final int MILLISECOND = 1000;

    /**
     * Upids whose end data has been saved and not yet deleted. It is static, so it spans every
     * instance.
     */
    public static HashSet<String> sUpIdSet = new HashSet<>();
    public HVTAgentStatistics(Context context) {
        mContext = context.getApplicationContext();
        mHVTAgent = new b_2(mContext, "YOUR_HVT_APP_ID");
        if (DebugLog.isDebug()) {
            mCallbackInterface = new c_2() {
                @Override
                public void callback(int code) {
                    // 0 means the data was sent successfully
                    if (code == 0) {
                        DebugLog.d(TAG, "send data to IR successfully");
                    } else {
                        DebugLog.d(TAG, "send data to IR failed");
                    }
                }
            };
        }
    }

    public static void init(Context context) {
        b_2.a(context, 1);
    }

    public void initVideo(String vId, String upid, long videoLength) {
        // Must be assigned before generateOptionsObject, which reads mUpId into "upid".
        mUpId = upid;
        JSONObject msg = new JSONObject();
        JSONObject opt = generateOptionsObject(vId, videoLength);
        try {
            msg.put("type", "manual");
        } catch (JSONException e) {
            DebugLog.d(TAG, "initVideo error");
            e.printStackTrace();
        }
        if (DebugLog.isDebug()) {
            DebugLog.v(TAG, "initVideo = ", opt.toString());
        }
        mHVTAgent.a(msg, opt);
    }

    public void sendHvtStartData(String vId, long videoLength) {
        // Event code passed to the agent for a play start. Exit uses 3 in sendHvtEndData.
        final int EVENT_PLAY = 1;
        JSONObject opt = generateOptionsObject(vId, videoLength);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "sendHvtStartToIR = ", opt.toString());
        }
        mHVTAgent.a(EVENT_PLAY, opt, mCallbackInterface);
    }


    /**
     * Builds the same fields as generateOptionsObject, but "spend" and "progress" come from the
     * arguments in whole seconds. With mUpId null, org.json's put removes the key, so "upid" is
     * absent.
     */
    public JSONObject generateEndOptionsObject(String vId, long seekPosition,
                                               long spendTime, long videoLength) {
        JSONObject opt = new JSONObject();
        try {
            opt.put("device_name", getDeviceName());
            JSONObject info = new JSONObject();
            info.put("v_id", vId);
            info.put("len", videoLength / MILLISECOND); // 毫秒换成秒
            opt.put("info", info);
            opt.put("upid", mUpId);
            opt.put("spend", spendTime / MILLISECOND);// 毫秒转换成秒
            opt.put("progress", seekPosition / MILLISECOND); // 毫秒换成秒
        } catch (JSONException e) {
            DebugLog.d(TAG, "generateEndOptionsObject error");
            e.printStackTrace();
        }
        return opt;
    }

    /**
     * A null argument does nothing. Stored entries are deleted as soon as the call returns,
     * without waiting for mCallbackInterface.
     */
    public void sendHvtEndData(JSONObject opt) {
        if (opt != null) {
            DebugLog.d(TAG, "sendHvtEndToIR = ", opt.toString());
            final int EVENT_EXIT = 3;
            mHVTAgent.a(EVENT_EXIT, opt, mCallbackInterface);
            // 删除已成功发送的信息
            deleteSentEndData();
        }
    }

    /**
     * 保存HVTAgent.exit的数据到本地
     */
    public void saveHvtEndData(String vId, long seekPosition, long spendTime, long videoLength) {
        // Each upid is saved at most once until deleteSentEndData removes it from sUpIdSet.
        if (mUpId != null && !sUpIdSet.contains(mUpId)) {
            JSONObject curOpt = generateEndOptionsObject(vId, seekPosition, spendTime, videoLength);
            String saveData = SharedPreferencesFactory.get(mContext, QY_MEDIA_PLAYER_IR_END_DATA, "", QY_MEDIA_PLAYER_SP_FILE);
            JSONArray newArr = null;
            if (TextUtils.isEmpty(saveData)) {
                // 新增
                newArr = new JSONArray();
                newArr.put(curOpt);
            } else {
                // If the stored string is not a JSON array, newArr stays null and the write below
                // stores "". That drops both the old entries and curOpt.
                try {
                    newArr = new JSONArray(saveData);
                    newArr.put(curOpt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Added even when parsing failed, so a second save for this upid is still skipped.
            sUpIdSet.add(mUpId);
            SharedPreferencesFactory.set(mContext, QY_MEDIA_PLAYER_IR_END_DATA, newArr == null ? ""
                    : newArr.toString(), QY_MEDIA_PLAYER_SP_FILE, true);
        }
    }

    /**
     * 删除重复提交，已经提交过的播放数据
     */
    private synchronized void deleteSentEndData() {
        // Synchronized on this instance only, not on the shared sUpIdSet.
        if (mUpId != null) {
            String saveData = SharedPreferencesFactory.get(mContext, QY_MEDIA_PLAYER_IR_END_DATA,
                    "", QY_MEDIA_PLAYER_SP_FILE);
            // With nothing stored, mUpId and sUpIdSet are left unchanged.
            if (!TextUtils.isEmpty(saveData)) {
                JSONArray newAttr = new JSONArray();
                try {
                    JSONArray lastAttr = new JSONArray(saveData);
                    // Keeps entries with no upid or a different one. With [{upid:A},{upid:B}]
                    // stored and mUpId A, the result is [{upid:B}].
                    for (int i = 0; i < lastAttr.length(); i++) {
                        JSONObject curObj = lastAttr.optJSONObject(i);
                        String curTvId = curObj.optString("upid", "");
                        if (TextUtils.isEmpty(curTvId) || !mUpId.equals(curTvId)) {
                            newAttr.put(curObj);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sUpIdSet.remove(mUpId);
                // With mUpId now null, later saveHvtEndData calls on this instance do nothing
                // until initVideo sets a new upid.
                mUpId = null;
                SharedPreferencesFactory.set(mContext, QY_MEDIA_PLAYER_IR_END_DATA,
                        newAttr.toString(), QY_MEDIA_PLAYER_SP_FILE, true);
            }
        }
    }

    /**
     * Returns info.v_id, or "" when the object, "info" or "v_id" is missing.
     */
    private String getEndDataTvId(JSONObject msgData) {
        String tvId = "";
        if (msgData != null) {
            JSONObject info = msgData.optJSONObject("info");
            if (info != null) {
                tvId = info.optString("v_id", "");
            }
        }
        return tvId;
    }

    /**
     * Uses the model, or the manufacturer when the model is empty. The manufacturer is appended
     * when the model does not contain it (case-sensitive): model "X1" from "Acme" gives "X1 Acme",
     * while model "Acme X1" stays as it is.
     */
    private String getDeviceName() {
        String result = Build.MODEL;
        if (StringUtils2.isEmpty(result)) {
            result = Build.MANUFACTURER;
        } else if (!result.contains(Build.MANUFACTURER)) {
            result = result + " " + Build.MANUFACTURER;
        }
        return result;
    }

    /**
     * 生成HVTAgent的options对象
     */
    private JSONObject generateOptionsObject(String vId, long videoLength) {
        // Builds the start and init options: "spend" is fixed at 0, "len" is in whole seconds, and
        // "upid" is absent while mUpId is null.
        JSONObject opt = new JSONObject();
        try {
            opt.put("device_name", getDeviceName());
            JSONObject info = new JSONObject();
            info.put("v_id", vId);
            info.put("len", videoLength / MILLISECOND); // 毫秒换成秒
            opt.put("info", info);
            opt.put("upid", mUpId);
            opt.put("spend", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return opt;
    }
}
