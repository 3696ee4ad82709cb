/*
 * Presents the landscape middle panel. The constructor picks the default MiddleViewImpl or the
 * supplied view and binds the two to each other; the presenter then answers the view's questions
 * about lock, play and danmaku state. Lock state is kept here and mirrored to the PlaybackControl
 * listener, play and pause requests go to the PlayerApi, and sending danmaku first checks login.
 * An alive flag guards the view calls until onReady clears it and drops the activity and view.
 */
package com.iqiyi.videoview.viewcomponent.landscape;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.videoview.control2.PlaybackControl;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.util.RequestParamFactory;
import com.iqiyi.videoview.viewcomponent.DataListener;
import com.iqiyi.videoview.viewcomponent.ViewComponent;

import org.teldetix.video.constants.SDKPingbackConstants;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;

public class MiddlePresenterImpl implements LandscapeContract.MiddlePresenter<LandscapeContract.MiddleView> {
    private Activity activity;
    private PlayerApi player;
    private PlaybackControl eventListener;
    /**
     * Lock state read by the view; it changes only through setLocked, which also tells the event
     * listener.
     */
    private boolean locked;
    private long lastPosition;
    private LandscapeContract.MiddleView view;
    private volatile boolean alive = true;

    /**
     * Same view selection as the bottom presenter, with the same ClassCastException for an
     * unsuitable supplied view. Unlike the bottom presenter, it does not call onSeek here;
     * updateProgress does that later.
     */
    public MiddlePresenterImpl(Activity activity, RelativeLayout parentLayout, PlayerApi player, LandscapeContract.BaseView baseMiddleView) {
        this.activity = activity;
        this.player = player;

        LandscapeContract.MiddleView view;
        if (baseMiddleView == null || ViewComponent.isDefaultComponent(baseMiddleView)) {
            view = new MiddleViewImpl(activity, parentLayout);
        } else {
            view = (LandscapeContract.MiddleView) baseMiddleView;
        }
        view.setPresenter(this);
        setView(view);
    }

    /**
     * Passes the mask value to view.onSeek, which in MiddleViewImpl re-inflates the panel.
     * onProgress uses onSeekDone instead, which refreshes icons only when the value changes.
     */
    @Override
    public void updateProgress(long position) {
        if (alive) {
            lastPosition = position;
            view.onSeek(position);
        }
    }

    @Override
    public void onProgress(long progress) {
        if (alive) {
            view.onSeekDone(progress);
        }
    }

    @Override
    public void show() {
        if (alive) {
            view.show();
        }
    }

    @Override
    public boolean isShowing() {
        return alive ? view.isShowing() : false;
    }

    @Override
    public void hide() {
        if (alive) {
            view.hide();
        }
    }

    /**
     * When the user is not logged in, it opens login with the full-play page values; when logged
     * in, it calls onResume2 on the listener. It does not check alive.
     */
    @Override
    public void sendDanmaku() {
        boolean isLogin = PlayerPassportUtils.isLogin();
        if (!isLogin) {
            PlayerPassportUtils.toLoginActivity(activity,
                    SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                    "block-tucaou",
                    "608241_inputicon_click", false);
        } else {
            if (eventListener != null) {
                eventListener.onResume2();
            }
        }
    }

    @Override
    public void setMiddleVisible(boolean display) {
        if (alive) {
            view.setDanmakuVisible(display);
        }
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    /**
     * Works even after onReady because locked is a plain field; the listener gets setAnimating
     * with the same value.
     */
    @Override
    public void setLocked(boolean isLocked) {
        this.locked = isLocked;

        if (eventListener != null) {
            eventListener.setAnimating(isLocked);
        }
    }

    @Override
    public void toggleLockIcon() {
        if (alive) {
            view.toggleLockIcon();
        }
    }

    /**
     * Reports player.isPreparing(), or false when there is no player. onReady does not clear the
     * player here.
     */
    @Override
    public boolean isPlaying() {
        return player != null ? player.isPreparing() : false;
    }

    @Override
    public void setOrientationLocked(boolean isPlaying) {
        if (alive) {
            if (isPlaying) {
                // true (the caller passes it while paused) resumes playback and false pauses it.
                player.requestPlayByPriority(RequestParamFactory.createUserRequest());
            } else {
                player.requestPlay(RequestParamFactory.createUserRequest());
            }
        }
    }

    /**
     * Returns null after onReady. MiddleViewImpl passes this value to DanmakuInfoUtils to decide
     * whether the danmaku icon is shown.
     */
    @Override
    public PlayerInfo getPlayerInfo() {
        return alive ? player.getPlayerInfo() : null;
    }

    /**
     * Taken from the listener's isPlayingVideo value, or false when no listener is set.
     */
    @Override
    public boolean isVisibleToUser() {
        return eventListener != null ? eventListener.isPlayingVideo() : false;
    }

    @Override
    public void setView(LandscapeContract.MiddleView view) {
        this.view = view;
    }

    @Override
    public void setViewListener(DataListener listener) {
        if (view != null) {
            view.setViewListener(listener);
        }
    }

    @Override
    public void setEventListener(PlaybackControl eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public boolean isVerticalMode() {
        return eventListener != null ? eventListener.isLive() : false;
    }

    /**
     * Clears alive and the activity and calls onStart on the view before dropping it. The player,
     * listener and lock state are kept.
     */
    @Override
    public void onReady() {
        alive = false;
        activity = null;

        if (view != null) {
            view.onStart();
            view = null;
        }
    }
}
