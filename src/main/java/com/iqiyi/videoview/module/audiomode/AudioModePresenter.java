/*
 * Runs the audio-only playback overlay. It keeps a landscape panel and a portrait panel, picks one
 * by the current screen orientation, attaches it to the player's overlay layer, and passes play
 * state, title, cover and sleep-timer choices to it. A sleep-timer choice arrives as a duration in
 * milliseconds through setAudioFormat. That call configures the shared AudioSleepTimer and starts
 * a once-per-second countdown driven by PresenterHandler messages. The cover image is fetched on a
 * background job and handed back through the same handler. Timing features do nothing until
 * setSleepTimer supplies a timer, because each timer path checks for null.
 */
package com.iqiyi.videoview.module.audiomode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.view.FitWindowsRelativeLayout;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerContract;
import com.iqiyi.videoview.state.PlayerFlagsSource;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.ui.ActivityUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

import org.teldetix.video.jobmanager.PlayerJob;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.widget.ToastUtils;

public class AudioModePresenter implements AudioModeContract.AudioModePresenter {

    private static final String TAG = "PanelPiecePlayAudioPresent";
    /**
     * Message codes for PresenterHandler. The countdown code is also used with hasMessages and
     * removeMessages so that only one tick loop runs.
     */
    private static final int REFRESH_COUNT_DOWN_PROGRESS = 1;
    private static final int REFRESH_COVER = 0;

    private PresenterHandler handler;
    /**
     * The panel currently in use. It is either landscapePanel or portraitPanel and is reassigned
     * by selectPanel whenever the orientation is re-read.
     */
    private AudioModeContract.AudioModeView panel;
    private LandscapeAudioModePanel landscapePanel;
    private PortraitAudioPanel portraitPanel;
    private PlayerApi videoPlayer;
    /**
     * Taken from videoPlayer.getAdController(). It is flagged as showing when audio mode opens and
     * is exposed through getPlayerFlagsSource.
     */
    private PlayerFlagsSource audioModeInfo;
    private PlayerContract.PlayerPresenter layerManager;
    private Context context;

    /**
     * Injected through setSleepTimer. While it is null, every timing path is skipped.
     */
    private AudioSleepTimer sleepTimer;
    /**
     * Set after the timing toast appears and never reset in this class, so the toast shows at most
     * once per presenter.
     */
    private boolean toastShown = false;

    public AudioModePresenter(Context context, PlayerApi videoPlayer, PlayerContract.PlayerPresenter layerManager) {
        // The handler is created without an explicit Looper, so its messages run on the looper of
        // the thread that constructs the presenter. videoPlayer must be non-null, since
        // getAdController is called on it without a check.
        handler = new PresenterHandler(this);
        this.context = context;
        this.layerManager = layerManager;
        this.videoPlayer = videoPlayer;
        this.audioModeInfo = videoPlayer.getAdController();
        initPanels();
    }

    /**
     * Each panel is built only once thanks to the null checks, so calling this again just
     * re-selects by orientation.
     */
    public void initPanels() {
        if (landscapePanel == null) {
            landscapePanel = new LandscapeAudioModePanel(context, this);
        }
        if (portraitPanel == null) {
            portraitPanel = new PortraitAudioPanel(context, this);
        }
        selectPanel(ActivityUtils.isLandscape(context));
    }

    private void selectPanel(boolean isLand) {
        if(isLand) {
            panel = landscapePanel;
        } else {
            panel = portraitPanel;
        }
    }

    private void updatePanel(boolean isLand) {
        // Both panels are detached first. attachPanelToLayer skips a view that already has a
        // parent, so without this step the previous orientation's view would stay on the layer.
        detachPanelsFromLayer();
        attachPanelToLayer();
        if (panel != null) {
            panel.setLandscape(isLand);
            //should always show panel on mode changed
            panel.setPanelVisible(true, true);
        }
    }

    @Override
    public void setAudioMode(boolean show) {

        // Orientation is re-read on every call because it may have changed since the panel was
        // last chosen.
        selectPanel(ActivityUtils.isLandscape(context));
        if(show) {
            attachPanelToLayer();
            if(audioModeInfo != null) {
                audioModeInfo.setShowing(true);
            }
        }
        if (panel != null) {
            panel.setPanelVisible(show, false);
            panel.showNotification(show);
        }
        // On showing, the cover is reloaded from the current video info and the timer display is
        // brought back in sync.
        if (show) {
            if (videoPlayer != null) {
                PlayerInfo playerInfo = videoPlayer.getPlayerInfo();
                if (playerInfo != null && playerInfo.getVideoInfo() != null) {
                    setImageUrl(playerInfo.getVideoInfo().getImg());
                }
            }
            refreshTimingState();
        }
        // On leaving audio mode with a timer still on, the user is told once that timing
        // continues.
        if (!show) {
            showTimingToast();
        }
    }

    public void attachPanelToLayer() {
        if (layerManager != null && panel != null) {
            View panelView = panel.getPanelView();
            // The parent check keeps the same view from being added to the layer twice.
            if (panelView != null && panelView.getParent() == null) {
                layerManager.showOverlay(200, true, panel.getPanelView());
            }
        }
    }

    /**
     * Removes both panel views, not just the current one, so that switching orientation leaves no
     * stale view on the layer.
     */
    private void detachPanelsFromLayer() {
        if (layerManager != null) {
            FitWindowsRelativeLayout panelView = null;
            if(portraitPanel != null) {
                panelView = portraitPanel.getPanelView();
                if (panelView != null) {
                    layerManager.showOverlay(200, false, panelView);
                }
            }
            if(landscapePanel != null) {
                panelView = landscapePanel.getPanelView();
                if (panelView != null) {
                    layerManager.showOverlay(200, false, panelView);
                }
            }
        }
    }

    @Override
    public void pauseJukebox() {
        if (panel != null) {
            panel.stopJukeboxAnimation();
        }
    }

    @Override
    public void resumeJukebox() {

    }

    @Override
    public void onPanelHidden() {
        if (videoPlayer != null) {
            videoPlayer.setFullScreen(false);
        }
    }

    /**
     * Used as the orientation-change entry point: it re-selects the panel, re-attaches it (forced
     * visible) and re-syncs the timer switch and countdown.
     */
    @Override
    public void showNotification(boolean isLand) {
        selectPanel(isLand);
        updatePanel(isLand);
        refreshTimingState();
    }

    @Override
    public void stopJukeboxAnimation() {
        if (panel != null) {
            panel.hidePanel();
        }
    }

    @Override
    public void onPanelTouch(MotionEvent e) {
    }

    @Override
    public void hidePanel() {
        if (panel != null) {
            panel.showNotification(false);
        }
    }

    @Override
    public void setImageUrl(String coverUrl) {
        DebugLog.d(TAG, "AudioMode: ", "notification img url = ", coverUrl);
        // The download runs as a background job, and the bitmap comes back as a REFRESH_COVER
        // message on the handler.
        JobManagerUtils.addJob(new CoverImageJob(coverUrl, AudioModePresenter.this.handler));
    }

    @Override
    public void setTitle(String title) {
        if (panel != null) {
            panel.setTitle(title);
        }
    }

    @Override
    public void setCoverVisible(boolean show) {
        if(panel != null) {
            if (show) {
                panel.showJukebox();
            } else {
                panel.hideJukebox();
            }
        }
    }

    @Override
    public void updatePlayState(boolean playing) {
        if (panel != null) {
            panel.updateNotificationPlayState(playing);
        }
    }

    @Override
    public void setSleepTimer(AudioSleepTimer timer) {
        this.sleepTimer = timer;
    }

    /**
     * Receives a duration chosen in the timing list. A positive value starts a fixed timer and
     * posts a tick right away, after removing any pending one, so the countdown text appears
     * immediately. Zero selects episode-end mode: it shows a fixed label and stops ticks, since no
     * remaining time is displayed. A negative value cancels timing. For example, 1800000 maps to
     * MINITES30, the timer ends 30 minutes from now, and the first tick shows the formatted
     * remaining time.
     */
    @Override
    public void setAudioFormat(int sleepTime) {
        if (sleepTime > 0) {
            setSleepTimerEnabled(true);
            startTiming(sleepTime);
            if (handler != null) {
                handler.removeMessages(REFRESH_COUNT_DOWN_PROGRESS);
                handler.sendEmptyMessage(REFRESH_COUNT_DOWN_PROGRESS);
            }
            if (panel != null) {
                panel.setAudioModeSwitch(true);
            }
        } else if (sleepTime == 0) {
            setSleepTimerEnabled(true);
            startTiming(sleepTime);
            if (panel != null) {
                panel.setImageUrl(context.getString(PlayerResources.StringRes.player_audio_timing_play_compelet));
                panel.setAudioModeSwitch(true);
            }
            if (handler != null) {
                handler.removeMessages(REFRESH_COUNT_DOWN_PROGRESS);
            }
        } else {
            cancelTiming();
        }
        if (panel != null) {
            // For the portrait panel this dismisses the timing popup after any choice.
            panel.setCoverVisible(false);
        }
    }

    /**
     * Maps the active mode back to the millisecond values used by TimingOptionAdapter rows so the
     * popup can highlight the current choice. It returns -1 with no enabled timer, 0 for
     * EPISODEEND or any mode not listed, and for example 3600000 for MINITES60.
     */
    @Override
    public int getPanelType() {
        if (sleepTimer != null && sleepTimer.isEnabled()) {
            AudioSleepTimer.SleepMode type = sleepTimer.getMode();
            switch (type) {
                case MINITES30:
                    return 1800 * 1000;
                case MINITES60:
                    return 60 * 60 * 1000;
                case MINITES90:
                    return 90 * 60 * 1000;
            }
            return 0;
        }
        return -1;
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return videoPlayer != null ? videoPlayer.getPlayerInfo() : null;
    }

    @Override
    public boolean isPlaying() {
        return videoPlayer != null ? videoPlayer.isPreparing() : false;
    }

    @Override
    public PlayerFlagsSource getPlayerFlagsSource() {
        return audioModeInfo;
    }

    private void showTimingToast() {
        if (sleepTimer != null && sleepTimer.isEnabled() && !toastShown) {
            ToastUtils.defaultToast(context, PlayerResources.StringRes.audio_to_video_is_timing);
            toastShown = true;
        }
    }

    private void refreshTimingState() {
        if (sleepTimer != null && sleepTimer.isEnabled()) {
            // The hasMessages check avoids starting a second tick loop while one is already
            // pending.
            if (handler != null && !handler.hasMessages(REFRESH_COUNT_DOWN_PROGRESS)) {
                handler.sendEmptyMessage(REFRESH_COUNT_DOWN_PROGRESS);
            }
            if (panel != null) {
                panel.setAudioModeSwitch(true);
            }
        } else {
            if (panel != null) {
                panel.setAudioModeSwitch(false);
            }
        }
    }

    /**
     * Stops the tick loop, turns the timer and its alarm off, and resets the panel switch and
     * label.
     */
    private void cancelTiming() {
        if (handler != null) {
            handler.removeMessages(REFRESH_COUNT_DOWN_PROGRESS);
        }
        setSleepTimerEnabled(false);
        if (panel != null) {
            panel.setAudioModeSwitch(false);
            panel.setImageUrl(context.getString(PlayerResources.StringRes.player_audio_mode_timing_close));
        }
    }

    /**
     * Enabling only sets the flag; the alarm is armed later by AudioSleepTimer.start. Disabling
     * also cancels any scheduled alarm.
     */
    private void setSleepTimerEnabled(boolean enabled) {
        if (sleepTimer != null) {
            sleepTimer.setEnabled(enabled);
            if(!enabled) {
                sleepTimer.cancelAlarmTimer();
            }
        }
    }

    private void startTiming(int sleepTime) {
        DebugLog.d(TAG, "audio sleep time = ", "" + sleepTime);
        AudioSleepTimer.SleepMode type = toSleepMode(sleepTime);
        if (videoPlayer != null && sleepTimer != null && type != null) {
            // The mode is set before start because start calls applyAlarm, which reads the mode to
            // skip the alarm for EPISODEEND.
            sleepTimer.setMode(type);
            if (type == AudioSleepTimer.SleepMode.EPISODEEND) {
                // For episode-end mode the duration comes from the player's times instead of
                // sleepTime, which is 0 on this path.
                int sleepTimeToEpisodeEnd = (int)(videoPlayer.getCurrentTime() - videoPlayer.getElapsedTime());
                sleepTimer.start(sleepTimeToEpisodeEnd); //播放至本集播放完成
                DebugLog.d(TAG, "episode end sleep time = ", "" + sleepTimeToEpisodeEnd);
            } else {
                sleepTimer.start(sleepTime);
            }
        }
    }

    /**
     * Accepts only the four exact values used by the timing list. Any other value returns null,
     * and startTiming then leaves the timer's mode and end time unchanged.
     */
    private AudioSleepTimer.SleepMode toSleepMode(int sleepTime) {
        AudioSleepTimer.SleepMode type = null;
        switch (sleepTime) {
            case 0:
                type = AudioSleepTimer.SleepMode.EPISODEEND;
                break;
            case 1800 * 1000:
                type = AudioSleepTimer.SleepMode.MINITES30;
                break;
            case 60 * 60 * 1000:
                type = AudioSleepTimer.SleepMode.MINITES60;
                break;
            case 90 * 60 * 1000:
                type = AudioSleepTimer.SleepMode.MINITES90;
                break;
        }
        return type;
    }

    private void updateCountdown() {
        if (sleepTimer == null) {
            return;
        }
        // Remaining time is measured against the wall-clock end time. For example, an end time
        // 1800000 ms after now yields 1800000, which is formatted for display, and the next tick
        // is posted 1000 ms later.
        int sleepLeft = (int) (sleepTimer.getEndTimeMillis() - System.currentTimeMillis());
        if (sleepLeft > 0 && sleepTimer.isEnabled()) {
            if(sleepTimer.getMode() != AudioSleepTimer.SleepMode.EPISODEEND) {
                if (null != (panel)) {
                    panel.setImageUrl(StringUtils2.formatTime(sleepLeft));
                }
                if (null != handler) {
                    handler.sendEmptyMessageDelayed(REFRESH_COUNT_DOWN_PROGRESS, 1000);
                }
            } else {
                // Episode-end mode shows a fixed label and does not reschedule, so the tick loop
                // ends here.
                if (panel != null) {
                    panel.setImageUrl(context.getString(PlayerResources.StringRes.player_audio_timing_play_compelet));
                }
            }
        } else {
            // Reached when the time has run out or the timer was disabled. In both cases timing is
            // shut down.
            cancelTiming();
        }
    }

    /**
     * Static, so a queued job does not hold the presenter. It only talks to it through the
     * handler.
     */
    private static class CoverImageJob extends PlayerJob {

        private String imageUrl;
        private PresenterHandler handler;

        public CoverImageJob(String imageUrl, PresenterHandler handler) {
            super(1000);
            this.imageUrl = imageUrl;
            this.handler = handler;
        }

        @Override
        public Object onRun(Object[] params) throws Throwable {
            Bitmap cacheCover = null;
            if (handler != null && !TextUtils.isEmpty(imageUrl)) {
                // An exception from opening or reading the URL propagates out of onRun, and no
                // message is sent. decodeStream returns null for undecodable data, and that null
                // is still posted.
                InputStream in = new URL(imageUrl).openStream();
                cacheCover = BitmapFactory.decodeStream(in);
                Message msg = handler.obtainMessage(REFRESH_COVER);
                msg.obj = cacheCover;
                handler.sendMessage(msg);
                in.close();
            }
            return cacheCover;
        }
    }

    /**
     * Holds the presenter weakly, so pending delayed ticks do not keep a discarded presenter
     * alive. Messages arriving after it has been collected are dropped.
     */
    private static class PresenterHandler extends Handler {

        private WeakReference<AudioModePresenter> presenterRef;

        public PresenterHandler(AudioModePresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioModePresenter presenter = null;
            if (presenterRef != null) {
                presenter = presenterRef.get();
            }
            if (presenter == null) {
                return;
            }
            switch (msg.what) {
                case REFRESH_COVER:
                    if (presenter.panel != null) {
                        Bitmap bm = (Bitmap) msg.obj;
                        presenter.panel.setCoverImage(bm);
                    }
                    break;
                case REFRESH_COUNT_DOWN_PROGRESS:
                    presenter.updateCountdown();
                    break;
            }
        }
    }
}
