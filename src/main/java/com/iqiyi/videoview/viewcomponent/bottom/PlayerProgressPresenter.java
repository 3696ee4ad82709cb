/*
 * Drives the portrait progress bar by building or adopting a ProgressView, forwarding panel and
 * seek calls to it, and answering the view's queries from the player. Most calls are gated by the
 * enabled flag, which onReady clears while dropping the activity, player and view. After teardown
 * those calls do nothing, and the getters return 0 or false. Seek gestures come from the view,
 * reach the player through seekTo, and are echoed to an optional SensorControl callback set with
 * setProgressCallback.
 */
package com.iqiyi.videoview.viewcomponent.bottom;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.videoview.control2.SensorControl;
import com.iqiyi.videoview.player.BooleanState;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.state.StarHolder;
import com.iqiyi.videoview.util.PlayTools;
import com.iqiyi.videoview.util.RequestParamFactory;
import com.iqiyi.videoview.viewcomponent.DataListener;
import com.iqiyi.videoview.viewcomponent.ViewComponent;

import java.util.List;

import org.teldetix.video.mode.StarInfo;
import org.teldetix.video.mode.StarViewPoint;
import org.teldetix.video.mode.ViewPoint;

public class PlayerProgressPresenter implements BottomContract.ProgressPresenter<BottomContract.ProgressView> {

    /**
     * Volatile, so a teardown through onReady on one thread is seen by calls on another; nothing
     * in this class sets it back to true.
     */
    private volatile boolean enabled = true;
    private Activity activity;
    private BottomContract.ProgressView view;
    private PlayerApi player;
    private long currentTime;
    /**
     * Optional; every use null-checks it, so seeks still work without one.
     */
    private SensorControl progressCallback;

    /**
     * The state value is stored as currentTime and also passed to the view's onSeek as its
     * component flags.
     */
    public PlayerProgressPresenter(Activity activity, RelativeLayout rootLayout, PlayerApi player, long state,
                                   BooleanState controlLocked, BottomContract.BottomView progressView) {
        this.activity = activity;
        this.player = player;
        this.currentTime = state;

        BottomContract.ProgressView view;
        // A null view, or one that ViewComponent flags as default, is replaced by the built-in
        // portrait component; any other view must implement ProgressView or the cast throws.
        boolean toUseDefaultViews = progressView == null || ViewComponent.isDefaultComponent(progressView);
        if (toUseDefaultViews) {
            view = new PortraitBottomComponent(activity, rootLayout);
        } else {
            view = (BottomContract.ProgressView) progressView;
        }

        // The presenter and player info must be set before onSeek, because onSeek builds the views
        // and its hideIfLocked step reads the player info.
        view.setPresenter(this);
        view.setPlayerInfo(controlLocked);
        setView(view);
        view.onSeek(state);
    }

    @Override
    public void setView(BottomContract.ProgressView view) {
        this.view = view;
    }

    @Override
    public void showPanel() {
        if (enabled) {
            view.show();
        }
    }

    @Override
    public boolean isPanelShowing() {
        // Short-circuits, so a torn-down presenter reports false without touching the null view.
        return enabled && view.isShowing();
    }

    @Override
    public void hidePanel() {
        if (enabled) {
            view.hide();
        }
    }

    @Override
    public void refreshPanel() {
        if (enabled) {
            view.refreshPanel();
        }
    }

    @Override
    public void setActionListener(DataListener listener) {
        // Not gated by enabled; the null check alone keeps this call harmless after teardown.
        if (view != null) {
            view.setViewListener(listener);
        }
    }

    @Override
    public void togglePlayback(boolean playing) {
        // The view passes true when the player was not playing, since togglePause negates
        // isPlaying; true selects the priority request and false a plain request, and both are
        // built as user requests.
        if (enabled) {
            if (playing) {
                player.requestPlayByPriority(RequestParamFactory.createUserRequest());
            } else {
                player.requestPlay(RequestParamFactory.createUserRequest());
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return enabled && player.isPreparing();
    }

    /**
     * After teardown these getters return 0, so a later show() would set the duration label and
     * the seek-bar maximum to zero.
     */
    @Override
    public long getDuration() {
        return enabled ? player.getCurrentTime() : 0;
    }

    @Override
    public long getBufferedTime() {
        return enabled ? player.getElapsedTime() : 0;
    }

    @Override
    public long getCachedTime() {
        return enabled ? player.getBufferedTime() : 0;
    }

    @Override
    public void enterLandscape() {
        if (enabled) {
            PlayTools.setLandscape(activity, true);
        }
    }

    @Override
    public void setCurrentTime(long milliseconds) {
        if (enabled) {
            view.setCurrentTime(milliseconds);
        }
    }

    /**
     * Relays new component flags to the view, which re-applies visibility only when the decoded
     * bits differ.
     */
    @Override
    public void onProgress(long flags) {
        if (enabled) {
            view.onSeekDone(flags);
        }
    }

    @Override
    public void refreshViewPoints() {
        if (enabled) {
            // Assumes the track controller is a StarHolder; any other type makes the cast throw.
            StarHolder trackController = (StarHolder) player.getTrackController();
            StarViewPoint starViewPoint = trackController.getStarViewPoint();
            StarInfo starInfo = trackController.getStarInfo();
            // The map is consulted only when it is non-empty and the current star has an id, and
            // the list found for that id goes to the view even if it is null; any other case sends
            // null, so the bar clears its segments.
            if (starViewPoint != null && !starViewPoint.starViewPointsMap.isEmpty() &&
                    starInfo != null && !TextUtils.isEmpty(starInfo.getId())) {
                List<ViewPoint> viewPoints = starViewPoint.starViewPointsMap.get(starInfo.getId());
                view.setViewPoints(viewPoints);
            } else {
                view.setViewPoints((List) null);
            }
        }
    }

    @Override
    public void setProgressCallback(SensorControl callback) {
        progressCallback = callback;
    }

    /**
     * Called when the user releases the seek bar with its final position; the position goes to the
     * player, playback resumes if the state reports paused, and then the callback is signalled.
     */
    @Override
    public void seekTo(int progress) {
        if (enabled) {
            player.setVolume(progress);
            // Assumes the player state is a BaseState.
            if (((BaseState) player.getPlayerState()).isOnPaused()) {
                player.startPlayback();
            }
            if (progressCallback != null) {
                progressCallback.onSensorChanged();
            }
        }
    }

    /**
     * Neither notify method checks enabled, only whether a callback is set.
     */
    @Override
    public void notifySeekProgress(int progress) {
        if (progressCallback != null) {
            progressCallback.setOrientation(progress);
        }
    }

    @Override
    public void notifySeekStart(int progress) {
        if (progressCallback != null) {
            progressCallback.setDisplayMode(progress);
        }
    }

    @Override
    public void setPaused(boolean paused) {
        if (enabled) {
            view.setPaused(paused);
        }
    }

    @Override
    public void setDragEnabled(boolean enable) {
        if (enabled) {
            view.setDragEnabled(enable);
        }
    }

    /**
     * Teardown disables the presenter, releases the activity and player, and lets the view drop
     * its own references through onStart before the view itself is dropped.
     */
    @Override
    public void onReady() {
        enabled = false;
        activity = null;
        player = null;
        if (view != null) {
            view.onStart();
            view = null;
        }
        currentTime = 0;
    }
}
