/*
 * Answers the danmaku module's questions about the current video and page from PlayerApi and
 * PlayerInfoProvider, and routes events the module posts back to the player or to DanmakuCallback.
 * Player events drive right-panel show and hide and the forward and backward play requests.
 * Danmaku events resume playback when the send panel hides and report praise clicks. Once release
 * clears playerCore and callback, the getters return their defaults ("", -1, 0 or false) and no
 * more callbacks are made.
 */
package com.iqiyi.videoview.module.danmaku;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerInfoProvider;
import com.iqiyi.videoview.util.RequestParam;
import com.iqiyi.videoview.util.RequestParamFactory;
import com.iqiyi.videoview.module.panel.type.PanelTypeMapper;
import com.velreren.baselib.util.ui.ActivityUtils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.video.module.danmaku.external.IDanmakuInvoker;
import org.velreren.video.module.danmaku.external.PanelType;
import org.velreren.video.module.danmaku.external.model.BundleEvent;
import org.velreren.video.module.danmaku.external.model.DanmakuEvent;
import org.velreren.video.module.player.model.PlayerControlEvent;
import org.velreren.video.module.player.model.PlayerEvent;
import org.velreren.video.module.player.model.RightPanelShowingEvent;

public class DanmakuInvokerImpl implements IDanmakuInvoker {

    /**
     * Nulled by release; each getter checks it and falls back to a default value.
     */
    private PlayerApi playerCore;
    private DanmakuCallback callback;
    /**
     * Source of the page fields returned by getRpage and getBlock; when it is null, both return
     * null.
     */
    private final PlayerInfoProvider pageInfoProvider;

    public DanmakuInvokerImpl(PlayerApi playerCore, DanmakuCallback callback, PlayerInfoProvider pageInfoProvider) {
        this.playerCore = playerCore;
        this.callback = callback;
        this.pageInfoProvider = pageInfoProvider;
    }

    @Override
    public String getAlbumId() {
        // Prefers the video info source id and falls back to the album id only when that is null
        // or empty; with no player core the result is "".
        String albumId = "";
        if (playerCore != null) {
            PlayerInfo playerInfo = playerCore.getPlayerInfo();
            albumId = PlayerInfoUtils.getPlayerVideoInfoSourceId(playerInfo);
            if (TextUtils.isEmpty(albumId)) {
                albumId = PlayerInfoUtils.getAlbumId(playerInfo);
            }
        }

        return albumId;
    }

    @Override
    public String getCompatibleAlbumId() {
        String albumId = "";
        if (playerCore != null) {
            PlayerInfo playerInfo = playerCore.getPlayerInfo();
            albumId = PlayerInfoUtils.getAlbumId(playerInfo);
        }

        return albumId;
    }

    @Override
    public String getTvId() {
        String tvId = "";
        if (playerCore != null) {
            PlayerInfo playerInfo = playerCore.getPlayerInfo();
            tvId = PlayerInfoUtils.getTvId(playerInfo);
        }

        return tvId;
    }

    @Override
    public int getCid() {
        int cId = -1;
        if (playerCore != null) {
            PlayerInfo playerInfo = playerCore.getPlayerInfo();
            cId = PlayerInfoUtils.getCid(playerInfo);
        }

        return cId;
    }

    @Override
    public int getCtype() {
        int cType = -1;

        if (playerCore != null) {
            PlayerInfo playerInfo = playerCore.getPlayerInfo();
            cType = PlayerInfoUtils.getCtype(playerInfo);
        }

        return cType;
    }

    @Override
    public long getCurrentPosition() {
        long value = 0;

        if (playerCore != null) {
            value = playerCore.getElapsedTime();
        }

        return value;
    }

    @Override
    public long getDuration() {
        long value = 0;

        if (playerCore != null) {
            value = playerCore.getCurrentTime();
        }

        return value;
    }

    @Override
    public boolean isPlaying() {
        boolean value = false;

        if (playerCore != null) {
            value = playerCore.isPreparing();
        }

        return value;
    }

    @Override
    public boolean isDownLoadVideo() {
        boolean isLocal = false;
        if (playerCore != null) {
            PlayerInfo playerInfo = playerCore.getPlayerInfo();
            isLocal = PlayerInfoUtils.isDownLoadVideo(playerInfo);
        }

        return isLocal;
    }

    @Override
    public boolean isHasRoleDanmaku() {
        boolean isHaveRoles = false;
        if (playerCore != null) {
            PlayerInfo playerInfo = playerCore.getPlayerInfo();
            // Requires player info carrying both album info and video info; otherwise the result
            // is false.
            if (playerInfo != null && playerInfo.getAlbumInfo() != null && playerInfo.getVideoInfo() != null) {
                int danmukuRoleType = playerInfo.getVideoInfo().getDanmuRoleType(); // 单视频的配置
                int albumId = playerInfo.getAlbumInfo().getDanmuRoleType();         // 专辑的配置
                // Role danmaku is on when either the single-video setting or the album setting
                // equals 1; for example, video 0 and album 1 gives true.
                isHaveRoles = (danmukuRoleType == 1 || albumId == 1);
            }
        }

        return isHaveRoles;
    }

    @Override
    public void postEvent(PlayerEvent event) {
        // Checks run in order and the first match wins, so a PlayerControlEvent that also reports
        // a panel flag is handled as a panel event. Null and unmatched events are ignored.
        if (event != null) {
            if (event.isShowingRightPanelEvent()) {
                // The cast relies on isShowingRightPanelEvent marking a RightPanelShowingEvent.
                RightPanelShowingEvent showingEvent = (RightPanelShowingEvent) event;
                handleShowPanel(PanelTypeMapper.toPanelType(showingEvent.getPanelType()));
            } else if (event.isHidingRightPanelEvent()) {
                handleHidePanel();
            } else if (event.isHideContrlPanelEvent()) {
                handleHideControlPanel();
            } else if (event instanceof PlayerControlEvent) {
                handleControlEvent((PlayerControlEvent) event);
            }
        }
    }

    /**
     * sdk发过来的事件
     *
     * @param event
     */
    @Override
    public void postEvent(DanmakuEvent event) {
        if (event != null) {
            if (event.isHideSendPanelEvent()) {
                // Closing the send panel resumes playback.
                playerCore.startPlayback();
            } else if (event.isPraiseOperatorEvent()) {
                onPraise();
            }
        }
    }

    @Override
    public void postEvent(BundleEvent event) {
    }

    private void handleShowPanel(PanelType panelType) {
        // The panel request is dropped when ActivityUtils rejects the global player context.
        if (!ActivityUtils.canShowPanel(PlayerGlobalStatus.playerGlobalContext)) {
            return;
        }

        if (callback != null) {
            // The callback receives the mapper's int code rather than the PanelType.
            int code = PanelTypeMapper.toCode(panelType);
            callback.onPanelChanged(code);
        }
    }

    private void handleHidePanel() {
        if (callback != null) {
            callback.onRightPanelHidden();
        }
    }

    private void handleHideControlPanel() {
    }

    private void handleControlEvent(PlayerControlEvent event) {
        int eventType = event.getEventType();
        // Type 234 calls requestPlay and 235 calls requestPlayByPriority, both with a low-priority
        // request tagged as coming from danmaku; other event types are ignored.
        if (eventType == 234) {
            sendPlayerCommandForward();
        } else if (eventType == 235) {
            sendPlayerCommandBackward();
        }
    }

    private void sendPlayerCommandForward() {
        playerCore.requestPlay(RequestParamFactory.createLowPriorityRequest(RequestParam.SOURCE_DANMAKU));
    }

    private void sendPlayerCommandBackward() {
        playerCore.requestPlayByPriority(RequestParamFactory.createLowPriorityRequest(RequestParam.SOURCE_DANMAKU));
    }

    private void onPraise() {
        if (callback != null) {
            callback.onPraiseClicked();
        }
    }

    public void release() {
        // DanmakuController calls this before replacing or discarding the invoker; afterwards the
        // getters return defaults and callbacks stop.
        callback = null;
        playerCore = null;
    }

    @Override
    public String getRpage(int danmakuControlType) {
        String rPage = null;
        // SWITCH and SEND are constants reached through IDanmakuInvoker; any other type, or a
        // missing provider, gives null.
        switch (danmakuControlType) {
            case SWITCH:
                if (pageInfoProvider != null) {
                    rPage = pageInfoProvider.getImageUrl();
                }
                break;
            case SEND:
                if (pageInfoProvider != null) {
                    rPage = pageInfoProvider.getTitle();
                }
                break;
        }

        return rPage;
    }

    @Override
    public String getBlock(int danmakuControlType) {
        String block = null;
        // Uses the same selection as getRpage, reading the provider's description for SWITCH and
        // its subtitle for SEND.
        switch (danmakuControlType) {
            case SWITCH:
                if (pageInfoProvider != null) {
                    block = pageInfoProvider.getDescription();
                }
                break;
            case SEND:
                if (pageInfoProvider != null) {
                    block = pageInfoProvider.getSubtitle();
                }
                break;
        }

        return block;
    }

    @Override
    public String getRseat(int danmakuControlType) {
        return null;
    }

    @Override
    public boolean isEnableFakeWrite() {
        // True only for FAKEWRITE, which means the content, send and fake flags are all set; false
        // when there is no player core.
        int supportFake = DanmakuInfoUtils.NONE; // 默认，不支持弹幕相关功能
        if (playerCore != null) {
            supportFake = DanmakuInfoUtils.getDanmakuType(playerCore.getPlayerInfo());
        }
        return supportFake == DanmakuInfoUtils.FAKEWRITE;
    }
}
