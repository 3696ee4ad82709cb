/*
 * convert gathers a video's ids, download state, play record and statistics from the player's data
 * and adapters, and packs them into a CupidEpisodeInitParam. Null PlayData, adapters or statistics
 * are checked for, and each missing one yields 0, false or an empty string instead of failing.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import com.iqiyi.video.qyplayersdk.adapter.IDownloadAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPlayerRecordAdapter;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidEpisodeInitParam;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import org.teldetix.video.mode.PlayData;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * Turns what the player knows of a video into what the ad engine is told of it.
 */
public class AdDataUtils {

    /**
     * @param isPreload the video was preloaded
     * @param lastVvId  the ad episode of the video before, 0 when there is none
     */
    public static CupidEpisodeInitParam convert(PlayData playData, PlayerInfo playerInfo, IDownloadAdapter downloadAdapter,
                                                boolean isPreload, IPlayerRecordAdapter recordAdapter, int lastVvId) {
        // The ids come from PlayData when there is one, and otherwise from playerInfo; the tvId
        // later fills the episode id.
        String albumId = playData != null ? playData.getAlbumId() : PlayerInfoUtils.getAlbumId(playerInfo);
        String tvId = playData != null ? playData.getTvId() : PlayerInfoUtils.getTvId(playerInfo);
        DownloadObject download = downloadAdapter != null ? downloadAdapter.retrieveDownloadData(albumId, tvId) : null;
        // offline and downloading are worked out separately. A download record whose status is
        // FINISHED gives downloading false, and a record in any other status gives true. With no
        // download adapter, both are false.
        boolean offline = downloadAdapter != null && downloadAdapter.hasDownloadFinished(albumId, tvId);
        boolean downloading = download != null && download.getStatus() != DownloadStatus.FINISHED.ordinal();
        // The play record is looked up only when there is both an adapter and PlayData; its
        // addtime becomes the last video timestamp, and otherwise that value is 0.
        RC rc = recordAdapter != null && playData != null ? recordAdapter.retrievePlayerRecord(playData) : null;
        PlayerStatistics statistics = playData != null ? playData.getPlayerStatistics() : null;
        return new CupidEpisodeInitParam(isPreload,
                playData != null ? playData.getPlayTime() : 0,
                PlayerPassportUtils.getAllVipTypes(),
                offline,
                downloading,
                tvId,
                playData != null ? String.valueOf(playData.getBitRate()) : "",
                playData != null ? String.valueOf(playData.getCupidSource()) : "",
                rc != null ? rc.addtime : 0,
                lastVvId,
                statistics != null ? statistics.getFromType() : 0,
                statistics != null ? statistics.getFromSubType() : 0);
    }
}
