/*
 * Declares the speed panel pair: a view that only takes callbacks, and a Panel presenter that
 * reads and sets playback speed, sends a typed player parameter and hides the panel.
 */
package com.iqiyi.videoview.panel.speed;

import com.iqiyi.videoview.panel.PanelCallback;
import com.iqiyi.videoview.panel.Panel;

public interface SpeedContract {
    interface SpeedView extends PanelCallback {
    }

    interface SpeedPresenter extends Panel {
        void setSpeed(int speed);

        void setPlayerParam(int type, int speed);

        int getSpeed();
        void hidePanel();
    }

}
