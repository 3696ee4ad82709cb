/*
 * Parses v_play JSON text into a pair of the raw text and a VPlayResponse. parseVPlayResponse
 * returns null for malformed JSON, a positive code or an empty content type. Otherwise it fills
 * one album builder and one video builder. Characters '1', '2' and '3' in the content type each
 * turn on an independent section, and these sections can combine. When two sections set the same
 * field, the later one writes last. Both builders are built at the end even when no section
 * matched.
 */
package com.iqiyi.video.qyplayersdk.vplay.bigcore;

import android.text.TextUtils;
import android.util.Pair;

import com.iqiyi.video.qyplayersdk.model.InteractVideoInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.VideoHotInfo;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;
import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.teldetix.video.mode.PlayerDataSizeInfo;
import org.teldetix.video.mode.PlayerTopicInfo;
import org.teldetix.video.mode.PreviewImage;
import org.teldetix.video.mode.util.StarInfoUtils;
import org.teldetix.video.playernetwork.response.BaseResponseAdapter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

class BigCoreVPlayResponse extends BaseResponseAdapter<Pair<String, VPlayResponse>> {

    private static final String TAG = "{BigCoreVPlayResponse}";

    /**
     * Set once in the constructor. Its characters decide which JSON sections are read.
     */
    private String mContentType;

    BigCoreVPlayResponse(String contentType) {
        this.mContentType = contentType;
    }

    @Override
    public Pair<String, VPlayResponse> parse(String data) {
        // The raw text is returned alongside the parsed result, even when that result is null.
        VPlayResponse vPlayResponse = parseVPlayResponse(data);
        return new Pair<>(data, vPlayResponse);
    }

    @Override
    public Pair<String, VPlayResponse> parse(JSONObject data) {
        return null;
    }

    @Override
    public Pair<String, VPlayResponse> convert(byte[] bytes, String cookie) {
        return null;
    }

    @Override
    public boolean isSuccessData(Pair<String, VPlayResponse> pair) {
        return false;
    }

    /**
     * Reads the whole JSON body and returns either null or a response carrying the built album and
     * video info.
     */
    private VPlayResponse parseVPlayResponse(String data) {
        DebugLog.i("PLAY_SDK_V_PLAY", TAG, "; begin to parse vPlay resonpse, Thread=", Thread.currentThread().getName());
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // optInt yields 0 for a missing code, so only a positive code rejects the body; zero or
        // negative codes continue.
        int code = json.optInt("code");
        if (code > 0) {
            return null;
        }

        // Checked before any builder exists, because every section test below calls contains on
        // this string.
        if (TextUtils.isEmpty(mContentType)) {
            return null;
        }

        VPlayResponse response = new VPlayResponse();
        JSONObject error_info = json.optJSONObject("error_info");
        // error_info is optional. The version defaults to -1 and the detail to "" when their keys
        // are absent.
        if (error_info != null) {
            long errorMsgVerson = error_info.optLong("errmsg_v", -1);
            String errorMsgUrl = error_info.optString("detail");
            VPlayResponse.ErrorMsgInfo errorMsgInfo = new VPlayResponse.ErrorMsgInfo();
            errorMsgInfo.errorMsgVerson = errorMsgVerson;
            errorMsgInfo.errorMsgUrl = errorMsgUrl;
            response.setErrorMsgInfo(errorMsgInfo);
        }

        PlayerAlbumInfo.Builder albumInfoBuilder = new PlayerAlbumInfo.Builder();
        PlayerVideoInfo.Builder videoInfoBuilder = new PlayerVideoInfo.Builder();

        // Read before the sections because section '1' stores them and section '3' uses them to
        // key the preview image. Missing keys give "".
        String albumId = json.optString("play_aid");
        String tvId = json.optString("play_tvid");
        DebugLog.d("PLAY_SDK_V_PLAY", TAG, " parseVPlayResponse albumId : ",albumId, "; tvId : " ,tvId);
        // contains is used, so "13" sets the ids and reads the full details but skips the
        // live-status block.
        if (mContentType.contains("1")) {
            videoInfoBuilder.tvId(tvId);
            albumInfoBuilder.albumId(albumId);
        }

        if (mContentType.contains("2")) {
            JSONObject album = json.optJSONObject("album");
            if(album != null) {
                // logo_position defaults to 1. Section '3' sets it again from the same album key,
                // so the value does not change.
                albumInfoBuilder._pc(album.optInt("_pc", 0))
                        .ctype(album.optInt("ctype", 0))
                        .waterMarkPosition(album.optInt("logo_position", 1));
            }
            String liveStatus = json.optString("live_status", "");
            // "notStart" maps to 0 and "living" to 1. Anything else, including a missing key, maps
            // to 2.
            if ("notStart".equals(liveStatus)) {
                albumInfoBuilder.playStatus(0);
            } else if ("living".equals(liveStatus)) {
                albumInfoBuilder.playStatus(1);
            } else {
                albumInfoBuilder.playStatus(2);
            }
            albumInfoBuilder.liveSubState(json.optString("live_sub_state"));

            JSONObject videoJson = json.optJSONObject("video");
            if (videoJson != null) {
                // cut_video is also read into segment by section '3', from the same key.
                videoInfoBuilder.liveType(videoJson.optString("provider"))
                        .segment(videoJson.optInt("cut_video"));
                JSONObject res_info = videoJson.optJSONObject("res_info");
                // Each key is a rate type parsed to int, with non-numeric keys becoming 0. For
                // example, {"4":{"len":1000}} gives rate 4, length 1000, and dolby and audio
                // lengths of 0. Entries whose value is not an object are skipped.
                if (res_info != null && res_info.keys() != null) {
                    ArrayList<PlayerDataSizeInfo> playerDataSizes = new ArrayList<>();

                    Iterator<String> itor = res_info.keys();
                    while (itor.hasNext()) {
                        String rateType = itor.next();
                        JSONObject data_size_info = res_info.optJSONObject(rateType);
                        if(data_size_info != null) {
                            PlayerDataSizeInfo playerDataSizeInfo = new PlayerDataSizeInfo();
                            playerDataSizeInfo.rateType(StringUtils2.toInt(rateType, 0))
                                    .length(data_size_info.optLong("len"))
                                    .dolbyLength(data_size_info.optLong("dolby_len"))
                                    .audioLength(data_size_info.optLong("audio_aac_len"));
                            playerDataSizes.add(playerDataSizeInfo);
                            DebugLog.i("PLAY_SDK_V_PLAY", TAG, " vplay back video size info = ", data_size_info,
                                    " ; rateType = " , rateType);
                        }
                    }

                    videoInfoBuilder.playDataSizeInfos(playerDataSizes);
                }

                JSONArray topicInfos = videoJson.optJSONArray("topic_info");
                // An empty array leaves the topic list unset. An element that fails to load is
                // logged and skipped, and the others are still added.
                if(topicInfos != null && topicInfos.length() > 0){
                    ArrayList<PlayerTopicInfo> infos = new ArrayList<>();
                    for (int i = 0; i < topicInfos.length(); i++) {
                        try {
                            JSONObject topicInfo = (JSONObject) topicInfos.get(i);
                            PlayerTopicInfo info = new PlayerTopicInfo();
                            info.setEventId(topicInfo.optString("eventId"));
                            info.setEventType(topicInfo.optString("eventType"));
                            info.setTopicName(topicInfo.optString("topicName"));
                            info.setStartTime(topicInfo.optLong("startTime", 0L));
                            info.setEndTime(topicInfo.optLong("endTime", 0L));
                            infos.add(info);
                        } catch (JSONException e) {
                            DebugLog.e("{BigCoreVPlayResponse}topic_info", e.getMessage());
                        }
                    }
                    videoInfoBuilder.playerTopicInfos(infos);
                }

                // Missing keys give a capture limit of -1, an audio mode of 0 and an availability
                // of 0.
                videoInfoBuilder.videoCaptureLimitState(videoJson.optInt("cut_limit_status", -1));
                // optString gives "" for a missing range, and parseCaptureTimeList returns early
                // on that.
                parseCaptureTimeList(videoJson.optString("cut_allow_time_range"), videoInfoBuilder);
                videoInfoBuilder.setAudioMode(videoJson.optInt("audio_mode", 0));
                videoInfoBuilder.videoAvailable(videoJson.optInt("available_status", 0));
            }
        }
        if (mContentType.contains("3")) {
            JSONObject album = json.optJSONObject("album");
            if (album != null) {
                // _blk and solo count as true only when they equal 1. full_mark is true when
                // missing, because it defaults to 1. available_status defaults to 1 and
                // co_album_id to "0".
                albumInfoBuilder.isBlk(album.optInt("_blk") == 1)
                        .totalTvs(album.optInt("_tvs"))
                        .isSolo(album.optInt("solo") == 1)
                        .pid(album.optInt("_pid"))
                        .year(album.optString("year"))
                        .qyYear(album.optString("qiyi_year"))
                        .cnYear(album.optString("cn_year"))
                        .desc(album.optString("desc"))
                        .duration(album.optString("_dn"))
                        .tvType(album.optInt("_tvct"))
                        .availableStatus(album.optInt("available_status", 1))
                        .ps(album.optInt("p_s"))
                        .v2Img(album.optString("v2_img"))
                        .title(album.optString("_t"))
                        .img(album.optString("_img"))
                        .tvfcs(album.optString("tvfcs"))
                        .tPc(album.optInt("t_pc"))
                        .sourceText(album.optString("clm", ""))
                        .cId(album.optInt("_cid"))
                        .shortTitle(album.optString("sht_t"))
                        .waterMarkPosition(album.optInt("logo_position", 1))
                        .flowBgImg(album.optString("flow_bg_img"))
                        .upderid(album.optString("upderid"))
                        .gift(album.optInt("is_gift"))
                        .setDanmuType(album.optInt("danmu_ctrl", 0))
                        .tag(album.optString("tag"))
                        .fullMark(album.optInt("full_mark", 1) == 1)
                        .desktopImg(album.optString("desktop_img"))
                        .language(album.optInt("language"))
                        .coAlbumId(album.optString("co_album_id", "0"));
            }

            JSONObject videoJson = json.optJSONObject("video");
            if (videoJson != null) {
                // Missing keys fall back to "" for strings and 0 for ints. The only exception is
                // danmu_ctrl, which has an explicit 0 default.
                videoInfoBuilder.duration(videoJson.optString("_dn"))
                        .videoCtype(videoJson.optInt("video_ctype"))
                        .sourceId(videoJson.optString("source_id"))
                        .startTime(videoJson.optString("s_t"))
                        .endTime(videoJson.optString("e_t"))
                        .title(videoJson.optString("_n"))
                        .order(videoJson.optInt("_od"))
                        .img(videoJson.optString("_img"))
                        .subtitle(videoJson.optString("subtitle"))
                        .description(videoJson.optString("desc"))
                        .webUrl(videoJson.optString("web_url"))
                        .isOpenDanmaku(videoJson.optInt("bullet_hell"))
                        .isShowDanmakuContent(videoJson.optInt("bullet_content"))
                        .isShowDanmakuSend(videoJson.optInt("bullet_icon"))
                        .isSupportDanmakuFake(videoJson.optInt("bullet_fack"))
                        .anchorName(videoJson.optString("nick_name"))
                        .segment(videoJson.optInt("cut_video"))
                        .setShareH5Url(videoJson.optString("h5_share_url"))
                        .setDanmuType(videoJson.optInt("danmu_ctrl", 0))
                        .playMode(videoJson.optInt("play_mode"))
                        .contentType(videoJson.optInt("content_type"))
                        .episodeType(videoJson.optInt("episode_type"))
                        .setShareWxImage(videoJson.optString("share_wx_img"));

                JSONArray viptype_arr = videoJson.optJSONArray("vip_type");
                if (viptype_arr != null) {
                    // Entries are copied in order, and a non-numeric entry becomes 0.
                    int[] vipTypes = new int[viptype_arr.length()];
                    for (int i = 0; i < viptype_arr.length(); i++) {
                        vipTypes[i] = viptype_arr.optInt(i);
                    }
                    videoInfoBuilder.vipTypes(vipTypes);
                }

                JSONObject pre_img = videoJson.optJSONObject("pre_img");
                if (pre_img != null) {
                    // The key joins the top-level ids, for example "100_200". When both ids are
                    // missing the key is "_".
                    PreviewImage previewImage = PreviewImage.parse(albumId + "_" + tvId, pre_img);
                    String duration = videoJson.optString("_dn");
                    // _dn is parsed to an int, with 0 when it is not numeric. The index size is
                    // set up only when the duration is non-empty.
                    if (!TextUtils.isEmpty(duration)) {
                        previewImage.duration(StringUtils2.parseInt(duration, 0));
                        previewImage.initIndexSize();
                    }
                    videoInfoBuilder.previewImage(previewImage);
                }

                JSONObject taInfo = videoJson.optJSONObject("ta");
                if (taInfo != null) {
                    // The star map is built from the text of the ta object, with null passed as
                    // the existing map.
                    videoInfoBuilder.starInfoMap(StarInfoUtils.updateStarInfoMap(null, taInfo.toString()));
                }

                JSONObject video_hot = videoJson.optJSONObject("video_hot");
                if (video_hot != null) {
                    VideoHotInfo videoHotInfo = new VideoHotInfo();
                    // The hot curve is on only when hot_switch is 1. Each point's start_point is
                    // kept in order, and a missing points array leaves an empty list.
                    boolean isHot = video_hot.optInt("hot_switch") == 1;
                    String hotCdnUrl = video_hot.optString("cdn_url");
                    videoHotInfo.setEnableHotCurve(isHot).setHotCdnUrl(hotCdnUrl);
                    JSONArray points = video_hot.optJSONArray("points");
                    List<Integer> pointList = new ArrayList<>();
                    if (points != null) {
                        int len = points.length();
                        for (int i = 0; i < len; i++) {
                            pointList.add(points.optJSONObject(i).optInt("start_point"));
                        }
                    }
                    videoHotInfo.setPoints(pointList);
                    videoInfoBuilder.videoHotInfo(videoHotInfo);
                }

                JSONObject operationVideoInfo = videoJson.optJSONObject("operationVideoInfo");
                if (operationVideoInfo != null) {
                    InteractVideoInfo interactVideoInfo = new InteractVideoInfo();
                    interactVideoInfo.setInteraction_script_url(operationVideoInfo.optString("interactionScriptUrl"));
                    // interactionType defaults to -1. Interaction is enabled only when
                    // enabledInteraction is 1.
                    interactVideoInfo.setInteraction_type(operationVideoInfo.optInt("interactionType", -1));
                    boolean isInteract = operationVideoInfo.optInt("enabledInteraction", 0) == 1;
                    interactVideoInfo.setIs_enabled_interaction(isInteract);
                    videoInfoBuilder.interactVideoInfo(interactVideoInfo);
                }
            }
            // feed_id and adid are read only when the content type contains '3'.
            response.setFeedId(json.optString("feed_id", ""));
            response.setAdid(json.optInt("adid", 0));
        }

        // The builders are built unconditionally, so a response whose sections all matched nothing
        // still carries builder-default album and video info.
        PlayerAlbumInfo albumInfo = albumInfoBuilder.build();
        PlayerVideoInfo videoInfo = videoInfoBuilder.build();
        response.setPlayerAlbumInfo(albumInfo);
        response.setPlayerVideoInfo(videoInfo);
        return response;
    }

    /**
     * 解析允许截取视频的时间段列表并设置到Builder
     *
     * @param captureTimeRange 格式：180000-360000,560000-780000
     */
    private void parseCaptureTimeList(String captureTimeRange, PlayerVideoInfo.Builder builder) {
        // A null or empty range, or a null builder, returns without touching the capture list.
        if (StringUtils2.isEmpty(captureTimeRange)) {
            return;
        }
        if (builder == null) {
            return;
        }
        // For "180000-360000,560000-780000", the comma split gives two ranges. Each range is split
        // on '-', and its two ends become the pairs (180000, 360000) and (560000, 780000).
        String[] captureTimeString = captureTimeRange.split(",");
        ArrayList<Pair> captureTimeList = new ArrayList<>();
        for (int i = 0; !StringUtils2.isNullOrEmpty(captureTimeString) && i < captureTimeString.length; i++) {
            String[] time = captureTimeString[i].split("-");
            Integer startTime = Integer.valueOf(time[0]);
            Integer endTime = Integer.valueOf(time[1]);
            Pair<Integer, Integer> temp = new Pair<>(startTime, endTime);
            captureTimeList.add(temp);
        }

        // The list is stored only after every range has been parsed.
        builder.captureVideoTimeList(captureTimeList);
    }
}
