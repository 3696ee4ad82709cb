/*
 * Click handler for layer type 108: it reports each click to the dispatcher, then closes, switches
 * quality to 108, or restarts playback. Restarting picks one of three paths. If playback already
 * has a position, it sends a low-priority request and switches quality. If the player state is
 * prepared or stopped or later, it sends a user request. Otherwise, and only when DLController
 * reports a big core or simplified big core, it rebuilds PlayData from the current PlayerInfo and
 * hands it to the player.
 */
package com.iqiyi.videoview.action;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;

import org.teldetix.video.mode.PlayData;
import org.velreren.android.coreplayer.bigcore.DLController;

import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerSizeListener;
import com.iqiyi.videoview.util.RequestParamFactory;

public class DownloadClickListener extends BaseMaskLayerListener {

    public DownloadClickListener(Context context, PlayerApi player, PlayerSizeListener eventDispatcher) {
        super(context, player, eventDispatcher);
    }

    @Override
    public void onClickEvent(int layerClickEvent) {
        if (eventDispatcher != null) {
            eventDispatcher.onSizeChanged(108, layerClickEvent);
        }
        // Event 1 closes, 21 restarts playback and 34 sets quality 108; any other event is only
        // reported.
        switch (layerClickEvent) {
            case 1:
                onClose();
                break;
            case 21:
                startBigCorePlay();
                break;
            case 34:
                // Quality is changed only when a player is present; a null player makes this event
                // a no-op.
                if (player != null) {
                    player.setQuality(108);
                }
                break;
            default:
                break;
        }
    }

    private void startBigCorePlay() {
        // Without a player there is nothing to restart, so every branch below is skipped.
        if (null == player) {
            return;
        }
        // Once playback has a position, it resumes with a low-priority request and
        // switches quality instead of rebuilding play data.
        if (player.getCurrentTime() > 0) {
            player.requestPlayByPriority(RequestParamFactory.createLowPriorityRequest(16384));
            player.setQuality(108);
        } else {
            // Reached only when the current time is zero or less.
            BaseState state = (BaseState) player.getPlayerState();
            // A player already on or past prepared or stopped is asked to replay with a user
            // request; an earlier state falls through to rebuilding play data, which happens only
            // with a big core.
            if ((state.isOnOrAfterPrepared() || state.isOnOrAfterStopped())) {
                player.requestPlayByPriority(RequestParamFactory.createUserRequest());
            } else if (DLController.getInstance().checkIsBigCore()
                    || DLController.getInstance().checkIsSimplifiedBigCore()) {
                PlayerInfo playerInfo = player.getPlayerInfo();
                // Without PlayerInfo no play data can be built, so nothing is sent.
                if (playerInfo != null) {
                    PlayData.Builder builder = new PlayData.Builder();
                    PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();
                    PlayerStatistics playerStatistics = playerInfo.getStatistics();
                    // The new PlayerStatistics is built from the existing one when present, and is
                    // an empty build otherwise.
                    if (playerStatistics != null) {
                        playerStatistics = new PlayerStatistics.Builder()
                                .copyFrom(playerStatistics)
                                .build();
                    } else {
                        playerStatistics = new PlayerStatistics.Builder()
                                .build();
                    }
                    // Missing extra info falls back to an empty play address and to 0 for address
                    // type and source. Segment videos get extendParam "cut_video=1", and all
                    // others get an empty string.
                    builder.albumId(PlayerInfoUtils.getAlbumId(playerInfo))
                            .tvId(PlayerInfoUtils.getTvId(playerInfo))
                            .ctype(playerInfo.getAlbumInfo().getCtype())
                            .playAddr(extraInfo == null ? "" : extraInfo.getPlayAddress())
                            .playAddressType(extraInfo == null ? 0 : extraInfo.getPlayAddressType())
                            .playerStatistics(playerStatistics)
                            .playSource(extraInfo == null ? 0 : extraInfo.getCupidSource())
                            .extendParam(PlayerInfoUtils.isSegmentVideo(playerInfo) ? "cut_video=1" : "");

                    QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder().build();
                    new QYPlayerConfig.Builder().controlConfig(controlConfig);
                    // The rebuilt play data goes to setPlayData; no priority request is sent on
                    // this path.
                    player.setPlayData(builder.build());
                }
            }
        }
    }
}
