/*
 * Connects the speed panel view to the PlayerApi. The constructor builds a SpeedPanelView with the
 * container and controller and registers itself through onSelect. The speed and parameter setters
 * forward to the player, and hidePanel forwards to the panel listener; each skips the call when
 * its target is null.
 */
package com.iqiyi.videoview.panel.speed;

import android.app.Activity;
import android.view.ViewGroup;

import com.iqiyi.videoview.control2.PlayerUi;
import com.iqiyi.videoview.panel.BasePanel;
import com.iqiyi.videoview.player.PlayerApi;

public class SpeedPanelPresenter extends BasePanel<SpeedContract.SpeedPresenter> implements SpeedContract.SpeedPresenter {

    private PlayerApi player;


    public SpeedPanelPresenter(Activity activity,
                               PlayerApi playerApi,
                               ViewGroup container,
                               PlayerUi controller) {
        super(activity);
        // Assigned before the view is built and registered, so the player is already set when the
        // view receives this presenter.
        this.player = playerApi;
        presenter = new SpeedPanelView(activity, container, controller);
        presenter.onSelect(this);
    }

    @Override
    public void setSpeed(int speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    @Override
    public int getSpeed() {
        return player != null ? player.getRetryCount() : 0;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hidePanel() {
        if (listener != null) {
            listener.onPanelHidden(true);
        }
    }

    @Override
    public void setPlayerParam(int param, int value) {
        if (player != null) {
            // The pair reaches the player unchanged; for example, a tap on textview_150_speed
            // sends (11, 150).
            player.sendMessage(param, value);
        }
    }
}
