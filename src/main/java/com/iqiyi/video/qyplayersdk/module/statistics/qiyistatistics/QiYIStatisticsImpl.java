/*
 * Reports the start and end of each video play through Analytics.report, and keeps unsent end
 * reports as a JSON array in shared preferences so they can be sent later. videoStart must run
 * first, because it creates the play id (curruntPid) that every end call reuses. A pause stores
 * the end data through videoEndSave. A finished play sends it through videoEndAndSendData, which
 * also drops the stored copy. processUpLoadSavedEndData sends whatever is still stored and then
 * clears it, and the static sPIdSet, shared by all instances, holds the pids already sent so later
 * saves of those plays are skipped.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.qiyistatistics;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.analytics.Analytics;
import com.velreren.baselib.crypto.Md5Utils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class QiYIStatisticsImpl
{
    private static final String TAG = "{QiYIStatisticsImpl}";

    /**
     * Play ids whose end report has been sent in this process; videoEndSave checks it so a pause
     * after the end, or after a flush of stored reports, does not store that play again.
     */
    private static HashSet<String> sPIdSet = new HashSet<>();

    /**
     * Null until videoStart runs and replaced on each start, so the end calls always refer to the
     * latest play.
     */
    private String curruntPid;
    private Context mContext;

    public QiYIStatisticsImpl(Context context)
    {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held by this object.
        mContext = context.getApplicationContext();
    }

    public void initNewCurruntPlayPid(String tvId)
    {
        curruntPid = generateUpIdByTvId(tvId, mContext);
    }

    private String generateUpIdByTvId(String tvId, Context context)
    {
        // The current time in milliseconds is part of the hash input, so starting the same tvId
        // twice gives two ids, e.g. md5("123" + imei + 1000) and md5("123" + imei + 2000).
        return Md5Utils.md5(tvId + QyContext.getIMEI(context) + System.currentTimeMillis());
    }

    /**
     * 播放开始上报
     */
    public void videoStart(String albumId, String tvId, String cid)
    {
        // A new pid for each start; the report below and every later end call for this play use
        // it.
        initNewCurruntPlayPid(tvId);

        Analytics.report(mContext,
                albumId,
                tvId,
                "" + cid,
                curruntPid,
                Analytics.getDeviceId(mContext),
                Analytics.getAppId(mContext));
    }

    /**
     * 当前这次播放结束保存 end 数据、本地数据不会立即发送
     */
    public void videoEndSave(String albumId, String tvId, String cid, long playDuration)
    {
        // Plays already sent are skipped; otherwise saving again replaces the stored entry for
        // this pid with the newer duration.
        if (!sPIdSet.contains(curruntPid))
        {
            saveVideoEndData(albumId, tvId, cid, playDuration, curruntPid);
        }
    }

    /**
     * 当前这次播放结束上传 end 数据、本地数据立即发送
     */
    public void videoEndAndSendData(String albumId, String tvId, String cid, long playDuration)
    {
        Analytics.report(mContext,
                albumId,
                tvId,
                "" + cid,
                curruntPid,
                playDuration,
                Analytics.getDeviceId(mContext),
                Analytics.getAppId(mContext));
        // Marked as sent before the delete, so a later videoEndSave for this pid does nothing.
        sPIdSet.add(curruntPid);

        // Removes any copy saved by an earlier pause, so processUpLoadSavedEndData will not send
        // this play a second time.
        deleteSentEndData(curruntPid);
    }

    /**
     * 生成一个播放结束包的的JSON数据
     */
    public JSONObject generateEndInfoObject(String albumId, String tvId, String cid, long playDuration, String pid)
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put("aid", albumId);
            object.put("tvid", tvId);
            object.put("cid", cid);
            // Duration is stored as text; processUpLoadSavedEndData reads it back with optLong,
            // which accepts a numeric string.
            object.put("duration", "" + playDuration);
            object.put("pid", pid);
            // "sid" holds the device id and "sidTime" the app id; processUpLoadSavedEndData passes
            // them back in the same argument positions as the live report in videoEndAndSendData.
            object.put("sid", Analytics.getDeviceId(mContext));
            object.put("sidTime", Analytics.getAppId(mContext));
        } catch (JSONException e)
        {
            // On failure the object is returned holding only the fields put before the exception.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 处理未上传的数据
     */
    public void processUpLoadSavedEndData()
    {
        // Pending end reports as a JSON array string, or the empty default when nothing is stored.
        String endDataJson = SharedPreferencesFactory.get(mContext,
                "qy_media_player_statistic_sdk_end_data",
                "",
                "qy_media_player_statistic_sdk_sp_file");
        if (!TextUtils.isEmpty(endDataJson))
        {
            try
            {
                JSONArray array = new JSONArray(endDataJson);
                JSONObject object;
                for (int i = 0; i < array.length(); i++)
                {
                    object = array.optJSONObject(i);
                    Analytics.report(mContext,
                            object.optString("aid", ""),
                            object.optString("tvid", ""),
                            "" + object.optString("cid", ""),
                            object.optString("pid", ""),
                            object.optLong("duration"),
                            object.optString("sid", ""),
                            object.optString("sidTime", ""));
                    // Marks each flushed pid as sent, so a later videoEndSave for that play does
                    // not store it again.
                    sPIdSet.add(object.optString("pid"));
                }
                // The removal sits inside the try, so stored text that fails to parse is left in
                // place.
                SharedPreferencesFactory.remove(mContext,
                        "qy_media_player_statistic_sdk_end_data",
                        "qy_media_player_statistic_sdk_sp_file",
                        true);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存未发送的end包数据
     */
    public void saveVideoEndData(String albumId, String tvId, String cid, long playDuration, String pid)
    {
        // Without a pid, i.e. before any videoStart, nothing is stored.
        if (!TextUtils.isEmpty(pid))
        {
            JSONObject object = generateEndInfoObject(albumId, tvId, cid, playDuration, pid);

            String endDataJsonStr = SharedPreferencesFactory.get(mContext,
                    "qy_media_player_statistic_sdk_end_data",
                    "",
                    "qy_media_player_statistic_sdk_sp_file");
            JSONArray newArray = new JSONArray();
            JSONObject tempObject;
            if (TextUtils.isEmpty(endDataJsonStr))
            {

                newArray.put(object);
            } else
            {
                try
                {
                    JSONArray array = new JSONArray(endDataJsonStr);


                    // Copies every other entry, drops the old one with this pid, then appends the
                    // new one; e.g. stored [a:30, b:10] plus a:45 gives [b:10, a:45], so each pid
                    // keeps one entry with its latest duration.
                    for (int i = 0; i < array.length(); i++)
                    {
                        tempObject = array.optJSONObject(i);
                        if (!tempObject.optString("pid", "").equals(pid))
                        {
                            newArray.put(tempObject);
                        }
                    }
                    newArray.put(object);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            // Writes the whole rebuilt array back under the same key and file, replacing the
            // previous text.
            SharedPreferencesFactory.set(mContext,
                    "qy_media_player_statistic_sdk_end_data",
                    newArray.toString(),
                    "qy_media_player_statistic_sdk_sp_file",
                    true);
        }

    }


    /**
     * 删除指定pid的end包数据
     */
    private void deleteSentEndData(String pid)
    {
        // Rebuilds the stored array without the entries for pid; when nothing is stored, nothing
        // is written.
        if (!TextUtils.isEmpty(pid))
        {
            String endDataJsonStr = SharedPreferencesFactory.get(mContext,
                    "qy_media_player_statistic_sdk_end_data",
                    "",
                    "qy_media_player_statistic_sdk_sp_file");

            JSONArray newArray = new JSONArray();
            if (!TextUtils.isEmpty(endDataJsonStr))
            {
                try
                {
                    JSONArray array = new JSONArray(endDataJsonStr);
                    JSONObject tempObject;
                    for (int i = 0; i < array.length(); i++)
                    {
                        tempObject = array.optJSONObject(i);
                        if (!tempObject.optString("pid", "").equals(pid))
                        {
                            newArray.put(tempObject);
                        }
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                SharedPreferencesFactory.set(mContext,
                        "qy_media_player_statistic_sdk_end_data",
                        newArray.toString(),
                        "qy_media_player_statistic_sdk_sp_file",
                        true);
            }
        }
    }
}
