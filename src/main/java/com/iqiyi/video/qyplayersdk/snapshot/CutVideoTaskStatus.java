/*
 * Holds the status of a server-side video cut task, read from its JSON reply: the overall state,
 * task and source ids, cover and share links, and the file id, path and share links for each of
 * the gif, mp4 and jpg outputs. parse builds a fresh instance and update refills an existing one,
 * so a single instance can track repeated status queries.
 */
package com.iqiyi.video.qyplayersdk.snapshot;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CutVideoTaskStatus {
    /**
     * -2 is not one of the server states; it stays only on an instance whose update never read
     * valid JSON.
     */
    public int state = -2;             // 任务状态，0:等待中;1:执行中;2:截取成功;-1:失败

    public String task_id;             // 任务id
    public String source_qipu_id;      // 源视频qipuId
    public String cover_image;         // 封面图http地址
    public String h5_share_url;        // 分享地址

    public String gif_file_id;      // gif结果文件id
    public String gif_file_path;       // gif结果文件保存路径
    public String gif_file_share_url;  // gif文件分享地址
    public String gif_file_httpInnerUrl;  // gif文件内部分享地址

    public String mp4_file_id;      // mp4结果文件id
    public String mp4_file_path;       // mp4结果文件保存路径
    public String mp4_file_share_url;  // mp4文件分享地址
    public String mp4_file_httpInnerUrl;  // mp4文件内部分享地址

    public String jpg_file_id;      // jpg结果文件id
    public String jpg_file_path;       // jpg结果文件保存路径
    public String jpg_file_share_url;  // jpg文件分享地址
    public String jpg_file_httpInnerUrl;  // jpg文件内部分享地址

    public CutVideoTaskStatus() {

    }

    public static CutVideoTaskStatus parse(String data) {
        CutVideoTaskStatus status = new CutVideoTaskStatus();
        status.update(data);
        return status;
    }

    public void update(String data) {
        // Null or empty input, or text that is not valid JSON, leaves every field as it was,
        // because the JSONObject constructor throws before any assignment.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                // optInt gives 0 when state is missing, so such a reply reads as waiting;
                // optString likewise gives an empty string for missing keys.
                state = object.optInt("state");
                task_id = object.optString("task_id");
                source_qipu_id = object.optString("source_qipu_id");
                cover_image = object.optString("cover_image");
                h5_share_url = object.optString("h5_share_url");

                JSONObject gif = object.optJSONObject("gif");
                JSONObject mp4 = object.optJSONObject("mp4");
                JSONObject jpg = object.optJSONObject("jpg");
                // A format section absent from the reply keeps the values set by an earlier update
                // instead of clearing them.
                if (gif != null) {
                    gif_file_id = gif.optString("file_id");
                    gif_file_path = gif.optString("file_path");
                    gif_file_share_url = gif.optString("share_url");
                    gif_file_httpInnerUrl = gif.optString("httpInnerUrl");
                }
                if (mp4 != null) {
                    mp4_file_id = mp4.optString("file_id");
                    mp4_file_path = mp4.optString("file_path");
                    mp4_file_share_url = mp4.optString("share_url");
                    mp4_file_httpInnerUrl = mp4.optString("httpInnerUrl");
                }
                if (jpg != null) {
                    jpg_file_id = jpg.optString("file_id");
                    jpg_file_path = jpg.optString("file_path");
                    jpg_file_share_url = jpg.optString("share_url");
                    jpg_file_httpInnerUrl = jpg.optString("httpInnerUrl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
