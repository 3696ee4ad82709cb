/*
 * Pairs the tip panel Listener with the Presenter that drives it. The presenter receives player
 * events and calls the matching Listener method on each panel, and each panel gets its presenter
 * through setPresenter. The Presenter also receives lifecycle callbacks through
 * PlayerLifecycleListener, and it handles requests a panel makes back, such as buy info or a video
 * update.
 */
package com.iqiyi.videoview.control;

import com.iqiyi.videoview.tips.model.TipModel;
import com.iqiyi.videoview.player.PlayerLifecycleListener;

import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.velreren.android.corejar.model.BuyInfo;

public interface PlayerContract {
    /**
     * Implemented by panels that show tips; a presenter calls these on every panel it holds, and
     * setPresenter links the panel back to it.
     */
    interface Listener {
        void hideBottomTips(boolean animated);

        void setLocked(boolean locked);

        void onStatus(TipModel.Tip tip);

        void onInfo(TipModel.TipType type);

        void onInfoCleared(TipModel.TipType type);

        void onStatusCleared(TipModel.Tip tip);

        void onPlaybackState(PlaybackState state);

        void onStatusUpdated(TipModel.Tip tip);

        void setPresenter(Presenter presenter);
    }

    /**
     * Lifecycle callbacks come from PlayerLifecycleListener; the methods here cover visibility,
     * lock, tips, playback state, piecemeal layout and player requests.
     */
    interface Presenter extends PlayerLifecycleListener {
        void setVisible(boolean visible);

        void reset();

        void setLocked(boolean locked);

        void notifyStatus(TipModel.Tip tip);

        void clearStatus(TipModel.Tip tip);

        void notifyPlaybackState(PlaybackState state);

        void setPiecemealMode(boolean piecemealMode);

        void setFullScreen(boolean full);

        void onBackPressed();

        void requestBuyInfo(IPlayerRequestCallBack<BuyInfo> callBack);

        void updateStatus(TipModel.Tip tip);

        void updateVideo();
    }
}
