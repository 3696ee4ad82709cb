/*
 * Declares the brightness panel pair: a view that only takes panel callbacks, and a Panel
 * presenter that reads and writes window brightness and player or controller state, and hands out
 * the settings component the view binds to.
 */
package com.iqiyi.videoview.panel.brightness;

import com.iqiyi.videoview.panel.PanelCallback;
import com.iqiyi.videoview.panel.Panel;
import com.iqiyi.videoview.viewcomponent.rightsetting.RightSettingComponent;

public interface BrightnessContract {
    interface BrightnessView extends PanelCallback {
    }

    interface BrightnessPresenter extends Panel {
        void setBrightness(float progress);

        void setVolume(int volume);

        void setMuted(boolean muted);

        void setLocked(boolean lock);

        int getVolume();

        boolean isMuted();

        void showPanel();

        boolean isPanelShowing();

        float getBrightness();

        RightSettingComponent getBrightnessComponent();

        long getPosition();

        boolean isDolbyEnabled();

        boolean isCompleted();
    }
}
