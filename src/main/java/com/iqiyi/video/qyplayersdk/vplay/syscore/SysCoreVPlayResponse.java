/*
 * Turns the server's play-address text into a pair of that raw text and a parsed VPlayResponse.
 * parse(String) does the work. If the top-level code is zero or negative, it fills album and video
 * builders from the "album" and "video" objects and attaches any trial window. It also passes the
 * whole object to DLController, then builds both infos. Malformed JSON or a positive code leaves
 * the response null inside the pair.
 */
package com.iqiyi.video.qyplayersdk.vplay.syscore;

import android.text.TextUtils;
import android.util.Pair;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;
import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.playernetwork.response.BaseResponseAdapter;
import org.teldetix.video.tools.PlayerTools;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;

class SysCoreVPlayResponse extends BaseResponseAdapter<Pair<String, VPlayResponse>> {
    private static final String TAG = "{SysCoreVPlayResponse}";

    @Override
    public Pair<String, VPlayResponse> convert(byte[] serverByteData, String userAgent) {
        return null;
    }

    @Override
    public Pair<String, VPlayResponse> parse(JSONObject jsonObject) {
        return null;
    }

    @Override
    public Pair<String, VPlayResponse> parse(String content) {
        // The raw content is kept next to the parsed result, so callers still get the text when
        // parsing gives null.
        VPlayResponse response = parseVPlayResponse(content);
        return new Pair<>(content, response);
    }

    @Override
    public boolean isSuccessData(Pair<String, VPlayResponse> pair) {
        return false;
    }

    /**
     * 解析播放信息
     *
     * @param data 解析数据
     * @return 播放信息对象
     */
    private VPlayResponse parseVPlayResponse(String data) {
        DebugLog.v("PLAY_SDK_V_PLAY", TAG, "begin to parse vplay response, thread=", Thread.currentThread().getName());
        VPlayResponse response = null;

        JSONObject dataObject;
        // Malformed JSON prints the stack trace and returns null without touching any builder.
        try {
            dataObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return response;
        }
        // optInt gives 0 when "code" is missing or not numeric, so a body without a code is
        // treated as a success.
        int code = dataObject.optInt("code");

        if (code <= 0) {
            PlayerAlbumInfo.Builder albumBuilder;
            PlayerVideoInfo.Builder videoBuilder;
            response = new VPlayResponse();

            albumBuilder = new PlayerAlbumInfo.Builder();
            videoBuilder = new PlayerVideoInfo.Builder();

            // get tvId from server
            videoBuilder.tvId(dataObject.optString("play_tvid"));
            // get albumId from server
            albumBuilder.albumId(dataObject.optString("play_aid"));

            // get live status info
            String liveStatus = dataObject.optString("live_status", "");

            // "notStart" maps to 0 and "living" to 1; anything else, including a missing
            // live_status (default ""), maps to 2.
            if ("notStart".equals(liveStatus)) {
                albumBuilder.playStatus(0);
            } else if ("living".equals(liveStatus)) {
                albumBuilder.playStatus(1);
            } else {
                albumBuilder.playStatus(2);
            }

            // album info
            JSONObject albumInfo = dataObject.optJSONObject("album");
            // Without an "album" object the album info carries only albumId and playStatus.
            if (albumInfo != null) {
                int pc = albumInfo.optInt("_pc");
                albumBuilder._pc(pc);

                int ctype = albumInfo.optInt("ctype", 0);
                albumBuilder.ctype(ctype);

                // Only the value 1 counts as true here and for "solo"; a missing or other value
                // gives false.
                boolean isBlk = albumInfo.optInt("_blk") == 1;
                albumBuilder.isBlk(isBlk);

                // cid is read here but applied later through cId, together with the source text.
                int cid = albumInfo.optInt("_cid");
                // total tvs
                int tvs = albumInfo.optInt("_tvs");
                albumBuilder.totalTvs(tvs);

                boolean isSolo = albumInfo.optInt("solo") == 1;
                albumBuilder.isSolo(isSolo);

                int pid = albumInfo.optInt("_pid");
                albumBuilder.pid(pid);

                // album info
                String qiyiYear = albumInfo.optString("qiyi_year");
                albumBuilder.year(albumInfo.optString("year")).qyYear(qiyiYear);
                albumBuilder.cnYear(albumInfo.optString("cn_year"));
                albumBuilder.desc(albumInfo.optString("desc")).duration(albumInfo.optString("_dn"));
                albumBuilder.tvType(albumInfo.optInt("_tvct"));
                albumBuilder.ps(albumInfo.optInt("p_s")).v2Img(albumInfo.optString("v2_img"));
                albumBuilder.title(albumInfo.optString("_t")).img(albumInfo.optString("_img"));
                albumBuilder.tvfcs(albumInfo.optString("tvfcs"));
                albumBuilder.tPc(albumInfo.optInt("t_pc"));
                albumBuilder.sourceText(albumInfo.optString("clm")).cId(cid);

                // danmu type
                int danmuType = albumInfo.optInt("danmu_ctrl", 0);
                albumBuilder.setDanmuType(danmuType);
            }

            JSONObject videoInfo = dataObject.optJSONObject("video");
            // Without a "video" object the video info carries only the tvId.
            if (videoInfo != null) {
                videoBuilder.duration(videoInfo.optString("_dn"));
                videoBuilder.startTime(videoInfo.optString("s_t"));
                videoBuilder.endTime(videoInfo.optString("e_t"));
                videoBuilder.title(videoInfo.optString("_n"));
                videoBuilder.order(videoInfo.optInt("_od"));
                videoBuilder.img(videoInfo.optString("_img"));
                videoBuilder.subtitle(videoInfo.optString("subtitle"));
                videoBuilder.description(videoInfo.optString("desc"));
                videoBuilder.webUrl(videoInfo.optString("web_url"));
                videoBuilder.isOpenDanmaku(videoInfo.optInt("bullet_hell"));
                videoBuilder.isShowDanmakuContent(videoInfo.optInt("bullet_content"));
                videoBuilder.isShowDanmakuSend(videoInfo.optInt("bullet_icon"));
                videoBuilder.isSupportDanmakuFake(videoInfo.optInt("bullet_fack"));
                videoBuilder.segment(videoInfo.optInt("cut_video"));
                videoBuilder.setShareH5Url(videoInfo.optString("h5_share_url"));

                // danmu type
                int danmuType = videoInfo.optInt("danmu_ctrl", 0);
                videoBuilder.setDanmuType(danmuType);

                // mp4 url
                JSONObject mp4Res = videoInfo.optJSONObject("mp4_res");
                if (mp4Res != null) {
                    // Each key of mp4_res names a rate, so the key list is passed along with the
                    // object.
                    videoBuilder.mp4Res(parseJsonForRes(mp4Res, mp4Res.names()));
                }

                // vip types
                JSONArray vipTypes = videoInfo.optJSONArray("vip_type");
                if (vipTypes != null) {
                    // Entries that are not numbers become 0 through optInt; the array keeps the
                    // JSON order and length.
                    int[] types = new int[vipTypes.length()];
                    for (int i = 0; i < vipTypes.length(); i++) {
                        types[i] = vipTypes.optInt(i);
                    }
                    videoBuilder.vipTypes(types);
                }
            }

            // a video the user may only try: its trial window, as the big core would report it
            JSONObject trial = dataObject.optJSONObject("trial_watching");
            if (trial != null) {
                // Missing type or time fields become 0, and the trial JSON text is kept whole
                // beside them.
                response.setTrialWatchingData(new TrialWatchingData(trial.optInt("type"),
                        trial.optInt("start_time"), trial.optInt("end_time"), trial.toString()));
            }

            // Runs on every accepted response, before the infos are built, and reads the
            // Wi-Fi-only setting from the player's global context.
            DLController.getInstance().updateKernelInfoFromServer(dataObject, false, PlayerTools.isOnlyWifiAllow(PlayerGlobalStatus.playerGlobalContext));

            // The builders are built only after all sections are read, so every field set above
            // ends up in the infos.
            response.setPlayerAlbumInfo(albumBuilder.build());
            response.setPlayerVideoInfo(videoBuilder.build());
        }
        return response;
    }

    /**
     * 解析播放rate数据
     *
     * @param json      总的json
     * @param filmArray 分辨率array
     * @return 所有分辨率信息
     */
    private List<PlayerRate> parseJsonForRes(JSONObject json, JSONArray filmArray) {
        // For mp4_res {"4":{"url":"a","vid":"v"}} the loop yields one PlayerRate(4) with url "a"
        // and vid "v"; each key is turned into an int with default 0.
        List<PlayerRate> rateList = new ArrayList<>();
        // names() returns null for an empty object, and the null check turns that into an empty
        // list.
        for (int i = 0; filmArray != null && i < filmArray.length(); i++) {
            String rate = filmArray.optString(i);
            if (!TextUtils.isEmpty(rate)) {
                JSONObject object = json.optJSONObject(rate);
                // Keys whose value is not a JSON object are skipped.
                if (object != null) {
                    int rateValue = StringUtils2.toInt(rate, 0);
                    PlayerRate p = new PlayerRate(rateValue);
                    String mp4Url = object.optString("url");
                    // When "url" is empty or missing, the m3u8_url is used instead.
                    if (TextUtils.isEmpty(mp4Url)) {
                        mp4Url = object.optString("m3u8_url");
                    }
                    String vid = object.optString("vid");
                    p.setMp4Url(mp4Url).setVid(vid);
                    rateList.add(p);
                }
            }
        }
        return rateList;
    }
}
