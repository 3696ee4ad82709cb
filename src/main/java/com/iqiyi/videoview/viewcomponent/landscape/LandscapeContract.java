/*
 * Declares the paired presenter and view interfaces for the landscape player's middle, bottom and
 * portrait pieces. Each presenter type is bounded by its view type and each view type by its
 * presenter, and both build on ComponentContracts types, so an implementation binds a presenter
 * and a view to each other. BasePresenter and BaseView carry show, hide, visibility and listener
 * hooks. The sub-interfaces add lock, pause and danmaku calls for the middle panel, playback and
 * hot-curve calls for the bottom bar, and calls for portrait mode.
 */
package com.iqiyi.videoview.viewcomponent.landscape;

import android.graphics.Point;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.videoview.control2.PlaybackControl;
import com.iqiyi.videoview.state.StarInfoHolder;
import com.iqiyi.videoview.util.RequestParam;
import com.iqiyi.videoview.viewcomponent.ComponentContracts;
import com.iqiyi.videoview.viewcomponent.DataListener;

import java.util.List;

import org.teldetix.video.mode.ViewPoint;

public interface LandscapeContract {

    /**
     * BottomPresenterImpl and MiddlePresenterImpl forward show, isShowing and hide to their view
     * only while alive, and answer false from isShowing afterwards.
     */
    interface BasePresenter<T extends BaseView> extends ComponentContracts.ComponentView<T> {
        void show();

        boolean isShowing();

        void hide();

        /**
         * Both presenter implementations pass the listener on to their view when a view is bound.
         */
        void setViewListener(DataListener viewListener);

        void setEventListener(PlaybackControl eventListener);

        /**
         * MiddlePresenterImpl answers with the event listener's isLive value; BottomPresenterImpl
         * always answers false.
         */
        boolean isVerticalMode();
    }

    /**
     * View side of the pair; BottomPresenterImpl and MiddlePresenterImpl receive one of these in
     * their constructors and cast it to the concrete sub-interface.
     */
    interface BaseView<T extends BasePresenter> extends ComponentContracts.ComponentPresenter<T> {
        void show();

        boolean isShowing();

        void hide();

        void setViewListener(DataListener listener);
    }

    /**
     * Backs MiddleViewImpl: isLocked, isPlaying and isVisibleToUser feed its icon states, and
     * setLocked and setOrientationLocked respond to its clicks.
     */
    interface MiddlePresenter<T extends MiddleView> extends BasePresenter<T> {
        void setMiddleVisible(boolean display);

        boolean isLocked();

        void setLocked(boolean isLocked);

        void toggleLockIcon();

        boolean isPlaying();

        /**
         * Despite the parameter name, the implementations treat it as a switch: true resumes
         * playback and false pauses it.
         */
        void setOrientationLocked(boolean isPlaying);

        boolean isVisibleToUser();

        /**
         * In MiddlePresenterImpl this passes the value to the view's onSeek, which rebuilds the
         * panel.
         */
        void updateProgress(long position);

        /**
         * Opens login when the user is not logged in; otherwise it notifies the event listener.
         */
        void sendDanmaku();

        PlayerInfo getPlayerInfo();
    }

    /**
     * setDanmakuVisible re-checks the danmaku type before showing the icon, and toggleLockIcon
     * flips the lock icon regardless of its mask bit.
     */
    interface MiddleView<T extends MiddlePresenter> extends BaseView<T> {
        void setDanmakuVisible(boolean visible);

        void toggleLockIcon();
    }

    /**
     * Implemented by BottomPresenterImpl, which forwards most of these calls to the player or the
     * hot-curve view and returns 0, false or null once released.
     */
    interface BottomPresenter<T extends HotCurveView> extends BasePresenter<T> {
        void updateProgress(long position);

        BitRateInfo getBitRateInfo();

        void changeBitRate(int newRate);

        void notifyQualityChanged(int rate);

        void notifyAudioModeChanged(int mode);

        void setTouchEnabled(boolean isEnable);

        boolean isAtmosSupported(AudioTrackInfo audioTrackInfo);

        void updateHotCurveType();

        StarInfoHolder getPlayerData();

        void notifyHotCurveState(int state);

        PlayerInfo getPlayerInfo();

        void setPanelVisible(boolean visible);

        void setOrientationLocked(boolean locked);

        void seekTo(long position);

        long getCurrentPosition();

        long getDuration();

        boolean isPanelVisible();

        /**
         * Loads hot-curve data once, then skips until resetHotCurveFlag re-arms it.
         */
        void refreshHotCurve();

        boolean hasStarViewPoints();

        boolean isDolbyAvailable();

        boolean isAdPlaying();

        SubtitleInfo getSubtitleInfo();

        long getBufferPosition();

        AudioTrack getAudioTrack(boolean isUp);

        long getStartPosition();

        void selectAudioTrack(AudioTrack track);

        void setHotCurveEnabled(boolean isEnabled);

        void resetHotCurveFlag();

        void hideHotCurve();

        IState getPlayerState();

        boolean dispatchEvent(RequestParam param);

        void setVolumeLevel(int level);

        int getVolume();

        AudioTrackInfo getAudioTrackInfo();
    }

    /**
     * Bottom view driven by BottomPresenterImpl; setHotCurveType receives 0, 1 or 2 from it.
     */
    interface HotCurveView<T extends BottomPresenter> extends BaseView<T> {
        void setHotCurveProgress(int progress);

        void setHotCurveType(int type);

        void updateHotCurveTime(long time);

        void setHotCurveDuration(long duration);

        void setStarViewPoints(List<ViewPoint> playerViewpointList);

        void resetHotCurve();

        void setHotCurveVisible(boolean isVisible);

        /**
         * Receives either the points from the async curve request or an empty list when loading
         * fails or no hot info exists.
         */
        void setHotCurvePoints(List<Point> points);

        /**
         * Receives the times from the video's hot info, or an empty list when there is none.
         */
        void setHotCurveTimes(List<Integer> times);

        void setHotCurveLoading(boolean visible);

        void setHotCurveLocked(boolean isLocked);
    }

    /**
     * Portrait-mode counterpart of the middle presenter, covering visibility, lock, play state,
     * title, progress and screen ratio.
     */
    interface PortraitPresenter<T extends PortraitView> extends BasePresenter<T> {
        void setPortraitVisible(boolean isVisible);

        boolean isPortraitPlaying();

        void refreshPortrait();

        String getPortraitTitle();

        boolean isPortraitPaused();

        boolean isPortraitLocked();

        void setPortraitLocked(boolean locked);

        boolean hasPortraitContent();

        boolean togglePortraitMode();

        void onPortraitExit();

        void updatePortraitProgress(long seekTime);

        boolean isPortraitBuffering();

        void setScreenRatio(int ratio);
    }

    interface PortraitView<T extends PortraitPresenter> extends BaseView<T> {
        void resetPortraitView();
    }
}
