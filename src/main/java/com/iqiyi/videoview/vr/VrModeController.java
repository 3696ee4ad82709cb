/*
 * Switches a player between normal and VR rendering. Enabling sets the flag, chooses a decode path
 * from the codec type, starts the entry countdown through a VrEntryPresenter, and hides the
 * navigation bar. Disabling clears the flag and sends the default render effect. Render effects go
 * to the player as JSON under property 2002 and are read back through 2010. When the countdown
 * ends the presenter calls resetVr, which applies the codec config and then the VR render effect.
 * setVrEnabled also turns the gravity listener on when VR is off and off when VR is on.
 */
package com.iqiyi.videoview.vr;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.videoview.module.GravityDetector;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerContract;
import com.iqiyi.videoview.util.RequestParam;
import com.iqiyi.videoview.util.RequestParamFactory;

import org.teldetix.video.utils.SystemUiUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.utils.ExceptionUtils;

public class VrModeController implements VrControl {

    /**
     * The codes form two pairs, chosen by sendRenderEffect: 2 and 1 for flat video, 4 and 3 for
     * panorama.
     */
    private static final int RENDER_EFFECT_VR = 2;
    private static final int RENDER_EFFECT_VR_PANORAMA = 4;
    private static final int RENDER_EFFECT_DEFAULT = 1;
    private static final int RENDER_EFFECT_PANORAMA = 3;

    private Activity activity;
    private ViewGroup container;
    private PlayerApi videoPlayer;
    private PlayerContract.PlayerPresenter playerConfigSetter;
    private VrStateListener stateListener;
    private VrCallbacks.VrActions panelCallbacks;
    private GravityDetector moduleListener;
    private boolean vrEnabled;

    public VrModeController(Activity activity, ViewGroup container, PlayerContract.PlayerPresenter configSetter, PlayerApi videoPlayer, VrStateListener stateListener) {
        this.activity = activity;
        this.container = container;
        this.playerConfigSetter = configSetter;
        this.videoPlayer = videoPlayer;
        this.stateListener = stateListener;
    }

    @Override
    public boolean isVrSupported() {
        // Needs a big-core or simplified big-core player, a play address type other than 6, and
        // either a non-stereo or a panorama video.
        return (DLController.getInstance().checkIsBigCore() || DLController.getInstance().checkIsSimplifiedBigCore())
                && !isSpecialAddress()
                && (!isStereoVideo() || isPanoramaVideo());
    }

    @Override
    public boolean isVrRendering() {
        String props = "";
        if (videoPlayer != null) {
            props = videoPlayer.getPlayerProperty(2010, "{}");
        }

        // An empty string, also the result when no player is set, counts as not rendering.
        if (TextUtils.isEmpty(props)) {
            return false;
        }

        try {
            JSONObject object = new JSONObject(props);
            int effect = object.optInt("render_effect");
            // A missing render_effect reads as 0 and so counts as not rendering.
            return effect == RENDER_EFFECT_VR || effect == RENDER_EFFECT_VR_PANORAMA;
        } catch (JSONException ex) {
            ExceptionUtils.printStackTrace(ex);
            return false;
        }
    }

    @Override
    public void setVrEnabled(boolean enabled) {
        if (enabled) {
            enableVr();
        } else {
            disableVr();
        }
        // The gravity listener gets the opposite of the VR state: enabled when VR is turned off.
        updateControlPanel(!enabled);
    }

    @Override
    public void resetVr() {
        restoreDefaults();
    }

    @Override
    public void setModuleListener(GravityDetector listener) {
        this.moduleListener = listener;
    }

    @Override
    public void onScreenModeChanged(boolean isFullScreen) {
        // Entering full screen re-sends the VR effect. Leaving it cancels the countdown, may apply
        // the codec config, and sends the non-VR effect. Nothing happens when VR is not enabled.
        if (isFullScreen) {
            if (vrEnabled) {
                sendRenderEffect(true);
            }
        } else {
            if (vrEnabled) {
                if (panelCallbacks != null) {
                    panelCallbacks.cancelCountdown();
                }
                if (!isPlayerPlaying()) {
                    applyCodecConfig();
                }
                sendRenderEffect(false);
            }
        }
    }

    @Override
    public void release() {
        if (panelCallbacks != null) {
            panelCallbacks.release();
            panelCallbacks = null;
        }
        // vrEnabled is cleared, so later screen-mode changes send no render effects.
        activity = null;
        playerConfigSetter = null;
        videoPlayer = null;
        vrEnabled = false;
    }

    private void applyDecodeMode() {
        // With the default codec the player is only flagged through setLocked; otherwise a default
        // play request is issued.
        if (isDefaultCodec()) {
            setPlayerActive(true);
            return;
        }
        applyCodecTarget(RequestParamFactory.createDefaultRequest());
    }

    private void applyCodecConfig() {
        // With the default codec the player replays with codec type 0 from position 0; otherwise a
        // default priority play request is sent.
        if (isDefaultCodec()) {
            QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                    .codecType(0)
                    .build();
            QYPlayerConfig playerConfig = new QYPlayerConfig.Builder()
                    .controlConfig(controlConfig)
                    .build();
            playerConfigSetter.playWithConfig(playerConfig, 0);
            return;
        }
        checkCodecTarget(RequestParamFactory.createDefaultRequest());
    }

    private void restoreDefaults() {
        applyCodecConfig();
        sendRenderEffect(true);
    }

    private void enableVr() {
        vrEnabled = true;
        applyDecodeMode();
        if (panelCallbacks == null) {
            panelCallbacks = new VrEntryPresenter(activity, container, this);
        }
        panelCallbacks.startCountdown();
        SystemUiUtils.hiddenNavigationBar(activity);
    }

    private void disableVr() {
        vrEnabled = false;
        sendRenderEffect(false);
    }

    // Panorama videos use their own pair of render effect codes.
    private void sendRenderEffect(boolean enabled) {
        // For example, enabling on a panorama video first picks 2, then replaces it with 4.
        int effect = enabled ? RENDER_EFFECT_VR : RENDER_EFFECT_DEFAULT;
        if (isPanoramaVideo()) {
            effect = enabled ? RENDER_EFFECT_VR_PANORAMA : RENDER_EFFECT_PANORAMA;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("render_effect", effect);
            String params = object.toString();
            if (videoPlayer != null && !TextUtils.isEmpty(params)) {
                videoPlayer.getPlayerProperty(2002, params);
            }
            if (stateListener != null) {
                // The listener is notified even when no player is set, so its state can change
                // without a render request being sent.
                stateListener.onVrStateChanged(enabled);
            }
        } catch (JSONException ex) {
            ExceptionUtils.printStackTrace(ex);
        }
    }

    private boolean isStereoVideo() {
        QYVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null) {
            int type = videoInfo.getDimensionType();
            // Dimension types 1, -1 and 0 count as flat; any other value counts as stereo.
            return (type != 1)
                    && (type != -1)
                    && (type != 0);
        }
        return false;
    }

    private boolean isPanoramaVideo() {
        QYVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null) {
            int type = videoInfo.getPanoramaType();
            // Panorama types 0 and 1 count as non-panorama.
            return (type != 0)
                    && (type != 1);
        }
        return false;
    }

    private boolean isSpecialAddress() {
        PlayerInfo info = getPlayerInfo();
        if (info != null) {
            PlayerExtraInfo extraInfo = info.getExtraInfo();
            if (extraInfo != null && extraInfo.getPlayAddress() != null
                    && 6 == extraInfo.getPlayAddressType()) {
                return true;
            }
        }
        return false;
    }

    private QYVideoInfo getVideoInfo() {
        return videoPlayer != null ? videoPlayer.getVideoInfo2() : null;
    }

    private PlayerInfo getPlayerInfo() {
        return videoPlayer != null ? videoPlayer.getPlayerInfo() : null;
    }

    private void setPlayerActive(boolean value) {
        if (videoPlayer != null) {
            videoPlayer.setLocked(value);
        }
    }

    private boolean applyCodecTarget(RequestParam param) {
        return videoPlayer != null && videoPlayer.requestPlay(param);
    }

    private boolean checkCodecTarget(RequestParam param) {
        return videoPlayer != null && videoPlayer.requestPlayByPriority(param);
    }

    private void updateControlPanel(boolean enabled) {
        if (moduleListener != null) {
            if (enabled) {
                moduleListener.enable();
            } else {
                moduleListener.disable();
            }
        }
    }

    private boolean isDefaultCodec() {
        PlayerInfo info = getPlayerInfo();
        if (info != null) {
            int codec = info.getCodecType();
            return codec == 4 || codec == -1;
        }
        // No player info counts as the default codec, so the no-player path takes the default
        // branch.
        return true;
    }

    private boolean isPlayerPlaying() {
        return videoPlayer != null && videoPlayer.isPreparing();
    }

}
