/*
 * Builds the QYPlayerMovie that a player core receives, such as the one QYSystemCore.setVideoPath
 * takes, from a PlayData plus an optional PlayerInfo and QYPlayerControlConfig. bulidPlayerMovie
 * first gets a play type from getPlayType, which reads the address and address type in
 * PlayerInfo's extra info. It uses that type and the online flag to choose the tvid source and key
 * type, then copies the address, stream and audio settings, a merged VRS parameter string and an
 * extend-info JSON onto the builder. buildPlayerMovieForPumaClipPlayer builds a fixed online movie
 * that takes only the tvid from PlayerInfo, and the class keeps no state.
 */
package com.iqiyi.video.qyplayersdk.core.data.utils;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.SigtUtils;

import org.teldetix.video.mode.PlayData;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.coreplayer.utils.TraceUtils;

/**
 * QYPlayerMovie工具类
 */
public class QYPlayerMovieUtils {

    private static final String TAG = "QYPlayerMovieUtils";

    private QYPlayerMovieUtils() {
    }

    /**
     * 封装QYPlayerMovie
     *
     * @param sgti        播放标识，为空时自动生成
     * @param playerId    playerID
     * @param playData    播放数据
     * @param playerInfo  播放信息
     * @param param       请求参数
     * @param controlInfo 播放器配置
     * @return 封装好的QYPlayerMovie
     */
    public static QYPlayerMovie bulidPlayerMovie(String sgti, int playerId, PlayData playData, PlayerInfo playerInfo,
                                                 String param, QYPlayerControlConfig controlInfo) {
        // The section is closed only after the extend-info JSON is handled, so the trace covers
        // the whole build.
        TraceUtils.beginSection("QYPlayerMovieUtils.bulidPlayerMovie");
        QYPlayerMovie.Builder builder = new QYPlayerMovie.Builder(playerId);

        boolean isOnline = PlayerInfoUtils.isOnlineVideo(playerInfo);
        // playData is dereferenced on every path below, so it must be non-null; only playerInfo
        // and controlInfo may be null.
        int type = getPlayType(playerInfo);
        if (playerInfo != null) {
            String tvId = PlayerInfoUtils.getTvId(playerInfo);
            // Type 5 (empty extra-info address and ctype 3) takes the tvid from PlayerInfo with
            // key type 2; every other case takes playData's tvid with key type 1.
            if (type == 5) {
                builder.setKeyType(2);
                builder.setTvid(tvId);
            } else {
                builder.setTvid(playData.getTvId());
                builder.setKeyType(1);
            }
        } else {
            builder.setTvid(playData.getTvId());
            builder.setKeyType(1);
        }

        // An offline video replaces whichever key type was chosen above with 8, but the tvid
        // choice stays.
        if (!isOnline) {
            builder.setKeyType(8);
        }
        // Address type 100 sends an empty address instead of playData's play address.
        if (playData.getPlayAddressType() == 100) {
            builder.setAddr("");
        } else {
            builder.setAddr(playData.getPlayAddress());
        }

        // A null or empty sgti is replaced by a freshly generated one, and auto-skip is false when
        // there is no controlInfo.
        builder.setIsVideoOffline(!isOnline)
                .setType(type)
                .hdrType(playData.getHdrType())
                .setStartime(playData.getPlayTime())
                .setBitStream(playData.getBitRate())
                .setSigt(TextUtils.isEmpty(sgti) ? SigtUtils.initSgti() : sgti)
                .setAudioType(playData.getAudioType())
                .audioChannelType(playData.getAudioChannelType())
                .audioLang(playData.getAudioLang())
                .autoSkipTitleAndTrailer(controlInfo != null ? controlInfo.isAutoSkipTitleAndTrailer() : false);

        String statisticsParam = "";
        if (playData.getPlayerStatistics() != null) {
            // For example, fromType 2 and fromSubType 7 give "from_type=2&from_sub_type=7".
            statisticsParam = "from_type=" + playData.getPlayerStatistics().getFromType() + "&from_sub_type=" + playData.getPlayerStatistics().getFromSubType();
        }
        // Merging: param "a=1" with that suffix gives "a=1&from_type=2&from_sub_type=7"; an empty
        // param sends the suffix alone, which may itself be empty.
        if (!TextUtils.isEmpty(param)) {
            if (!TextUtils.isEmpty(statisticsParam)) {
                param = param + "&" + statisticsParam;
            }
            builder.setVrsParam(param);
        } else {
            builder.setVrsParam(statisticsParam);
        }
        String kfrom = playData.getK_from();

        // kfrom is set only when non-empty, so the builder keeps its own value otherwise.
        if (!TextUtils.isEmpty(kfrom)) {
            builder.setKfrom(kfrom);
        }

        String extendInfo = playData.getExtend_info();
        // If extendInfo is not valid JSON, the constructor throws, object stays null and no extend
        // info is set at all; without controlInfo the raw string is passed unchanged.
        if(controlInfo != null) {
            JSONObject object = null;
            try {
                if(TextUtils.isEmpty(extendInfo)) {
                    object = new JSONObject();
                } else {
                    object = new JSONObject(extendInfo);
                }
                //只播放音频
                object.put("only_play_audio", controlInfo.getOnlyPlayAudio());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(object != null) {
                extendInfo = object.toString();
                builder.setExtendInfo(extendInfo);
            }
        } else {
            builder.setExtendInfo(playData.getExtend_info());
        }

        TraceUtils.endSection();
        return builder.build();
    }

    /**
     * Returns null for a null PlayerInfo; otherwise it fixes player id 0, online, key type 1, type
     * 1, bit stream 128 and a new sigt.
     */
    public static QYPlayerMovie buildPlayerMovieForPumaClipPlayer(PlayerInfo playInfo) {
        if (playInfo == null) return null;
        QYPlayerMovie.Builder builder = new QYPlayerMovie.Builder(0);
        builder.setKeyType(1)
                .setIsVideoOffline(false)
                .setTvid(PlayerInfoUtils.getTvId(playInfo))
                .setType(1)
                .setBitStream(128)
                .setSigt(SigtUtils.initSgti());
        return builder.build();
    }

    /**
     * Defaults to 1; an empty address gives 5 only for ctype 3; a set address uses its positive
     * type as-is, while 100, zero or negative keep 1, so type 4 gives 4 and type 100 gives 1.
     */
    private static int getPlayType(PlayerInfo playerInfo) {
        String playAddress = "";
        int playAddressType = 0;
        if (playerInfo != null && playerInfo.getExtraInfo() != null) {
            PlayerExtraInfo playerExtraInfo = playerInfo.getExtraInfo();
            playAddress = playerExtraInfo.getPlayAddress();
            playAddressType = playerExtraInfo.getPlayAddressType();
        }

        int type = 1;
        if (TextUtils.isEmpty(playAddress)) {
            if (PlayerInfoUtils.getCtype(playerInfo) == 3) {
                type = 5;
            }
        } else if (playAddressType != 100) {
            if (playAddressType <= 0) {
                type = 1;
            } else {
                type = playAddressType;
            }
        }

        return type;
    }

}
