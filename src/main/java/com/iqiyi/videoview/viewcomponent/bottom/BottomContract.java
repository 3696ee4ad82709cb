/*
 * Declares the contracts that pair each bottom-bar view with its presenter: a base pair for
 * showing, hiding and refreshing the panel, plus progress, landscape and cast pairs that extend
 * it. The type parameters bind each view to its matching presenter kind and back, so an
 * implementation is wired by handing each side the other. PlayerProgressPresenter forwards
 * showPanel, hidePanel and refreshPanel to the view's show, hide and refreshPanel, and the view
 * reports user actions outward through the DataListener it is given.
 */
package com.iqiyi.videoview.viewcomponent.bottom;

import com.iqiyi.videoview.cast.control.CastController;
import com.iqiyi.videoview.control2.SensorControl;
import com.iqiyi.videoview.player.BooleanState;
import com.iqiyi.videoview.viewcomponent.ComponentContracts;
import com.iqiyi.videoview.viewcomponent.DataListener;

import java.util.List;

import org.teldetix.video.mode.ViewPoint;

public interface BottomContract {

    /**
     * Base view side; setPlayerInfo supplies a state the view may check before showing, and
     * setViewListener supplies the sink for user-action events.
     */
    interface BottomView<T extends BottomPresenter> extends ComponentContracts.ComponentPresenter<T> {

        void setPlayerInfo(BooleanState var);

        void setViewListener(DataListener var);

        void show();

        boolean isShowing();

        void hide();

        void refreshPanel();
    }

    interface BottomPresenter<T extends BottomView> extends ComponentContracts.ComponentView<T> {

        void setActionListener(DataListener var);

        void showPanel();

        boolean isPanelShowing();

        void hidePanel();

        void refreshPanel();
    }

    /**
     * Adds seek-bar content: view-point segments, the current position, the paused state and
     * whether dragging is allowed.
     */
    interface ProgressView<T extends ProgressPresenter> extends BottomView<T> {

        void setViewPoints(List<ViewPoint> var);

        void setCurrentTime(long var);

        void setPaused(boolean var);

        void setDragEnabled(boolean var);
    }

    /**
     * Presenter side of the seek bar: the notify methods and seekTo relay drag gestures, the
     * getters supply the figures the view draws, and refreshViewPoints pushes segments back into
     * the view.
     */
    interface ProgressPresenter<T extends ProgressView> extends BottomPresenter<T> {

        void seekTo(int var);

        void setPaused(boolean var);

        boolean isPlaying();

        long getDuration();

        long getBufferedTime();

        long getCachedTime();

        void enterLandscape();

        void setCurrentTime(long var);

        void setDragEnabled(boolean var);

        void setProgressCallback(SensorControl var);

        void notifySeekProgress(int var);

        void notifySeekStart(int var);

        void togglePlayback(boolean var);

        void refreshViewPoints();
    }

    /**
     * Landscape and cast pairs follow the same pattern, with the presenter holding the state and
     * the view receiving change callbacks.
     */
    interface LandscapeView<T extends LandscapePresenter> extends BottomView<T> {

        void onLandscapeVisibleChanged(boolean var);

        void onDragEnabledChanged(boolean var);
    }

    interface LandscapePresenter<T extends LandscapeView> extends BottomPresenter<T> {

        void setPanelVisible(boolean var);

        void setLandscapeVisible(boolean var);

        void setDragEnabled(boolean var);

        boolean isLandscapeVisible();
    }

    interface CastPresenter<T extends CastView> extends BottomPresenter<T> {

        void setCastSelected(boolean var);

        void setCastEnabled(boolean var);

        void setCastConnected(boolean var);

        boolean isCastConnected();

        boolean isCasting();

        boolean isCastAvailable();

        void setCastInfo(CastController var);

        void refreshCast();

        boolean isCastPanelShowing();

        void dismissCastPanel();

        boolean isCastOpened();

        boolean isCastStarted();

        boolean isCastConnecting();

        void startCast();

        void stopCast();

        void setCastLoading(boolean var);
    }

    interface CastView<T extends CastPresenter> extends BottomView<T> {

        void onCastSelected(boolean var);

        void onCastEnabledChanged(boolean var);

        void onCastRefresh();
    }
}
