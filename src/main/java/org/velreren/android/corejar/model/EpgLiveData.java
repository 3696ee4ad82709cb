/*
 * Parses a JSON message about a live program into this object's public fields. parseJson reads
 * msgType from the top level and passes msgBody to parseMsgBodyJsonToEpgLiveData only when msgType
 * is non-empty. That method fills the message-level fields, then delegates to parseEpisodeJson for
 * episode timing and to parseBossInfoJson for the nested status object. Every parse method mutates
 * and returns this instance, and a field is overwritten only when its key is present, so a reused
 * instance keeps older values for absent keys.
 */
package org.velreren.android.corejar.model;

import com.velreren.baselib.util.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EpgLiveData implements Serializable {
    private static final long serialVersionUID = -6359337684487198083L;
    /**
     * Marked transient, so Java serialization skips it and a deserialized copy has it null.
     */
    public transient BossInfo bossInfo;
    public boolean canReplay;
    public String channelID;
    public long endTime;
    public String failType;
    public boolean isLiving;
    public boolean is_charge;
    public long liveDuration;
    public String msgType;
    public int pd;
    public int qd;
    public long serverTime;
    public long startTime;
    public String tvID;
    public long updateServerTime;
    public String vodID;
    public String vrsResult;

    public static class BossInfo {
        public String boss_info;
        public int code;
        public int response_code;
        public String server_code;

        public String toString() {
            return "code = " + this.code + " response_code=" + this.response_code + " server_code=" + this.server_code + " boss_info=" + this.boss_info;
        }
    }

    /**
     * Returns this unchanged for empty input. On malformed JSON, or a msgBody that is not an
     * object, the JSONException is printed and this is returned with whatever was already set.
     */
    public EpgLiveData parseJson(String json) {
        if (!StringUtils.isEmpty(json)) {
            JSONObject msgBodyJson;
            try {
                JSONObject originJson = new JSONObject(json);
                if (originJson.has("msgType")) {
                    this.msgType = originJson.optString("msgType", "");
                }
                if (!StringUtils.isEmpty(this.msgType)) {
                    if (originJson.has("msgBody")) {
                        msgBodyJson = originJson.getJSONObject("msgBody");
                    } else {
                        msgBodyJson = null;
                    }
                    return parseMsgBodyJsonToEpgLiveData(msgBodyJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    private void parseEpisodeJson(JSONObject episodeJsonObj) {
        if (episodeJsonObj != null) {
            if (episodeJsonObj.has("canReplay")) {
                this.canReplay = episodeJsonObj.optBoolean("canReplay", false);
            }
            if (episodeJsonObj.has("channelID")) {
                this.channelID = episodeJsonObj.optString("channelID", "");
            }
            if (episodeJsonObj.has("tvID")) {
                this.tvID = episodeJsonObj.optString("tvID", "");
            }
            if (episodeJsonObj.has("vodID")) {
                this.vodID = episodeJsonObj.optString("vodID", "");
            }
            if (episodeJsonObj.has("serverTime")) {
                this.serverTime = episodeJsonObj.optLong("serverTime", 0);
            }
            if (episodeJsonObj.has("startTime")) {
                this.startTime = episodeJsonObj.optLong("startTime", 0);
            }
            if (episodeJsonObj.has("endTime")) {
                this.endTime = episodeJsonObj.optLong("endTime", 0);
            }
            // Duration is recomputed only when the window is positive: start 1000 and end 4000
            // give 3000. Otherwise the previous value stays, which is 0 on a fresh object.
            if (this.endTime > this.startTime) {
                this.liveDuration = this.endTime - this.startTime;
            }
            // Treated as live when no positive duration is known or the end has not passed the
            // server time. With end 4000, a serverTime of 3000 gives true and 5000 gives false.
            if (this.liveDuration <= 0 || this.endTime >= this.serverTime) {
                this.isLiving = true;
            } else {
                this.isLiving = false;
            }
        }
    }

    /**
     * Replaces bossInfo with a new BossInfo on each call; missing keys become 0 or the empty
     * string.
     */
    private void parseBossInfoJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.bossInfo = new BossInfo();
            this.bossInfo.code = jsonObject.optInt("code", 0);
            this.bossInfo.response_code = jsonObject.optInt("response_code", 0);
            this.bossInfo.server_code = jsonObject.optString("server_code", "");
            this.bossInfo.boss_info = jsonObject.optString("boss_info", "");
        }
    }

    /**
     * A null body leaves every field as it was.
     */
    private EpgLiveData parseMsgBodyJsonToEpgLiveData(JSONObject msgBodyJsonObj) {
        if (msgBodyJsonObj != null) {
            try {
                if (msgBodyJsonObj.has("serverTime")) {
                    this.updateServerTime = msgBodyJsonObj.optLong("serverTime", 0);
                }
                if (msgBodyJsonObj.has("type")) {
                    this.failType = msgBodyJsonObj.optString("type", "none");
                }
                if (msgBodyJsonObj.has("vrsResult")) {
                    this.vrsResult = msgBodyJsonObj.optString("vrsResult", "");
                }
                if (msgBodyJsonObj.has("qd")) {
                    this.qd = msgBodyJsonObj.optInt("qd", 0);
                }
                if (msgBodyJsonObj.has("pd")) {
                    this.pd = msgBodyJsonObj.optInt("pd", 0);
                }
                // Unlike the other fields, this one is always written and becomes false when the
                // key is missing.
                this.is_charge = msgBodyJsonObj.optBoolean("is_charge", false);
                if (msgBodyJsonObj.has("eposideInfo")) {
                    // getJSONObject throws if the value is not an object, which also skips
                    // parseBossInfoJson below.
                    parseEpisodeJson(msgBodyJsonObj.getJSONObject("eposideInfo"));
                }
                // optJSONObject yields null for a missing or non-object value, and
                // parseBossInfoJson then keeps the existing bossInfo.
                parseBossInfoJson(msgBodyJsonObj.optJSONObject("bossInfo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public String toString() {
        return "msgType=" + this.msgType + " canReplay=" + this.canReplay + " channelID=" + this.channelID + " tvID=" + this.tvID + " startTime=" + this.startTime + " endTime=" + this.endTime + " serverTime=" + this.serverTime + " failType=" + this.failType + " vrsResult=" + this.vrsResult + " liveDuration=" + this.liveDuration + " isLiving=" + this.isLiving + "vodID = " + this.vodID + " is_charge=" + this.is_charge + "bossInfo=" + (this.bossInfo == null ? "null" : this.bossInfo.toString());
    }
}
