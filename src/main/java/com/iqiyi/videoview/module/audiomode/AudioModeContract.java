/*
 * Defines the two roles of audio mode: a presenter that holds player state and receives commands,
 * and a view that draws the panel, the record animation and the status-bar notification.
 * AudioModePanel implements the view and calls back into the presenter for player info, play
 * state, flags and touch events. AudioModeController drives the presenter, which is expected to
 * push title, cover and play state to its view.
 */
package com.iqiyi.videoview.module.audiomode;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.view.FitWindowsRelativeLayout;
import com.iqiyi.videoview.state.PlayerFlagsSource;

public interface AudioModeContract {

    /**
     * Commands and queries the view calls on, or that the controller forwards to, the presenter.
     */
    interface AudioModePresenter {

        void setAudioMode(boolean show);

        void onPanelHidden();

        boolean isPlaying();

        void resumeJukebox();

        void pauseJukebox();

        void stopJukeboxAnimation();

        void hidePanel();

        void setTitle(String title);

        void setCoverVisible(boolean show);

        void showNotification(boolean show);

        void setImageUrl(String url);

        void updatePlayState(boolean isPlaying);

        int getPanelType();

        /**
         * Receives every touch on the panel root, because the panel's touch listener consumes all
         * of them.
         */
        void onPanelTouch(MotionEvent event);

        PlayerInfo getPlayerInfo();

        void setAudioFormat(int sleepTime);

        PlayerFlagsSource getPlayerFlagsSource();

        void setSleepTimer(AudioSleepTimer audioSleepTimer);

    }

    /**
     * Drawing side; no-op stubs in AudioModePanel (setCoverVisible, setImageUrl,
     * setAudioModeSwitch) leave those calls without effect.
     */
    interface AudioModeView {

        void setTitle(String title);

        void setLandscape(boolean landscape);

        void setImageUrl(String url);

        void setAudioModeSwitch(boolean enable);

        void setCoverImage(Bitmap bitmap);

        void showJukebox();

        void hideJukebox();

        void updateNotificationPlayState(boolean isPlaying);

        void showNotification(boolean show);

        void setPanelVisible(boolean show, boolean needAnimation);

        void stopJukeboxAnimation();

        FitWindowsRelativeLayout getPanelView();

        void hidePanel();

        void setCoverVisible(boolean show);
    }

}
