/*
 * Presenter for the landscape top bar that builds a LandscapeTopComponent when no view or a
 * default one is given, binds itself to it, and forwards progress, show, hide and listener calls
 * while active is true. The view's queries are answered from the PlaybackControl set through
 * setEventListener and from the PlayerApi, and most of them return false while those are absent.
 * onReady ends the pairing by clearing active, dropping the activity, calling the view's onStart
 * teardown and releasing the view.
 */
package com.iqiyi.videoview.viewcomponent.landscape;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.videoview.control2.PlaybackControl;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.util.PlayTools;
import com.iqiyi.videoview.viewcomponent.DataListener;
import com.iqiyi.videoview.viewcomponent.ViewComponent;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * Presenter implementation for landscape top UI
 */
public class LandscapeTopPresenter implements LandscapeContract.PortraitPresenter<LandscapeContract.PortraitView> {
    private PlayerApi player;
    private LandscapeContract.PortraitView view;
    private Activity activity;
    /**
     * Recorded by updatePortraitProgress only.
     */
    private long currentTime;
    /**
     * Volatile so that a clear made by onReady on one thread is seen by forwarding calls on
     * another.
     */
    private volatile boolean active = true;
    /**
     * Null until setEventListener runs; until then, the queries that check it return false or do
     * nothing.
     */
    private PlaybackControl playerData;

    public LandscapeTopPresenter(Activity activity, RelativeLayout rootLayout, PlayerApi controller, LandscapeContract.BaseView view) {
        this.activity = activity;
        this.player = controller;
        LandscapeContract.PortraitView reference;
        if (view == null || ViewComponent.isDefaultComponent(view)) {
            reference = new LandscapeTopComponent(activity, rootLayout);
        } else {
            // A custom view must implement PortraitView, or this cast throws.
            reference = (LandscapeContract.PortraitView) view;
        }
        // The view receives its presenter before being stored, so it can call back as soon as
        // forwarding starts.
        reference.setPresenter(this);
        setView(reference);
    }

    @Override
    public void updatePortraitProgress(long percent) {
        if (active) {
            currentTime = percent;
            // Progress goes to onSeek, which re-inflates the bar, while onProgress goes to
            // onSeekDone, which redraws only on changed flags.
            view.onSeek(percent);
        }
    }

    @Override
    public void refreshPortrait() {
        // Calls PlayTools.setLandscape with false for the held activity.
        PlayTools.setLandscape(activity, false);
    }

    @Override
    public String getPortraitTitle() {
        // Returns an empty title after onReady.
        String title = "";
        if (active) {
            title = player.getTitle2();
            DebugLog.d("LandscapeBaseTopPresenter", "getTitle() = ", title);
        }
        return title;
    }

    @Override
    public boolean isPortraitPlaying() {
        return playerData != null ? playerData.isTouching() : false;
    }

    @Override
    public boolean isPortraitLocked() {
        return playerData != null ? playerData.isPlayingVideo() : false;
    }

    @Override
    public void setPortraitLocked(boolean brightness) {
        if (playerData != null) {
            playerData.setLocked(brightness);
        }
    }

    @Override
    public boolean togglePortraitMode() {
        // Unlike the other queries, this one does not check playerData, so setEventListener must
        // have been called before the view asks.
        return PlayerInfoUtils.isOnlineVideo(playerData.getPlayerInfo());
    }

    @Override
    public void onPortraitExit() {
        if (view != null) {
            // Lets the view re-evaluate its flow button.
            view.resetPortraitView();
        }
    }

    @Override
    public boolean hasPortraitContent() {
        return playerData != null ? playerData.isAdPlaying() : false;
    }

    @Override
    public boolean isPortraitPaused() {
        return player != null ? player.isPortrait() : false;
    }

    @Override
    public boolean isPortraitBuffering() {
        return playerData != null ? playerData.isSpeedMode() : false;
    }

    @Override
    public void setPortraitVisible(boolean visible) {
        if (playerData != null) {
            playerData.setFullScreen(visible);
        }
    }

    @Override
    public void show() {
        if (active) {
            view.show();
        }
    }

    @Override
    public boolean isShowing() {
        return active ? view.isShowing() : false;
    }

    @Override
    public void hide() {
        if (active) {
            view.hide();
        }
    }

    @Override
    public void setViewListener(DataListener l) {
        if (view != null) {
            view.setViewListener(l);
        }
    }

    @Override
    public void setEventListener(PlaybackControl playerData) {
        this.playerData = playerData;
    }

    @Override
    public boolean isVerticalMode() {
        return playerData != null ? playerData.isLive() : false;
    }

    @Override
    public void setScreenRatio(int ratio) {
        if (playerData != null) {
            // The ratio value is passed unchanged to setVolume.
            playerData.setVolume(ratio);
        }
    }

    @Override
    public void onProgress(long progress) {
        if (active) {
            view.onSeekDone(progress);
        }
    }

    @Override
    public void setView(LandscapeContract.PortraitView view) {
        this.view = view;
    }

    @Override
    public void onReady() {
        // Forwarding stops first, then the view tears down its receivers and is released.
        active = false;
        activity = null;
        if (view != null) {
            view.onStart();
            view = null;
        }
    }
}
