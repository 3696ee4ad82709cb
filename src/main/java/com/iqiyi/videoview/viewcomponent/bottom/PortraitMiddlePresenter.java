/*
 * Connects the middle play/pause component to the player. The constructor uses a caller-supplied
 * view unless it is null or a default component. It then gives that view the presenter and player
 * info, stores it and calls onSeek with the initial bits, so the view inflates during
 * construction. Most view calls go through only while enabled is true; onReady clears that flag,
 * drops the activity, lets the view release itself and drops the view.
 */
package com.iqiyi.videoview.viewcomponent.bottom;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.iqiyi.videoview.player.BooleanState;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.util.RequestParamFactory;
import com.iqiyi.videoview.viewcomponent.DataListener;
import com.iqiyi.videoview.viewcomponent.ViewComponent;

/**
 * 竖屏、内容播放中间信息
 */
public class PortraitMiddlePresenter implements BottomContract.LandscapePresenter<BottomContract.LandscapeView>{

    private BottomContract.LandscapeView view;
    /**
     * Cleared by onReady; it is volatile, so other threads see the cleared value and stop
     * forwarding.
     */
    private volatile boolean enabled = true;
    private Activity activity;
    private PlayerApi player;

    public PortraitMiddlePresenter(Activity activity,
                                   RelativeLayout parentLayout,
                                   PlayerApi player,
                                   long capabilities,
                                   BooleanState playerInfo,
                                   BottomContract.BottomView view) {
        this.activity = activity;
        this.player = player;

        BottomContract.LandscapeView landscapeView;

        // A non-default view passed in must implement LandscapeView, or this cast fails.
        if (view != null && !ViewComponent.isDefaultComponent(view)) {
            landscapeView = (BottomContract.LandscapeView) view;
        } else {
            landscapeView = new PortraitMiddleComponent(activity, parentLayout);
        }

        // setPresenter and setPlayerInfo run before onSeek because the component reads the
        // presenter while inflating to pick the pause icon.
        landscapeView.setPresenter(this);
        landscapeView.setPlayerInfo(playerInfo);
        setView(landscapeView);
        landscapeView.onSeek(capabilities);
    }

    @Override
    public void showPanel() {
        if (enabled) {
            view.show();
        }
    }

    @Override
    public boolean isPanelShowing() {
        // Returns false after onReady without touching the dropped view.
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
        if (enabled) {
            view.setViewListener(listener);
        }
    }

    @Override
    public void onProgress(long capabilities) {
        if (enabled) {
            view.onSeekDone(capabilities);
        }
    }

    @Override
    public void onReady() {
        // The flag is cleared first so gated calls stop before the view releases itself; player
        // stays referenced.
        enabled = false;
        activity = null;

        if (view != null) {
            view.onStart();
            view = null;
        }
    }

    @Override
    public void setView(BottomContract.LandscapeView view) {
        this.view = view;
    }

    @Override
    public boolean isLandscapeVisible() {
        // The state that is reported is the player's isPreparing value, and it is false when no
        // player was given.
        return player != null && player.isPreparing();
    }


    @Override
    public void setLandscapeVisible(boolean visible) {
        // true resumes playback and false pauses it. Each call gets a fresh user request, and
        // nothing is sent after release.
        if (enabled) {
            if (visible) {
                player.requestPlayByPriority(RequestParamFactory.createUserRequest());
            } else {
                player.requestPlay(RequestParamFactory.createUserRequest());
            }
        }
    }

    @Override
    public void setDragEnabled(boolean dragEnabled) {
        if (enabled) {
            // Passes the flag to onLandscapeVisibleChanged, where true hides the middle overlay.
            view.onLandscapeVisibleChanged(dragEnabled);
        }
    }

    @Override
    public void setPanelVisible(boolean panelVisible) {

        if (enabled) {
            // Passes the flag to onDragEnabledChanged, which ignores the value and only redraws
            // the pause icon.
            view.onDragEnabledChanged(panelVisible);
        }
    }
}
