/*
 * Reads the list of topics related to a segment from a JSON response, keeping only each topic's id
 * and name.
 */
package com.iqiyi.video.qyplayersdk.snapshot;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SegmentRelativeTopic
{
    public String topicId;
    public String topicName;

    /**
     * Returns null for empty input or a non-zero "code", and an empty list when the code is 0 but
     * "topicList" is missing. Throws JSONException on malformed JSON or on an array element that
     * is not an object.
     */
    public static List<SegmentRelativeTopic> parse(String jsonStr) throws JSONException {
        List<SegmentRelativeTopic> list = null;
        if (TextUtils.isEmpty(jsonStr))
            return list;

        JSONObject object = new JSONObject(jsonStr);
        int errCode = object.optInt("code");
        if (errCode == 0)
        {
            list = new ArrayList<>();
            JSONArray topicListArray = object.optJSONArray("topicList");
            if (topicListArray != null)
            {
                for (int i = 0; i < topicListArray.length(); i++)
                {
                    JSONObject ojb = topicListArray.getJSONObject(i);
                    SegmentRelativeTopic relativeTopic = new SegmentRelativeTopic();
                    relativeTopic.topicId = ojb.optString("topicQipuId");
                    relativeTopic.topicName = ojb.optString("topicName");

                    list.add(relativeTopic);
                }
            }
        }
        return list;
    }
}
