/*
 * Describes a trial viewing window by its type, start, end and the raw JSON it came with. The tip
 * type and content type are read from that JSON once, at construction.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrialWatchingData implements Serializable {

    /**
     * Fixed so that Java serialization keeps accepting stored instances after the class is
     * recompiled.
     */
    private static final long serialVersionUID = -4888810660834594641L;

    public int trysee_type;// 试看类型(1:试看., 2: 整片试看, 3: 杜比点播试看, 4: 达人直播试看)
    public int trysee_startime;// 开始时间
    public int trysee_endtime;// 结束时间
    public String trysee_json;
    private int tip_type;
    private int vip_content_type;

    /**
     * Values of trysee_type, matching the list in its field comment.
     */
    public static final int TYPE_TRY_SEE_FEW_MINUTES = 1;
    public static final int TYPE_TRY_SEE_ALL_VIDEO = 2;
    public static final int TYPE_TRY_SEE_DOBLY = 3;
    public static final int TYPE_TRY_SEE_LIVE = 4;

    public TrialWatchingData(int tryseeType, int trySeeStartime, int trySeeEndtime, String trySeeJson) {
        trysee_type = tryseeType;
        trysee_startime = trySeeStartime;
        trysee_endtime = trySeeEndtime;
        trysee_json = trySeeJson;
        parseTipType(trySeeJson);
    }

    public int getTipType() {
        return tip_type;
    }

    public int getTipContentType() {
        return vip_content_type;
    }

    private void parseTipType(String trySeeJson) {
        if (!TextUtils.isEmpty(trySeeJson)) {
            try {
                JSONObject trySeeJsonObject = new JSONObject(trySeeJson);
                // getJSONObject throws JSONException when "data" is missing or is not an object;
                // the catch then leaves both values at 0, as optInt does for missing keys.
                JSONObject dataJsonObject = trySeeJsonObject.getJSONObject("data");
                if (dataJsonObject != null) {
                    tip_type = dataJsonObject.optInt("tip_type");
                    vip_content_type = dataJsonObject.optInt("content_type");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
