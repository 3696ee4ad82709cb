/*
 * Reads and writes playback records (RC) through PlayerRecordUtils. retrievePlayerRecord and
 * retrievePageRc look up a saved record to decide where playback resumes or whether to jump to the
 * next episode; savePlayerRecord copies album, video and position data into a new RC and stores
 * it; the isSaveRC overloads decide beforehand whether a save should happen. Positions in records
 * are seconds while callers pass milliseconds, so conversions happen on both the write and the
 * read side.
 */
package com.iqiyi.video.qyplayersdk.adapter;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.SDK;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerRecordConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.velreren.baselib.util.StringUtils2;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.TerminalFactory;
import org.velreren.android.coreplayer.utils.PlayerRecordUtils;
import org.velreren.video.module.playrecord.exbean.RC;

public class PlayerRecordAdapter implements IPlayerRecordAdapter {

    private static final String TAG = "PlayerRecordAdapter";
    /**
     * Seconds, compared against videoPlayTime after it has been converted to seconds.
     */
    private static final long DEFAULT_END_TIME = 5;

    @Override
    public RC retrievePlayerRecord(PlayData rcRequest) {
        RC prevRc;
        if (rcRequest != null) {
            int categoryId;
            if (rcRequest.getPlayerStatistics() == null) {
                categoryId = 0;
            } else {
                categoryId = rcRequest.getPlayerStatistics().getCategoryId();
            }
            String sourceId = rcRequest.getSourceId();
            int rcCheckPolicy = rcRequest.getRCCheckPolicy();
            if (!TextUtils.isEmpty(sourceId)) {
                prevRc = PlayerRecordUtils.getRc(categoryId, rcRequest.getAlbumId(), rcRequest.getTvId(), sourceId);
            } else {
                String tvId = rcRequest.getTvId();
                prevRc = PlayerRecordUtils.getRc(categoryId, rcRequest.getAlbumId(), tvId);
                if (rcCheckPolicy == 0) {
                    if (TextUtils.isEmpty(tvId) || prevRc == null || !tvId.equals(prevRc.tvId)) {
                        prevRc = null;
                    }
                }
            }
        } else {
            prevRc = null;
        }
        return prevRc;
    }

    @Override
    public void savePlayerRecord(String userId, PlayerInfo playerInfo, long currentPosition, QYVideoInfo videoInfo, String nextTvid) {
        // A record is written only when playerInfo, its album info and its video info are all
        // present; otherwise a warning is logged and nothing is saved.
        if (playerInfo == null) {
            DebugLog.w(SDK.TAG_SDK, "couldn't save player record, because playerInfo=null.");
            return;
        }

        PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
        PlayerVideoInfo playerVideoInfo = playerInfo.getVideoInfo();
        PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();

        if (albumInfo == null || playerVideoInfo == null) {
            DebugLog.w(SDK.TAG_SDK, "couldn't save player record, because albumInfo=null or videoInfo=null.");
            return;
        }

        RC rc = new RC();
        rc.feedId = playerInfo.getFeedId();
        rc.userId = userId;
        // Add time is seconds since the epoch.
        rc.addtime = System.currentTimeMillis() / 1000;
        rc.albumId = albumInfo.getId();
        rc.channelId = albumInfo.getCid();
        if (albumInfo.isBlk()) {
            rc.albumName = albumInfo.getSourceText();
            rc.shortTitle = albumInfo.getShortTitle();
        } else {
            rc.albumName = albumInfo.getTitle();
        }
        rc._img = albumInfo.getImg();
        rc._sc = albumInfo.getScore();
        rc.tvfcs = albumInfo.getTvfcs();
        rc.isSeries = albumInfo.isSolo() ? 1 : 0;
        rc._pc = albumInfo.getPc();
        rc.t_pc = albumInfo.getTPc();
        rc.tvId = playerVideoInfo.getId();
        rc.videoName = playerVideoInfo.getTitle();
        rc.videoDuration = StringUtils2.toLong(playerVideoInfo.getDuration(), 0L);
        rc.videoOrder = StringUtils2.toStringOrDefault(Integer.valueOf(playerVideoInfo.getOrder()), "");
        rc.videoType = playerVideoInfo.getVideoCtype();
        rc.sourceId = playerVideoInfo.getSourceId();
        rc.playMode = playerVideoInfo.getPlayMode();
        rc.episodeType = playerVideoInfo.getEpisodeType();
        rc.contentType = playerVideoInfo.getContentType();
        rc.terminalId = TerminalFactory.IPHONE_CLIENT.id;
        rc.nextVideoUrl = playerInfo.getExtraInfo() != null ? playerInfo.getExtraInfo().getPlayAddress() : "";
        // Example: 45500 ms becomes 45 s; any position up to 1000 ms, including 0, is stored as 1.
        rc.videoPlayTime = currentPosition > 1000 ? currentPosition / 1000 : 1;//currentPosition是毫秒，需要转成秒所以要除以1000
        rc.subjectId = albumInfo.getPlistId();
        if (videoInfo != null) {
            // When videoInfo is null, is3D and isVR keep the RC defaults.
            rc.is3D = videoInfo.getDimensionType() > 1 ? 1 : 0;
            rc.isVR = videoInfo.getPanoramaType() > 1 ? 2 : 0;
        }
        // Key type is 2 for videoType 1 with a source id other than empty or "0"; otherwise
        // channels 9 and 11 give 1 and all others 0.
        if (rc.videoType == 1 && !StringUtils2.isEmpty(rc.sourceId) && !rc.sourceId.equals("0")) {
            rc.keyType = 2;
        } else {
            switch (rc.channelId) {
                case 9:
                case 11:
                    rc.keyType = 1;
                    break;
                default:
                    rc.keyType = 0;
                    break;
            }
        }

        //当剩余时长小于五秒时，下一部优化从片尾的重新开始播放
        String endTimeStr = playerVideoInfo.getEndTime();
        int endTimeInt = StringUtils2.toInt(endTimeStr, 0);
        // Three checks reset the position to 0 so the next play starts over: within 5 s of a
        // positive end time (end 1300, played 1296); one second or less before a positive duration
        // (duration 1400, played 1399); or, when endTime is empty or "-1", within 5 s of a
        // non-zero duration (played 1395 of 1400). A non-numeric endTime parses to 0, so only the
        // duration check applies.
        if ((endTimeInt > 0 && rc.videoPlayTime >= endTimeInt - DEFAULT_END_TIME)) {
            rc.videoPlayTime = 0;
        } else if (rc.videoDuration > 0 && rc.videoPlayTime + 1 >= rc.videoDuration) {
            rc.videoPlayTime = 0;
        } else if ((TextUtils.isEmpty(endTimeStr) || endTimeStr.equals("-1")) && rc.videoDuration != 0 && rc.videoPlayTime + DEFAULT_END_TIME >= rc.videoDuration) {
            //如果当前集的播放时常为0，则不检查并计算该集的结束时间问题
            rc.videoPlayTime = 0;
        }

        rc.nextTvid = nextTvid;
        rc.ctype = albumInfo.getCtype() + "";
        // Channel 3 takes the album title as source name; otherwise videoType 1 takes the source
        // text and year, and other records leave both unset.
        if (rc.channelId == 3) {
            rc.sourceName = albumInfo.getTitle();
        } else if (rc.videoType == 1) {
            rc.sourceName = albumInfo.getSourceText();
            rc.tvYear = albumInfo.getCnYear();
        }
        if (extraInfo != null) {
            rc.businessType = extraInfo.getBusinessType();
        }
        DebugLog.w(SDK.TAG_SDK, new Object[]{"saved rc.videoPlayTime  = ", rc.videoPlayTime});

        PlayerRecordUtils.saveRC(rc, PlayerGlobalStatus.playerGlobalContext);
    }

    @Override
    public boolean isSaveRC(PlayerInfo playerInfo, long currentPosition, String playTime, int duration) {
        boolean result = false;
        int ctype = PlayerInfoUtils.getCtype(playerInfo);
        // Ctype 3 is never saved. Otherwise isSaveRc must allow it, the parsed playTime must reach
        // the minimum from getPlayTimeForSaveRC unless that is 0 or less, and with a known
        // duration the position must be more than 60000 ms before the end: duration 600000 at
        // position 550000 fails, since 550000 is not below 540000.
        if (ctype != 3 && PlayerInfoUtils.isSaveRc(playerInfo)) {
            int minPlayTimeToSaveRC = getPlayTimeForSaveRC(playerInfo);
            if ((minPlayTimeToSaveRC <= 0 || StringUtils2.toInt(playTime, 0) >= minPlayTimeToSaveRC)
                    && (duration <= 0 || currentPosition < duration - 60000)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int getPlayTimeForSaveRC(PlayerInfo playerInfo) {

        if (playerInfo != null) {
            if (playerInfo.getExtraInfo() != null) {
                // saveRcTime is scaled by 1000; a missing playerInfo or extra info gives 0, which
                // callers treat as no minimum.
                return playerInfo.getExtraInfo().getSaveRcTime() * 1000;
            }
        }
        return 0;
    }

    @Override
    public boolean isSaveRC(PlayerInfo playerInfo, long currentPosition, String playTime, int duration, QYPlayerRecordConfig config, int playSource) {
        boolean result = false;
        int ctype = PlayerInfoUtils.getCtype(playerInfo);
        // Same checks as the other overload, but config decides instead of isSaveRc, and it is
        // dereferenced whenever ctype is not 3, so it must be non-null then. A playTime below 3000
        // with playSource 1 is also rejected.
        if (ctype != 3 && config.isSavePlayerRecord()) {
            int minPlayTimeToSaveRC = getPlayTimeForSaveRC(playerInfo);
            int nPlayTime = StringUtils2.toInt(playTime, 0);
            if ((minPlayTimeToSaveRC <= 0 || nPlayTime >= minPlayTimeToSaveRC)
                    && (duration <= 0 || currentPosition < duration - 60000)) {
                if (nPlayTime < 3000 && playSource == 1) {
                    DebugLog.d(TAG, "do not save rc because auto play time < 3000");
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Result of retrievePageRc; fields start at _pc -1, isCheckRC true, rcCheckPolicy 0 and empty
     * ctype, which remain wherever retrievePageRc leaves them unset.
     */
    public static class PageRc {
        public String aid;
        public String ctype = "";
        public String tvid;
        public int _pc = -1;
        public int playTime;
        public boolean isCheckRC = true;
        public String fc;
        public int rcCheckPolicy = 0;
    }

    public PageRc retrievePageRc(
            boolean playNext,
            String aid, String tvid,
            int player_source,
            int playTime,
            int fromType,
            String fc,
            int pc,
            String ctype,
            boolean isCheckRC) {
        PageRc pageRc = new PageRc();
        RC rc = PlayerRecordUtils.getRc(fromType, aid, tvid);
        // When playNext is set or the record does not qualify, the caller's values are used,
        // except that player source 5 with a record takes the record's position, tvId and albumId;
        // a playTime of 0 or more sets policy 2. Otherwise the record's next episode is chosen,
        // using nextTvid as album id when the record's albumId equals its tvId.
        if (playNext || !shouldPlayNext(rc)) {
            pageRc.fc = fc;
            pageRc.aid = aid;
            pageRc.tvid = tvid;
            pageRc._pc = pc;
            pageRc.ctype = ctype;
            pageRc.isCheckRC = isCheckRC;
            if (player_source == 5 && rc != null) {
                playTime = (int) rc.videoPlayTime;
                pageRc.tvid = rc.tvId;
                pageRc.aid = rc.albumId;
            }
            pageRc.playTime = playTime;
            if (pageRc.playTime >= 0) {
                pageRc.rcCheckPolicy = 2;
            }
        } else {
            if (StringUtils2.equals(rc.albumId, rc.tvId)) {
                pageRc.aid = rc.nextTvid;
            } else {
                pageRc.aid = rc.albumId;
            }

            pageRc.ctype = rc.ctype;
            pageRc._pc = rc._pc_next;
            // This branch leaves playTime at 0 and policy at 0, and turns RC checking off.
            pageRc.isCheckRC = false;
            pageRc.tvid = rc.nextTvid;
            pageRc.fc = "";
        }

        // Converts seconds to ms only when positive: 90 becomes 90000, while 0 and negative values
        // such as -1 pass through.
        if (pageRc.playTime > 0) {
            pageRc.playTime *= 1000;
        }

        return pageRc;
    }

    /**
     * Qualifies only a record with a next tvId other than empty or "0", videoType 0 or 1, and a
     * stored position of 0, the value savePlayerRecord writes near the end of a video.
     */
    private boolean shouldPlayNext(RC rcModel) {
        return rcModel != null
                && !StringUtils2.isEmpty(rcModel.nextTvid) && !rcModel.nextTvid.equals("0")
                && (rcModel.videoType == 0 || rcModel.videoType == 1)
                && (rcModel.videoPlayTime == 0);
    }
}
