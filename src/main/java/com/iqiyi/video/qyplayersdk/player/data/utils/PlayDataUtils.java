/*
 * Static helpers that create PlayData and derive new PlayData from other player data. Each update
 * method copies the given PlayData into a new Builder, overrides a few fields from another source
 * (a play record RC, a VPlayResponse or a PlayerInfo) and returns the new object, or returns the
 * input unchanged when that source is null. constructVPlayParam goes the other way, building a
 * request parameter from PlayData. checkValidity rejects PlayData lacking any way to locate
 * content or carrying an unlisted bit rate, and generatePlayDataExceptionDescription formats
 * identifiers for error messages.
 */
package com.iqiyi.video.qyplayersdk.player.data.utils;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.IllegalPlayDataException;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;
import com.velreren.baselib.util.StringUtils2;

import org.teldetix.video.mode.PlayData;
import org.velreren.android.coreplayer.utils.TraceUtils;
import org.velreren.video.module.playrecord.exbean.RC;

public final class PlayDataUtils {

    private PlayDataUtils() {}

    /**
     * playData itself is not null-checked, so a non-null rc with a null playData fails at the
     * first getter.
     */
    public static PlayData updateRC2PlayData(PlayData playData, RC rc){
        if(rc != null) {
            PlayerStatistics  playerStatistics = null;
            PlayerStatistics  oldstatistics = playData.getPlayerStatistics();
            // Without existing statistics, playerStatistics stays null and that null is what goes
            // into the builder, not the old value.
            if(oldstatistics != null){
                playerStatistics = new PlayerStatistics.Builder().copyFrom(oldstatistics)
                                                     .categoryId(rc.channelId)
                                                     .build();
            }
            int ctype = playData.getCtype();
            // The record's ctype wins only when non-empty, converted with -1 given as the
            // fallback; otherwise the current ctype is kept.
            if(!TextUtils.isEmpty(rc.ctype)){
                ctype = StringUtils2.toInt((Object) rc.ctype, -1);
            }

            playData = new PlayData.Builder().copyFrom(playData)
                           .tvId(rc.tvId)
                           .ctype(ctype)
                           .playerStatistics(playerStatistics)
                           .playTime((int)(rc.videoPlayTime * 1000l))
                           .build();

        }
        return playData;
    }

    public static VPlayParam constructVPlayParam(PlayData data, String tName, IPassportAdapter IPassportAdapter){
        String h5Url = "";
        // Only address type 100 forwards the play address as h5Url; any other type sends "".
        if (data.getPlayAddressType() == 100) {
            h5Url = data.getPlayAddress();
        }

        VPlayParam param = new VPlayParam.Builder()
                .albumId(data.getAlbumId())
                .tvId(data.getTvId())
                .contentType(tName)
                .h5Url(h5Url)
                .needCommonParam(true)
                .passportAdapter(IPassportAdapter)
                .adId(data.getAdid())
                .build();
        return param;
    }

    public static PlayData updateVPlayRespone2PlayData(VPlayResponse data, PlayData playData){
        if(data != null){
            // The album and video info objects are dereferenced without checks, so a response
            // lacking either fails here.
            playData = new PlayData.Builder().copyFrom(playData)
                           .albumId(data.getPlayerAlbumInfo().getId())
                           .tvId(data.getPlayerVideoInfo().getId())
                           .ctype(data.getPlayerAlbumInfo().getCtype())
                           .build();
        }
        return playData;
    }

    public static PlayData updatePlayerInfo2PlayData(PlayerInfo playerInfo, PlayData playData){
        if(playerInfo != null){
            // Unlike the RC update, statistics are replaced outright by those of playerInfo.
            playData = new PlayData.Builder().copyFrom(playData)
                           .albumId(playerInfo.getAlbumInfo().getId())
                           .tvId(playerInfo.getVideoInfo().getId())
                           .ctype(playerInfo.getAlbumInfo().getCtype())
                           .playerStatistics(playerInfo.getStatistics())
                           .build();
        }
        return playData;
    }

    /**
     * 根据albumId, tvId, ctype创建初始的PlayData。
     */
    public static PlayData create(final String albumId, final String tvId, int ctype) {
        return new PlayData.Builder().albumId(albumId).tvId(tvId).ctype(ctype).build();
    }

    /**
     * Returns null for a null playerInfo; otherwise album and video info are read directly and
     * must be present.
     */
    public static PlayData convert(PlayerInfo playerInfo, int playTime){
        PlayData result = null;
        if(playerInfo == null) return result;

        //正常播放数据
        String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
        String tvId = PlayerInfoUtils.getTvId(playerInfo);

        PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();


        PlayData.Builder builder = new PlayData.Builder(albumId, tvId)
                                           .title(playerInfo.getAlbumInfo().getTitle())
                                           .ctype(playerInfo.getAlbumInfo().getCtype())
                                           .playerStatistics(playerInfo.getStatistics())
                                           .h5Url(playerInfo.getVideoInfo().getWebUrl())
                                           .playTime(playTime)
                                           .adId(playerInfo.getAdid())
                                           .plistId(playerInfo.getAlbumInfo().getPlistId());

        // Address, source and k_from fields are set only when extra info exists, leaving the
        // builder's defaults otherwise.
        if(extraInfo != null) {
            builder.playAddr(extraInfo.getPlayAddress())
                    .playAddressType(extraInfo.getPlayAddressType())
                    .k_from(extraInfo.getkFrom())
                    .playSource(extraInfo.getCupidSource());

        }

        result = builder.build();

        return result;
    }

    /**
     * 拼接tvid，albumid，h5url及来源信息
     */
    public static String generatePlayDataExceptionDescription(PlayData playData){
        if(playData == null){
            return "";
        }
        StringBuilder des = new StringBuilder(100);
        des.append("tvId = ")
                .append(playData.getTvId())
                .append(',')
                .append("albumId = ")
                .append(playData.getAlbumId())
                .append(',')
                .append("h5url = ")
                .append(playData.getPlayAddress());
        // With statistics, both from fields are appended; without them the fixed -1 values are
        // written instead.
        if(playData.getPlayerStatistics() != null){
            PlayerStatistics statistics = playData.getPlayerStatistics();
            des.append("fromType = ")
                    .append(statistics.getFromType())
                    .append(',')
                    .append("fromSubType = ")
                    .append(statistics.getFromSubType())
                    .append(',');

        }else{
            des.append("fromType = -1, fromSubType = -1");
        }
        return des.toString();
    }

    /**
     * 判断播放数据是否合法
     */
    public static PlayData checkValidity(PlayData playData) throws IllegalPlayDataException {
        TraceUtils.beginSection("PlayDataUtils.checkValidity");
        // Every exit path calls endSection first so the trace section opened above is always
        // closed, including before each throw.
        if(playData == null) {
            TraceUtils.endSection();
            throw new IllegalPlayDataException("playData == null.");
        }

        String albumId = playData.getAlbumId();
        String tvId = playData.getTvId();
        String playAddress = playData.getPlayAddr();

        // Rejected only when all three are missing; a tvId of "0" counts as missing, so albumId
        // "", tvId "0" and an empty address throw, but the same with a non-empty address passes.
        if(TextUtils.isEmpty(albumId)
                  &&(TextUtils.isEmpty(tvId) || TextUtils.equals("0", tvId))
                  && TextUtils.isEmpty(playAddress)){
            TraceUtils.endSection();
            throw new IllegalPlayDataException("albumId, tvId and playAddress is all empty.");
        }

        //仅允许已知的码率取值
        int bitRate = playData.getBitRate();
        // -1 and the listed values are accepted; any other bit rate throws.
        if(bitRate != -1
                   && bitRate != 128
                   && bitRate != 4
                   && bitRate != 8
                   && bitRate != 16
                   && bitRate != 512
                   && bitRate != 1024
                   && bitRate != 2048
                   && bitRate != 1
                   && bitRate != 32
                   && bitRate != 522
                   && bitRate != 532
                   && bitRate != 542
                   && bitRate != 2
                   && bitRate != 1034
                   && bitRate != 17
                   && bitRate != 552
                ){
            TraceUtils.endSection();
            throw new IllegalPlayDataException("bitrate is wrong, it should be one of PlayerRate.RATE_TS_180, RATE_TS_300,, RATE_TS_600, RATE_TS_11, RATE_TS_1080, RATE_TS_2K, RATE__TS_4K, RATE_MP4_200, RATE_MP4_400, RATE_MP4_600.");
        }
        TraceUtils.endSection();
        return playData;
    }

    public static PlayerStatistics getPlayerStatistics(PlayData.QYStatistics qyStatistics){
        PlayerStatistics playerStatistics = null;
        // A null input gives null; otherwise only fromType, fromSubType and the album extension
        // info are carried over.
        if(qyStatistics == null) return playerStatistics;

        playerStatistics = new PlayerStatistics.Builder().fromType(qyStatistics.fromType)
                                   .fromSubType(qyStatistics.fromSubType)
                                   .albumExtInfo(qyStatistics.mVVStatistics)
                                   .build();

        return playerStatistics;
    }
}
