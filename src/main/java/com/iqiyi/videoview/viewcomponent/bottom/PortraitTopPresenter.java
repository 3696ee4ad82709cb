/*
 * Backs the top bar with player and sensor-control state. The constructor takes a caller-supplied
 * non-default view or creates the portrait top component. It wires itself and the player info into
 * that view and calls onSeek, so the view inflates during construction and queries this presenter
 * while doing so. Query methods turn player state, player properties and the sensor control into
 * flags for the view. Action methods forward to the player, the sensor control or the cast
 * controller. Most view calls are gated on enabled, which onReady clears before releasing and
 * dropping the view.
 */
package com.iqiyi.videoview.viewcomponent.bottom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.videoview.cast.control.CastController;
import com.iqiyi.videoview.control2.SensorControl;
import com.iqiyi.videoview.player.BooleanState;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.viewcomponent.DataListener;
import com.iqiyi.videoview.viewcomponent.ViewComponent;

public class PortraitTopPresenter implements BottomContract.CastPresenter<BottomContract.CastView>{

    private BottomContract.CastView view;
    private CastController castController;
    private volatile boolean enabled = true;
    private Context context;
    private PlayerApi player;
    private long capabilities;
    private SensorControl dataManager;

    public PortraitTopPresenter(Activity activity, RelativeLayout parentLayout,
                                PlayerApi player, long capabilities,
                                BooleanState playerInfo, BottomContract.BottomView view,
                                SensorControl dataManager) {
        this.context = activity;
        this.player = player;
        this.capabilities = capabilities;
        this.dataManager = dataManager;
        BottomContract.CastView castView;
        // A non-default view passed in must implement CastView, or this cast fails.
        if (view != null && !ViewComponent.isDefaultComponent(view)) {
            castView = (BottomContract.CastView) view;
        } else {
            castView = new PortraitTopComponent(activity, parentLayout);
        }

        castView.setPresenter(this);
        castView.setPlayerInfo(playerInfo);
        setView(castView);
        // Called last because the view's inflation asks this presenter about casting, panels and
        // connection state.
        castView.onSeek(capabilities);
    }

    @Override
    public void startCast() {

    }

    @Override
    public void setCastSelected(boolean selected) {
        if (enabled) {
            view.onCastSelected(selected);
        }
    }

    @Override
    public void stopCast() {
        // Does nothing until setCastInfo has supplied a controller.
        if (castController != null) {
            castController.play();
        }
    }

    @Override
    public void setCastInfo(CastController castController) {
        this.castController = castController;
    }

    @Override
    public boolean isCasting() {
        return dataManager != null && dataManager.isSensorEnabled();
    }

    @Override
    public boolean isCastConnected() {
        // Unlike isCasting, this reads dataManager with no null check, so a sensor control must
        // have been passed in.
        return PlayerInfoUtils.isOnlineVideo(dataManager.getPlayerInfo());
    }

    @Override
    public boolean isCastAvailable() {
        boolean available = false;

        if (player != null) {
            // The state is cast to BaseState. The result is true only in the playing or paused
            // state with a video type other than 3; it is false in any other state or with no
            // player.
            BaseState state = (BaseState) player.getPlayerState();

            if (state.isOnPlaying()) {
                Playing playing = (Playing)state;

                available = playing.getVideoType() != 3;
            } else if (state.isOnPaused()) {
                Pause pause = (Pause)state;

                available = pause.getVideoType() != 3;
            } else {
                available = false;
            }
        }
        return available;
    }

    @Override
    public void refreshCast() {
        if (view != null) {
            view.onCastRefresh();
        }
    }

    @Override
    public boolean isCastPanelShowing() {

        // True only for a live, unfinished player whose property 13 reads as empty.
        boolean finished = player.isFinished();

        boolean live = player.isLive();

        boolean connect = !TextUtils.isEmpty(player.getPlayerProperty(13, "{}"));

        return !finished && live && !connect;
    }

    @Override
    public void dismissCastPanel() {
        if (dataManager != null) {
            dataManager.resetView();
        }
    }

    @Override
    public void setCastEnabled(boolean selected) {
        if (player != null) {
            // Reached from the top bar's audio switch only when it is switched on.
            player.setFullScreen(selected);
        }
    }

    @Override
    public void setCastLoading(boolean enabled) {
        if (view != null) {
            // This is gated only by the null check, not by enabled, and the same holds for
            // refreshCast and setActionListener.
            view.onCastEnabledChanged(enabled);
        }
    }

    @Override
    public boolean isCastOpened() {
        boolean flag = false;

        if (player != null) {
            // True only when the player's current rate equals 1.
            flag = player.getCurrentRate() == 1;
        }

        return flag;
    }

    @Override
    public boolean isCastStarted() {
        // On show, the gyro button's selected state follows this value, which is the player's
        // isPortrait.
        return player != null && player.isPortrait();
    }

    @Override
    public boolean isCastConnecting() {
        return dataManager != null && dataManager.isSpeedMode();
    }

    @Override
    public void setCastConnected(boolean selected) {
        if (dataManager != null) {
            // Receives the gyro button's new selected state after each tap.
            dataManager.setFullScreen(selected);
        }
    }

    @Override
    public void showPanel() {
        if (enabled) {
            view.show();
        }
    }

    @Override
    public boolean isPanelShowing() {
        // Reports false after onReady without touching the dropped view.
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
        if (view != null) {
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
    public void setView(BottomContract.CastView view) {
        this.view = view;
    }

    @Override
    public void onReady() {
        // The flag is cleared first so gated calls stop before the view releases itself; player
        // and dataManager stay referenced.
        enabled = false;
        context = null;

        if (view != null) {
            view.onStart();
            view = null;
        }
    }
}
