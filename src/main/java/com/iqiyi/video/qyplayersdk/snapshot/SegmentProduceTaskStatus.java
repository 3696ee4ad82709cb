/*
 * Holds the status of a segment production task read from a JSON string, with the watermarked mp4
 * file details kept as flat public fields. parse builds a fresh instance, and update can be called
 * again to refresh an existing one.
 */
package com.iqiyi.video.qyplayersdk.snapshot;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SegmentProduceTaskStatus
{
    public int code;
    /**
     * Remains -2 only when update never parses a JSON object. Once any object is parsed, a missing
     * "state" key gives 0.
     */
    public int state = -2;
    public String mp4_file_id;
    public String mp4_file_path;
    public String qipu_id;
    public String mp4_file_share_url;
    public String mp4_file_httpInnerUrl;

    public static SegmentProduceTaskStatus parse(String jsonStr)
    {
        SegmentProduceTaskStatus segmentProduceTaskStatus = new SegmentProduceTaskStatus();
        segmentProduceTaskStatus.update(jsonStr);
        return segmentProduceTaskStatus;
    }

    public void update(String jsonStr)
    {
        // Empty input or malformed JSON leaves every field unchanged.
        if (TextUtils.isEmpty(jsonStr))
            return;

        try
        {
            JSONObject jsonObject = new JSONObject(jsonStr);
            code = jsonObject.optInt("code");
            qipu_id = jsonObject.optString("qipu_id");
            state = jsonObject.optInt("state");

            // The mp4 fields are overwritten only when "watermark_mp4" is present, so values from
            // an earlier update survive a response without it. Missing keys inside it become empty
            // strings.
            JSONObject mp4FileObject = jsonObject.optJSONObject("watermark_mp4");
            if (mp4FileObject != null)
            {
                mp4_file_id = mp4FileObject.optString("file_id");
                mp4_file_path = mp4FileObject.optString("file_path");
                mp4_file_share_url = mp4FileObject.optString("share_url");
                mp4_file_httpInnerUrl = mp4FileObject.optString("httpInnerUrl");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
