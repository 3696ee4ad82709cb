/*
 * Forwards audio-mode commands from the player to an AudioModePresenter built from the activity,
 * the player API and the player presenter. Most public methods are thin guards around one
 * presenter call. setAudioMode also tells the player presenter that a switch has begun.
 * bindVideoInfo and bindTitle read the current PlayerInfo from playerController and push cover,
 * title and play state into the presenter.
 */
package com.iqiyi.videoview.module.audiomode;

import android.app.Activity;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerContract;

import org.velreren.android.corejar.debug.DebugLog;

public class AudioModeController {
    private Activity activity;
    private PlayerContract.PlayerPresenter playerListener;
    private PlayerApi playerController;
    private AudioModeContract.AudioModePresenter presenter;


    public AudioModeController(
            Activity activity,
            PlayerContract.PlayerPresenter playerListener,
            PlayerApi playerController
    ) {
        this.activity = activity;
        this.playerListener = playerListener;
        this.playerController = playerController;
        // Creates the presenter at once, so later calls find it ready without a separate setup
        // step.
        initAudioModePresenter();
    }

    /**
     * Builds the presenter only once; repeated calls keep the existing instance.
     */
    private void initAudioModePresenter() {
        if (presenter == null) {
            presenter = new AudioModePresenter(activity, playerController, playerListener);
        }
    }

    /**
     * Switches the presenter first, then asks the player presenter to react to the switch, then
     * logs the audio track size for debugging.
     */
    public void setAudioMode(boolean show) {
        initAudioModePresenter();
        if (presenter != null) {
            presenter.setAudioMode(show);
            hidePlayerPanel();
            // The video info may not be loaded yet; when it is null only the log line is skipped.
            QYVideoInfo videoInfo = playerController.getVideoInfo2();
            if (videoInfo != null) {
                DebugLog.d("PanelAudioController", "AudioMode audio size = ", "" + videoInfo.getAudioSize());
            }
        }
    }

    private void hidePlayerPanel() {
        if (playerListener != null) {
            // onAudioModeSwitchStart lets the player presenter hide its own panels while audio
            // mode takes over.
            playerListener.onAudioModeSwitchStart();
        }
    }

    public void stopJukeboxAnimation() {
        if (presenter != null) {
            presenter.stopJukeboxAnimation();
        }
    }

    public void resumeJukebox() {
        if (presenter != null) {
            presenter.resumeJukebox();
        }
    }

    public void hidePanel() {
        if (presenter != null) {
            presenter.hidePanel();
        }
    }
    public void showNotification(boolean show) {
        if (presenter != null) {
            presenter.showNotification(show);
        }
    }

    public void setSleepTimer(AudioSleepTimer audioSleepTimer) {
        if (presenter != null) {
            presenter.setSleepTimer(audioSleepTimer);
        }
    }

    /**
     * Does nothing unless both PlayerInfo and its video info exist. Cover URL and title come from
     * that video info, and the play state passed on is playerController.isPreparing().
     */
    public void bindVideoInfo() {
        if (presenter != null) {
            PlayerInfo playerInfo = playerController.getPlayerInfo();
            if (playerInfo != null && playerInfo.getVideoInfo() != null) {
                PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
                presenter.setImageUrl(videoInfo.getImg());
                presenter.setTitle(videoInfo.getTitle());
                presenter.updatePlayState(playerController.isPreparing());
            }
        }
    }

    public void setCoverVisible(boolean show) {
        if (presenter != null) {
            presenter.setCoverVisible(show);
        }
    }

    /**
     * Refreshes only the title, with the same guards as bindVideoInfo, for cases where the cover
     * and play state need no update.
     */
    public void bindTitle() {
        PlayerInfo playerInfo = playerController.getPlayerInfo();
        if (playerInfo != null && playerInfo.getVideoInfo() != null) {
            if (presenter != null) {
                presenter.setTitle(playerInfo.getVideoInfo().getTitle());
            }
        }
    }

    public void pauseJukebox() {
        if (presenter != null) {
            presenter.pauseJukebox();
        }
    }

}
