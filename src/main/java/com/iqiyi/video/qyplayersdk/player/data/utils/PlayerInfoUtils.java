/*
 * Builds PlayerInfo snapshots from a play request (PlayData) and a server response
 * (VPlayResponse), then reads and classifies those snapshots without throwing on missing parts.
 * createFrom uses only the request. merge starts from the response and layers request fields on
 * top, and can attach bit-rate info. updateIfNonNull copies an existing snapshot and swaps in its
 * album or video part. The getters fall back to "", -1, 0, false or null when a link is missing,
 * and the classifiers look at the play address and its numeric type in the extra info; the only
 * shared state is the two default objects.
 */
package com.iqiyi.video.qyplayersdk.player.data.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.core.data.QYPlayerInfoTools;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.core.data.utils.QYPlayerMovieUtils;
import com.iqiyi.video.qyplayersdk.model.InteractVideoInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.VideoHotInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.velreren.baselib.util.StringUtils2;

import java.util.Collections;
import java.util.List;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerDataSizeInfo;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.util.NetworkUtils;

public final class PlayerInfoUtils {
    /**
     * Shared by createFrom and merge whenever their input is null, so every such PlayerInfo refers
     * to this same album instance; DEFAULT_VIDEOINFO below is shared the same way.
     */
    public final static PlayerAlbumInfo DEFAULT_ALBUMINFO = new PlayerAlbumInfo.Builder().build();
    public final static PlayerVideoInfo DEFAULT_VIDEOINFO = new PlayerVideoInfo.Builder().build();

    /**
     * Private constructor: the class only offers static helpers and is never instantiated.
     */
    private PlayerInfoUtils() {}

    /**
     * Construct PlayerInfo from PlayData
     *
     * @param playData : could be null, return PlayerInfo with default object.
     * @return constructed PlayerInfo
     */
    public static PlayerInfo createFrom(PlayData playData) {
        PlayerInfo.Builder infoBuilder = new PlayerInfo.Builder();
        PlayerInfo info;
        // A null request yields only the default album and video parts, with no extra info and no
        // statistics attached.
        if (playData == null) {
            infoBuilder.albumInfo(DEFAULT_ALBUMINFO).videoInfo(DEFAULT_VIDEOINFO);
            info = infoBuilder.build();
        } else {
            // The logo flag maps 1 to a watermark. cpt_r maps 1 to exclusive play and 3 to
            // isQiyiPro, so any other cpt_r value leaves both flags false.
            PlayerAlbumInfo albumInfo = new PlayerAlbumInfo.Builder()
                    .albumId(playData.getAlbumId())
                    .cId(playData.getCid())
                    .ctype(playData.getCtype())
                    .isShowWaterMark(playData.getLogo() == 1)
                    .logoHiddenList(playData.getLogoHiddenList())
                    .isExclusivePlay(playData.getCpt_r() == 1)
                    .isQiyiPro(playData.getCpt_r() == 3)
                    .plistId(playData.getPlist_id())
                    .build();

            PlayerVideoInfo videoInfo = new PlayerVideoInfo.Builder()
                    .title(playData.getTitle())
                    .tvId(playData.getTvId())
                    .webUrl(playData.getH5Url())
                    .build();

            PlayerExtraInfo extraInfo = new PlayerExtraInfo.Builder()
                    .playAddress(playData.getPlayAddress())
                    .playAddressType(playData.getPlayAddressType())
                    .cupidSource(playData.getCupidSource())
                    .saveRc(playData.isSaveRc())
                    .businessType(playData.getBusinessType())
                    .saveRcTime(playData.getSaveRcTime())
                    .isNeedUploadVV(playData.isUploadVV())
                    .kFrom(playData.getK_from())
                    .build();

            infoBuilder.albumInfo(albumInfo)
                    .videoInfo(videoInfo)
                    .extraInfo(extraInfo)
                    .playerStatistics(playData.getPlayerStatistics())
                    .build();

            info = infoBuilder.build();
        }

        return info;
    }

    /**
     * Build PlayerInfo from VPlayResponse and PlayData.
     *
     * @param response VPlayResponse, could be null
     * @param playData play request data, could be null
     * @return merged PlayerInfo
     */
    public static PlayerInfo merge(VPlayResponse response, PlayData playData) {
        // Passes no rate, so the merged result never carries BitRateInfo.
        return merge(response, playData, null);
    }


    public static PlayerInfo merge(VPlayResponse response, PlayData playData, PlayerRate mPlayerRate) {
        // The response supplies video info, feed id, ad id and the base album info. The request
        // supplies the plist id, statistics and extra info, and can override the album's watermark
        // and exclusivity flags.
        PlayerInfo.Builder infoBuilder = new PlayerInfo.Builder();

        // Stays null when the response is null, which keeps the bit-rate step at the end from
        // running.
        List mp4Res = null;

        if (response == null) {
            infoBuilder
                    .albumInfo(DEFAULT_ALBUMINFO)
                    .videoInfo(DEFAULT_VIDEOINFO);
        } else {
            infoBuilder
                    .videoInfo(response.getPlayerVideoInfo())
                    .feedId(response.getFeedId())
                    .adid(response.getAdid());

            // This is the list later sorted for BitRateInfo; it is read from the response's video
            // info as returned.
            mp4Res = response.getPlayerVideoInfo().getMp4Res();

            // Copies the response album first, then replaces its plist id with the request's, or
            // with "" when there is no request.
            PlayerAlbumInfo.Builder builder = new PlayerAlbumInfo.Builder()
                    .from(response.getPlayerAlbumInfo())
                    .plistId(playData != null ? playData.getPlist_id() : "");

            String playAddress = playData != null ? playData.getPlayAddress() : "";
            int playAddressType = playData != null ? playData.getPlayAddressType() : 0;

            // The override runs only for a non-empty play address with type 6 or 7, the same types
            // isDownLoadVideo checks. For example, type 6 with logo 1 forces the watermark on,
            // whatever the response album said.
            if (!TextUtils.isEmpty(playAddress) && playData != null) {
                if (playAddressType == 6 || playAddressType == 7) {
                    builder.isShowWaterMark(playData.getLogo() == 1);
                    builder.logoHiddenList(playData.getLogoHiddenList());
                    builder.isExclusivePlay(playData.getCpt_r() == 1);
                    builder.isQiyiPro(playData.getCpt_r() == 3);
                }
            }
            infoBuilder.albumInfo(builder.build());
        }

        // Extra info and statistics depend only on the request, so a null response with a non-null
        // request still gets them on top of the default album and video.
        if (playData != null) {
            infoBuilder.playerStatistics(playData.getPlayerStatistics());
            PlayerExtraInfo.Builder extraInfoBuilder = new PlayerExtraInfo.Builder();
            extraInfoBuilder
                    .playAddress(playData.getPlayAddress())
                    .playAddressType(playData.getPlayAddressType())
                    .cupidSource(playData.getCupidSource())
                    .saveRc(playData.isSaveRc())
                    .businessType(playData.getBusinessType())
                    .saveRcTime(playData.getSaveRcTime())
                    .isNeedUploadVV(playData.isUploadVV())
                    .kFrom(playData.getK_from());

            infoBuilder.extraInfo(extraInfoBuilder.build());
        }
        // Collections.sort reorders the list in place, so the response's own mp4 list also ends up
        // sorted. Its elements must be mutually comparable.
        if (mPlayerRate != null && mp4Res != null) {
            Collections.sort(mp4Res);
            infoBuilder.bitRateInfo(new BitRateInfo(mPlayerRate, mp4Res));
        }
        return infoBuilder.build();
    }

    /**
     * Update non-null fields in PlayerInfo
     */
    public static PlayerInfo updateIfNonNull(PlayerInfo info, PlayerAlbumInfo albumInfo, PlayerVideoInfo videoInfo) {
        // Returns null when info is null. A null album or video argument keeps the copied part
        // unchanged.
        PlayerInfo newInfo = null;
        if (info != null) {
            PlayerInfo.Builder infoBuilder = new PlayerInfo.Builder().copyFrom(info);
            if (albumInfo != null) {
                infoBuilder.albumInfo(albumInfo);
            }
            if (videoInfo != null) {
                infoBuilder.videoInfo(videoInfo);
            }
            newInfo = infoBuilder.build();
        }

        return newInfo;
    }

    /**
     * Returns "" when the player info, its album info or the id itself is null, so callers can
     * compare without null checks.
     */
    public static String getAlbumId(PlayerInfo playerInfo) {
        String id = "";
        if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
            id = playerInfo.getAlbumInfo().getId();
            id = id == null ? "" : id;
        }
        return id;
    }

    /**
     * Uses -1 as the no-album value, which differs from any cid read from real album info only if
     * that field is never -1.
     */
    public static int getCid(PlayerInfo playerInfo) {
        int cid = -1;
        if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
            cid = playerInfo.getAlbumInfo().getCid();
        }
        return cid;
    }

    public static String getTvId(PlayerInfo playerInfo) {
        String tvId = "";
        if (playerInfo != null && playerInfo.getVideoInfo() != null) {
            tvId = playerInfo.getVideoInfo().getId();
            tvId = tvId == null ? "" : tvId;
        }
        return tvId;
    }

    public static int getCtype(PlayerInfo playerInfo) {
        int ctype = -1;
        if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
            ctype = playerInfo.getAlbumInfo().getCtype();
        }
        return ctype;
    }

    // 无QYVideoInfo时，用视频信息中的开始时间（秒）换算成毫秒，非法时返回0
    public static long getTitleTime(QYVideoInfo videoInfo, PlayerInfo currentPlayerInfo) {
        // Example: a start time string parsed as 90 gives 90000 ms. A parsed value of 0 or below,
        // or the -1 default, gives 0. A non-null QYVideoInfo is used as is, even if its value is
        // 0.
        long titleTime = 0;
        if (videoInfo != null) {
            titleTime = videoInfo.getTitleTime();
        } else if (currentPlayerInfo != null && currentPlayerInfo.getVideoInfo() != null) {
            long startTime = StringUtils2.toLongOrDefault(currentPlayerInfo.getVideoInfo().getStartTime(), -1);
            titleTime = startTime > 0 ? startTime * 1000 : 0;
        }

        return titleTime;
    }

    public static long getTrialerTime(QYVideoInfo videoInfo, PlayerInfo currentPlayerInfo) {
        // Uses -1 for "no trailer time". A non-null QYVideoInfo wins, but only a positive value is
        // kept. Otherwise the end time in seconds is scaled, so 1200 gives 1200000 ms and anything
        // at or below 0 gives -1.
        long trailerTime = -1;
        if (videoInfo != null) {
            trailerTime = videoInfo.getTrailerTime();
            trailerTime = trailerTime > 0 ? trailerTime : -1;
        } else if (currentPlayerInfo != null && currentPlayerInfo.getVideoInfo() != null) {
            long endTime = StringUtils2.toLongOrDefault(currentPlayerInfo.getVideoInfo().getEndTime(), -1);
            trailerTime = endTime > 0 ? endTime * 1000 : - 1;
        }

        return trailerTime;
    }


    public static String getLiveType(PlayerInfo playerInfo) {
        // Same "" fallback as getAlbumId, applied to the video info's live type.
        String value = "";
        if (playerInfo != null && playerInfo.getVideoInfo() != null) {
            value = playerInfo.getVideoInfo().getLiveType();
            value = value == null ? "" : value;
        }
        return value;
    }

    public static PlayerStatistics getPlayerStatistics(PlayerInfo playerInfo) {
        return playerInfo == null ? null : playerInfo.getStatistics();
    }

    public static InteractVideoInfo getInteractVideoInfo(PlayerInfo playerInfo) {
        // Returns null if the player info, the video info or the interact info is missing.
        if (playerInfo != null && playerInfo.getVideoInfo() != null && playerInfo.getVideoInfo().getInteractVideoInfo() != null) {
            return playerInfo.getVideoInfo().getInteractVideoInfo();
        }
        return null;
    }

    /**
     * A local video has no usable ids: both album and tv id are empty or "0". It also needs a
     * non-empty play address of type 6. Example: album "0", tv "" and type 6 give true, but tv
     * "123" gives false.
     */
    public static boolean isLocalVideo(PlayerInfo playerInfo) {
        String albumId = getAlbumId(playerInfo);
        String tvId = getTvId(playerInfo);
        boolean isAlbumZero = TextUtils.isEmpty(albumId) || TextUtils.equals(albumId, "0");
        boolean isTVZero = TextUtils.isEmpty(tvId) || TextUtils.equals(tvId, "0");
        String url;
        int playAddressType;
        if ((isAlbumZero && isTVZero) && (playerInfo != null && playerInfo.getExtraInfo() != null)) {
            url = playerInfo.getExtraInfo().getPlayAddress();
            playAddressType = playerInfo.getExtraInfo().getPlayAddressType();

            return !TextUtils.isEmpty(url) && playAddressType == 6;
        }

        return false;
    }

    /**
     * True for a non-empty play address of type 9, 4 or 8. The ids are not checked, unlike in
     * isLocalVideo.
     */
    public static boolean isCloudVideo(PlayerInfo playerInfo) {
        if (playerInfo != null && playerInfo.getExtraInfo() != null) {
            String url = playerInfo.getExtraInfo().getPlayAddress();
            int playAddressType = playerInfo.getExtraInfo().getPlayAddressType();

            return !TextUtils.isEmpty(url) &&
                    (playAddressType == 9 || playAddressType == 4 || playAddressType == 8);
        }

        return false;
    }

    public static boolean filterAdVideo(PlayerInfo playerInfo) {
        // True when either isCloudVideo or isLocalVideo holds for the same snapshot.
        return isCloudVideo(playerInfo) || isLocalVideo(playerInfo);
    }

    public static boolean isDownLoadVideo(PlayerInfo playerInfo) {
        String albumId = getAlbumId(playerInfo);
        String tvId = getTvId(playerInfo);
        // Needs at least one id that is non-empty, and "0" counts as non-empty. So a type 6 item
        // with ids "0" and "0" satisfies both isLocalVideo and isDownLoadVideo.
        if ((!TextUtils.isEmpty(albumId) || !TextUtils.isEmpty(tvId)) && playerInfo != null && playerInfo.getExtraInfo() != null) {
            String url = playerInfo.getExtraInfo().getPlayAddress();
            int playAddressType = playerInfo.getExtraInfo().getPlayAddressType();

            return !TextUtils.isEmpty(url) &&
                    (playAddressType == 6 || playAddressType == 7);
        }
        return false;
    }

    public static boolean isPlayerAddressVideo(PlayerInfo playerInfo) {
        // Accepts the union of the local, download and cloud types, plus 11, for any non-empty
        // address, regardless of ids.
        if (playerInfo != null && playerInfo.getExtraInfo() != null) {
            String url = playerInfo.getExtraInfo().getPlayAddress();
            int playAddressType = playerInfo.getExtraInfo().getPlayAddressType();

            return !TextUtils.isEmpty(url) &&
                    (playAddressType == 6 || playAddressType == 9
                            || playAddressType == 4
                            || playAddressType == 11
                            || playAddressType == 7
                            || playAddressType == 8);
        }
        return false;
    }

    public static boolean isOnlineVideo(PlayerInfo playerInfo) {
        // Online means non-null and neither local nor download, so cloud-address videos and plain
        // tv-id requests both count as online.
        if (playerInfo != null && !isLocalVideo(playerInfo) && !isDownLoadVideo(playerInfo)) {
            return true;
        }

        return false;
    }

    public static boolean isLiving(PlayerInfo playerInfo) {
        // False without EPG live data; otherwise it reports that data's own living flag.
        return playerInfo != null && playerInfo.getEPGLiveData() != null ? playerInfo.getEPGLiveData().isLiving() : false;
    }

    public static boolean isLive(PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getAlbumInfo() == null) {
            return false;
        }
        // Reads the album ctype, where 3 counts as live. A missing album yields false rather than
        // the -1 used by getCtype.
        return playerInfo.getAlbumInfo().getCtype() == 3;
    }

    /**
     * 获取EPG直播从开始时间到serverTime经过的时长，无法计算时返回0
     */
    public static long getEPGServerTime(PlayerInfo playerInfo, long serverTime) {
        // Example: start 1000 and server 1500 give 500. Both values are taken in the same unit. A
        // server time at or before the start, or missing live data, gives 0.
        return playerInfo != null && playerInfo.getEPGLiveData() != null
                && serverTime > playerInfo.getEPGLiveData().getStartTime() ?
                serverTime - playerInfo.getEPGLiveData().getStartTime() : 0;
    }

    /**
     * 对VPlay请求策略进行确认
     */
    public static int confirmVPlayStrategyBigCore(PlayData playData, Context mContext, boolean mShouldSkip4G) {
        // playData is dereferenced without a check, so it must be non-null. With a play address,
        // type 100 gives 3 on mobile and 2 otherwise; any other type gives 1 without a tv id and 4
        // with one. Without an address, ctype 3 or a missing tv id gives 2. Otherwise a non-mobile
        // network gives 4, and mobile gives 4 when skipping is requested and 3 when not. Example:
        // no address, ctype 1, tv id "123", mobile, no skip gives 3.
        boolean isMobileNetWork = NetworkUtils.isMobileNetWork(mContext);
        if (!TextUtils.isEmpty(playData.getPlayAddress())) {
            if (playData.getPlayAddressType() == 100) {
                return isMobileNetWork ? 3 : 2;
            } else {
                return TextUtils.isEmpty(playData.getTvId()) ? 1 : 4;
            }
        } else {
            if (playData.getCtype() == 3) {
                return 2;
            } else if (playData.getCtype() == -1 || TextUtils.isEmpty(playData.getTvId())
                    || TextUtils.equals("0", playData.getTvId())) {
                return 2;
            } else if (!isMobileNetWork) {
                return 4;
            } else {
                return mShouldSkip4G ? 4 : 3;
            }
        }
    }

    public static boolean isSaveRc(PlayerInfo playerInfo) {
        // False when there is no extra info, such as for a PlayerInfo built by createFrom or merge
        // from a null request.
        if (playerInfo != null && playerInfo.getExtraInfo() != null) {
            return playerInfo.getExtraInfo().isSaveRc();
        }
        return false;
    }

    public static long calculateVideoDataSize(PlayerInfo mPlayerInfo, PlayerRate rate) {
        // Returns 0 for a null rate or player info, and for a missing or empty size list.
        if (rate == null || mPlayerInfo == null) {
            return 0;
        }

        PlayerVideoInfo videoInfo = mPlayerInfo.getVideoInfo();
        if (videoInfo == null || videoInfo.getPlayerDataSizeInfos() == null || videoInfo.getPlayerDataSizeInfos().isEmpty()) {
            return 0;
        }

        List<PlayerDataSizeInfo> mDataSizeInfos = videoInfo.getPlayerDataSizeInfos();
        int size = mDataSizeInfos.size();
        for (int i = 0; i < size; i++) {
            PlayerDataSizeInfo info = mDataSizeInfos.get(i);
            // The entry's data type is matched against the rate's numeric value as a decimal
            // string, e.g. rate 4 matches "4". The first match returns its plain length plus its
            // Dolby length, and no match returns 0.
            if (info != null && TextUtils.equals(info.mDataType, rate.getRate() + "")) {
                return info.mLen + info.mDolbyLen;
            }
        }
        return 0;
    }

    public static boolean isSegmentVideo(PlayerInfo playerInfo) {
        // False when the video info is missing; otherwise it defers to the video info's own
        // segment flag.
        if (playerInfo != null && playerInfo.getVideoInfo() != null) {
            return playerInfo.getVideoInfo().isSegmentVideo();
        }
        return false;
    }

    public static String getPlayerVideoInfoSourceId(PlayerInfo playerInfo) {
        // Same "" fallback rule as getTvId, applied to the source id.
        String sourceId = "";
        if (playerInfo != null && playerInfo.getVideoInfo() != null) {
            sourceId = playerInfo.getVideoInfo().getSourceId();
            sourceId = sourceId == null ? "" : sourceId;
        }
        return sourceId;
    }

    public static int getVideoCtype(PlayerInfo playerInfo) {
        // Reads the ctype from the video info, not the album info as getCtype does, with the same
        // -1 fallback.
        int ctype = -1;
        if (playerInfo != null && playerInfo.getVideoInfo() != null) {
            ctype = playerInfo.getVideoInfo().getVideoCtype();
        }
        return ctype;
    }

    public static VideoHotInfo getVideoHotInfo(PlayerInfo playerInfo) {
        VideoHotInfo videoHotInfo = null;
        // Returns null when the player or video info is missing, as well as whenever the video
        // info holds none.
        if (playerInfo != null && playerInfo.getVideoInfo() != null) {
            videoHotInfo = playerInfo.getVideoInfo().getVideoHotInfo();
        }
        return videoHotInfo;
    }

    public static String getTitle(PlayerInfo playerInfo) {
        // "" only covers a missing player or video info. An existing video info returns its title
        // exactly as stored.
        return playerInfo != null && playerInfo.getVideoInfo() != null ? playerInfo.getVideoInfo().getTitle() : "";
    }

    public static boolean getVideoAvailable(PlayerInfo playerInfo) {
        // Only the value 1 counts as available, but a missing player or video info is treated as
        // available.
        if (playerInfo != null && playerInfo.getVideoInfo() != null) {
            return playerInfo.getVideoInfo().getVideoAvailable() == 1;
        } else {
            return true;
        }
    }

    public static boolean isQiyiPro(PlayerAlbumInfo albumInfo) {
        // A null album counts as neither isQiyiPro nor exclusive; see the next method for the same
        // rule.
        return albumInfo == null ? false : albumInfo.isQiyiPro();
    }

    public static boolean isExclusivePlay(PlayerAlbumInfo albumInfo) {
        return albumInfo == null ? false : albumInfo.isExclusivePlay();
    }

    public static boolean isVipVideo(PlayerAlbumInfo albumInfo) {
        // Any positive pc value marks the album as VIP, while zero, negatives or a null album give
        // false.
        if (albumInfo != null && albumInfo.getPc() > 0) {
            return true;
        }
        return false;
    }

    public static MctoPlayerMovieParams builderMovieParamsForPumaClipPlayer(PlayerInfo playerInfo) {
        MctoPlayerMovieParams ret = null;
        // Returns null when no movie can be built; otherwise the movie is converted into
        // parameters by QYPlayerInfoTools.
        QYPlayerMovie movie = QYPlayerMovieUtils.buildPlayerMovieForPumaClipPlayer(playerInfo);
        if (movie != null) {
            ret = QYPlayerInfoTools.builderMovieParams(movie);
        }

        return ret;
    }
}
