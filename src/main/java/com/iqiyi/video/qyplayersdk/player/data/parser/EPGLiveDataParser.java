/*
 * Turns a JSON message about a live EPG program into an EPGLiveData value. parse reads the
 * top-level msgType, then the optional msgBody object. It copies timing, failure type and charge
 * fields from msgBody, then hands the nested episode and bossInfo objects to two helpers that fill
 * the same builder before build() is called. Empty or unparseable input yields null, while a
 * message without msgBody still yields an object carrying only msgType.
 */
package com.iqiyi.video.qyplayersdk.player.data.parser;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.player.data.model.BossInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class EPGLiveDataParser {
    private static final String TAG = "EPGLiveDataParser";

    public EPGLiveData parse(String json) {
        EPGLiveData result = null;
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                // A malformed string leaves jsonObject null, so parse returns null instead of
                // throwing.
                e.printStackTrace();
            }

            if (jsonObject != null) {
                EPGLiveData.Builder builder = new EPGLiveData.Builder();
                builder.msgType(jsonObject.optString("msgType"));

                JSONObject msgBodyJSONObject = jsonObject.optJSONObject("msgBody");
                if (msgBodyJSONObject != null) {
                    // Only "type" has an explicit default ("none"); the other opt calls fall back
                    // to "", 0 or false when a key is absent.
                    builder.updateServerTime(msgBodyJSONObject.optLong("serverTime"))
                            .failType(msgBodyJSONObject.optString("type", "none"))
                            .vrsResult(msgBodyJSONObject.optString("vrsResult"))
                            .qd(msgBodyJSONObject.optInt("qd"))
                            .pd(msgBodyJSONObject.optInt("pd"))
                            .isCharge(msgBodyJSONObject.optBoolean("is_charge", false));

                    // Reads the key spelled "eposideInfo"; the helper writes straight into
                    // builder, so it must run before build() below.
                    parseEpisodeInfo(msgBodyJSONObject.optJSONObject("eposideInfo"), builder);

                    builder.bossInfo(parseBossInfo(msgBodyJSONObject.optJSONObject("bossInfo")));
                }

                result = builder.build();
                DebugLog.i("PLAY_SDK", TAG, "; parse EPGLiveData ; result = ", result);
            }
        }

        return result;
    }

    /**
     * 解析epg直播模型
     */
    private void parseEpisodeInfo(JSONObject object, EPGLiveData.Builder builder) {
        if (object == null || builder == null) {
            return;
        }
        builder.canReplay(object.optBoolean("canReplay"))
                .channelId(object.optString("channelID"))
                .tvId(object.optString("tvID"))
                .vodId(object.optString("vodID"));

        long serverTime = object.optLong("serverTime");
        long startFillerTime = object.optLong("startFillerTime");
        long startTime = object.optLong("startTime");
        long endTime = object.optLong("endTime");

        // Clamped so a reversed or missing range gives 0, e.g. start 1000 and end 4600 give 3600,
        // while both absent (0 and 0) give 0.
        long liveDuration = endTime > startTime ? endTime - startTime : 0;

        // A zero duration counts as living; otherwise the program is living unless endTime is
        // strictly before serverTime, e.g. end 4600 with server 5000 gives false, server 4600
        // gives true.
        boolean isLiving = liveDuration <= 0 ? true : (endTime < serverTime ? false : true);

        builder.serverTime(serverTime)
                .startTime(startTime)
                .startFillerTime(startFillerTime)
                .endTime(endTime)
                .liveDuration(liveDuration)
                .isLiving(isLiving);
    }

    /**
     * 解析bossInfo模型
     */
    private BossInfo parseBossInfo(JSONObject object) {
        if (object == null) {
            return null;
        }
        // Missing fields become 0 or "" and are passed to BossInfo unchecked.
        int code = object.optInt("code");
        int responseCode = object.optInt("response_code");
        String serverCode = object.optString("server_code");
        String bossInfoString = object.optString("boss_info");

        BossInfo bossInfo = new BossInfo(code, responseCode, serverCode, bossInfoString);

        return bossInfo;
    }
}
