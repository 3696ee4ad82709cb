/*
 * Turns player, screen and ad events into danmaku module events. Almost all of them are gated on
 * isDanmakuOpen, which requires the video's danmaku type to be other than NONE (or the video to be
 * downloaded) and the module to report enabled and open. Screen-mode rules decide when danmaku is
 * hidden, reset or shown again after rotation and ads. A subclass must set danmakuController in
 * attachController before any other method runs, and must supply player state, player info and
 * commands.
 */
package com.iqiyi.videoview.module.danmaku;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.util.ScreenOrienUtils;
import com.iqiyi.videoview.module.panel.type.PanelTypeMapper;
import com.iqiyi.videoview.player.PlayerInfoProvider;

import org.velreren.video.module.danmaku.external.IDanmakuController;
import org.velreren.video.module.danmaku.external.PanelType;
import org.velreren.video.module.danmaku.external.model.DanmakuPanelEvent;
import org.velreren.video.module.danmaku.external.model.DanmakuSeekEvent;
import org.velreren.video.module.danmaku.external.model.DanmakuSendPanelShowEvent;
import org.velreren.video.module.danmaku.external.model.DanmakuShowEvent;
import org.velreren.video.module.danmaku.external.model.DanmakuViewEvent;
import org.velreren.video.module.danmaku.external.model.DanmakuViewSizeChangeEvent;
import org.velreren.video.module.player.model.AdStateChangedEvent;
import org.velreren.video.module.player.model.PlayerEvent;
import org.velreren.video.module.player.model.RightPanelShowingEvent;
import org.velreren.video.module.player.model.SpeedChangedEvent;
import org.velreren.video.module.player.model.VideoProgressChangedEvent;

/**
 * 弹幕管理类: 负责弹幕的业务逻辑处理
 */
public abstract class DanmakuControllerBase {

    /**
     * Used only to read the current orientation; release clears it.
     */
    protected Activity activity;
    /**
     * Set by the subclass in attachController; nearly every method here dereferences it without a
     * null check.
     */
    protected IDanmakuController danmakuController;
    /**
     * Recorded at attach. Values 1, 2 and 3 select different rotation and ad rules below, and any
     * other value takes the default branch.
     */
    protected int screenMode;

    public DanmakuControllerBase(Activity activity) {
        this.activity = activity;
    }

    public abstract void attachController(IDanmakuController danmakuController, int screenMode, PlayerInfoProvider pageInfoProvider);

    public void updateVisibility(boolean show) {
        if (isDanmakuEnabled()) {
            // The view event uses 1 for show and 2 for hide; for example, show=false sends
            // DanmakuViewEvent(2).
            int showStatus = show ? 1 : 2;
            danmakuController.notifyEvent(new DanmakuViewEvent(showStatus));
        }
    }

    public boolean isDanmakuEnabled() {
        PlayerInfo playerInfo = getPlayerInfo();
        // Downloaded videos skip the type check and rely only on the module's enable flag, so an
        // offline video whose type is NONE can still be enabled.
        if (PlayerInfoUtils.isDownLoadVideo(playerInfo)) {
            return danmakuController.isEnableDanmakuModule();
        } else if (DanmakuInfoUtils.getDanmakuType(playerInfo) == DanmakuInfoUtils.NONE) {
            return false;
        } else {
            return danmakuController.isEnableDanmakuModule();
        }
    }

    public boolean isDanmakuOpen() {
        // Short-circuits, so the module's open flag is read only when danmaku is enabled.
        return isDanmakuEnabled() && danmakuController.isOpenDanmaku();
    }

    public void onPlayStateChanged(boolean isPlay) {
        if (isDanmakuOpen()) {
            if (isPlay) {
                DanmakuViewEvent viewEvent = new DanmakuViewEvent(3);
                danmakuController.notifyEvent(viewEvent);
            } else if (getPlayerState().isOnPlaying()) {
                DanmakuViewEvent viewEvent = new DanmakuViewEvent(4);
                danmakuController.notifyEvent(viewEvent);
            }
        }
    }

    public void onScreenModeChanged(boolean isLand) {
        // Mode 1 resets in landscape and checks loading in portrait. Mode 3 only closes the panel
        // in portrait. Every other mode checks loading in landscape and resets in portrait.
        switch (screenMode) {
            case 1:
                handlePanelSwitchAlt(isLand);
                break;
            case 3:
                handlePanelHide(isLand);
                break;
            default:
                handlePanelSwitch(isLand);
                break;
        }
    }

    private void handlePanelSwitch(boolean isLand) {
        if (isLand) {
            boolean showingLoading = false;
            boolean isPauseLoading = false;
            BaseState curState = getPlayerState();
            // Each cast relies on isOnPlaying or isOnPaused being checked first; video type 3 in
            // either state hides the danmaku layer.
            if (curState.isOnPlaying()) {
                Playing playster = (Playing) curState;
                showingLoading = playster.getVideoType() == 3;
            }
            if (curState.isOnPaused()) {
                Pause pause = (Pause) curState;
                isPauseLoading = pause.getVideoType() == 3;
            }
            if (showingLoading || isPauseLoading) {
                setDanmakuShown(false);
            }
        } else {
            // In portrait, panel event 103 is sent before the view reset. The reset is skipped
            // when danmaku is closed, but the 103 event is not.
            DanmakuPanelEvent panelEvent = new DanmakuPanelEvent(103);
            danmakuController.notifyEvent(panelEvent);
            onDanmakuViewReset();
        }
    }

    private void handlePanelSwitchAlt(boolean isLand) {
        // Mirrors handlePanelSwitch with landscape and portrait swapped: landscape only resets the
        // view, while portrait hides danmaku during type-3 video and then sends 103.
        if (isLand) {
            onDanmakuViewReset();
        } else {
            boolean showingLoading = false;
            boolean isPauseLoading = false;
            BaseState curState = getPlayerState();
            if (curState.isOnPlaying()) {
                Playing playster = (Playing) curState;
                showingLoading = playster.getVideoType() == 3;
            }
            if (curState.isOnPaused()) {
                Pause pause = (Pause) curState;
                isPauseLoading = pause.getVideoType() == 3;
            }
            if (showingLoading || isPauseLoading) {
                setDanmakuShown(false);
            }

            DanmakuPanelEvent panelEvent = new DanmakuPanelEvent(103);
            danmakuController.notifyEvent(panelEvent);
        }
    }

    private void handlePanelHide(boolean isLand) {
        // Landscape does nothing in this mode.
        if (!isLand) {
            DanmakuPanelEvent panelEvent = new DanmakuPanelEvent(103);
            danmakuController.notifyEvent(panelEvent);
        }
    }

    public void setDanmakuShown(boolean show) {
        // Local videos and closed danmaku never receive show or hide events.
        if (PlayerInfoUtils.isLocalVideo(getPlayerInfo()) || !isDanmakuOpen()) {
            return;
        }
        DanmakuShowEvent showEvent = new DanmakuShowEvent(show);
        danmakuController.notifyEvent(showEvent);
    }

    public void onDanmakuViewReset() {
        if (!isDanmakuOpen()) {
            return;
        }
        // View event 6 is the reset command; it is sent only while danmaku is open.
        DanmakuViewEvent viewEvent = new DanmakuViewEvent(6);
        danmakuController.notifyEvent(viewEvent);
    }

    protected abstract void sendPlayerCommand(int type, String content);

    public void onSeek(long target) {
        if (!isDanmakuOpen()) {
            return;
        }
        DanmakuSeekEvent seekEvent = new DanmakuSeekEvent(target);
        danmakuController.notifyEvent(seekEvent);
    }

    public void showSendPanel(String content) {
        if (!isDanmakuOpen()) {
            return;
        }
        // The send panel is told a writer exists only for FAKEWRITE, which means the content, send
        // and fake flags are all set.
        boolean hasWriter = DanmakuInfoUtils.getDanmakuType(getPlayerInfo()) == DanmakuInfoUtils.FAKEWRITE;
        DanmakuSendPanelShowEvent sendPanelShowEvent = new DanmakuSendPanelShowEvent(hasWriter);
        sendPanelShowEvent.setInputContent(content);
        danmakuController.notifyEvent(sendPanelShowEvent);
    }

    public boolean onBackPressed() {
        if (isDanmakuOpen()) {
            return danmakuController.onKeyBackEvent();
        }
        return false;
    }

    public boolean onTouch(MotionEvent event) {
        if (isDanmakuOpen()) {
            return danmakuController.onTouchEvent(event);
        }
        return false;
    }

    public void onOrientationChanged() {
        boolean isLand = ScreenOrienUtils.isLandscape(activity);
        // Mode 2 shows danmaku again only in landscape, mode 1 only in portrait, and any other
        // mode always; setDanmakuShown still returns early for local videos or closed danmaku.
        if (screenMode == 2) {
            if (isLand) {
                setDanmakuShown(true);
            }
        } else if (screenMode == 1) {
            if (!isLand) {
                setDanmakuShown(true);
            }
        } else {
            setDanmakuShown(true);
        }

        if (isDanmakuOpen()) {
            // Player command 57 with empty content is sent only while danmaku is open.
            sendPlayerCommand(57, "");
        }

        // PlayerEvent 211 is sent on every orientation change, even when danmaku is closed.
        PlayerEvent danmakuEvent = new PlayerEvent(211);
        danmakuController.notifyEvent(danmakuEvent);
    }

    public void onPlayStarted() {
        if (isDanmakuOpen()) {
            DanmakuViewEvent viewEvent = new DanmakuViewEvent(3);
            danmakuController.notifyEvent(viewEvent);
        }
    }

    public void onPlayPaused() {
        if (isDanmakuOpen()) {
            DanmakuViewEvent viewEvent = new DanmakuViewEvent(4);
            danmakuController.notifyEvent(viewEvent);
        }
    }

    public void onPlayerReady() {
        if (isDanmakuOpen()) {
            PlayerEvent prepareEvent = new PlayerEvent(213);
            danmakuController.notifyEvent(prepareEvent);
        }
    }

    public void onProgressChanged(int progress) {
        if (isDanmakuOpen()) {
            VideoProgressChangedEvent videoProgressChangedEvent = new VideoProgressChangedEvent(progress);
            danmakuController.notifyEvent(videoProgressChangedEvent);
        }
    }

    public void onAdStateChanged(CupidAdState state) {
        // A null state or closed danmaku drops the event entirely, so the module does not receive
        // the AdStateChangedEvent either.
        if (state == null || !isDanmakuOpen()) {
            return;
        }

        int adType = state.getAdType();
        int adState = state.getAdState();

        // Ad types 0 and 4 react only to state 101, by resetting the view. Type 2 also shows
        // danmaku again on state 102. Other types are only forwarded.
        if (adType == 0) {
            if (adState == 101) {
                onDanmakuViewReset();
            }
        } else if (adType == 2) {
            handleAdState(state);
        } else if (adType == 4) {
            if (adState == 101) {
                onDanmakuViewReset();
            }
        }

        // Sent after the local handling, for every ad type that gets this far.
        AdStateChangedEvent adStateChangedEvent = new AdStateChangedEvent(adType, adState);
        danmakuController.notifyEvent(adStateChangedEvent);
    }

    private void handleAdState(CupidAdState state) {
        int adState = state.getAdState();
        if (adState == 101) {
            onDanmakuViewReset();
        } else if (adState == 102) {
            boolean isLand = ScreenOrienUtils.isLandscape(activity);
            if (screenMode == 2) {
                if (isLand) {
                    setDanmakuShown(true);
                }
            } else if (screenMode == 1) {
                if (!isLand) {
                    setDanmakuShown(true);
                }
            } else {
                setDanmakuShown(true);
            }
        }
    }

    public void onPlayerStopped() {
        // Not gated on isDanmakuOpen, so the stop event is sent even when danmaku is closed.
        PlayerEvent stopEvent = new PlayerEvent(217);
        danmakuController.notifyEvent(stopEvent);
    }

    protected abstract BaseState getPlayerState();

    protected abstract PlayerInfo getPlayerInfo();

    public void onSpeedChanged(int speed) {
        if (isDanmakuOpen()) {
            SpeedChangedEvent event = new SpeedChangedEvent(speed);
            danmakuController.notifyEvent(event);
        }
    }

    public void onViewSizeChanged(int size, int pos, int sizeType) {
        if (isDanmakuOpen()) {
            DanmakuViewSizeChangeEvent event = new DanmakuViewSizeChangeEvent();
            // size is passed as the width and pos as the height.
            event.setHeight(pos);
            event.setWith(size);
            event.setSizeType(sizeType);
            danmakuController.notifyEvent(event);
        }
    }

    public void onPlayerLoaded() {
        if (isDanmakuOpen()) {
            PlayerEvent loadedEvent = new PlayerEvent(203);
            danmakuController.notifyEvent(loadedEvent);
        }
    }

    public void onPlayerCompleted() {
        if (isDanmakuOpen()) {
            PlayerEvent completedEvent = new PlayerEvent(204);
            danmakuController.notifyEvent(completedEvent);
        }
    }

    public View getRightPanelView(int panelType) {
        // The int code is mapped to the module's PanelType before the view is requested.
        return danmakuController.getDanmakuRightPanel(PanelTypeMapper.toPanelType(panelType));
    }

    public void showRightPanel(int panelType) {
        PanelType type = PanelTypeMapper.toPanelType(panelType);
        // The int goes through PanelType and back through toCode, so the event carries the
        // mapper's code for that type.
        RightPanelShowingEvent panelEvent = new RightPanelShowingEvent(PanelTypeMapper.toCode(type));
        danmakuController.notifyEvent(panelEvent);
    }

    public void onRightPanelClosed(int type) {
        // Sent whether or not danmaku is open; the type argument is not passed on.
        PlayerEvent panelClosedEvent = new PlayerEvent(233);
        danmakuController.notifyEvent(panelClosedEvent);
    }

    public void release() {
        // Clears the activity before releasing the module controller; danmakuController must
        // already be set by attachController.
        activity = null;
        danmakuController.release();
    }

}
