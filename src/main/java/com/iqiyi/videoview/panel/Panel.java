/*
 * Contract for a panel that can be shown and hidden, reports its state to a listener and may
 * supply animation listeners.
 */
package com.iqiyi.videoview.panel;

import android.view.animation.Animation;

public interface Panel {
    void show();

    void hide();

    void setListener(PanelStateListener listener);

    Animation.AnimationListener getShowListener();

    Animation.AnimationListener getHideListener();
}
