/*
 * Base for right-area panels: show and hide forward to a presenter that a subclass assigns, and do
 * nothing while it is null. The state listener is whatever setListener last received.
 */
package com.iqiyi.videoview.panel;

import android.app.Activity;
import android.view.animation.Animation;

public class BasePanel<T> implements Panel {
    protected PanelCallback<T> presenter;

    protected PanelStateListener listener;
    protected Activity activity;

    public BasePanel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Animation.AnimationListener getShowListener() {
        // Returning null leaves the area's show animation without a listener.
        return null;
    }

    @Override
    public Animation.AnimationListener getHideListener() {
        return null;
    }

    @Override
    public void setListener(PanelStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        if(presenter != null) {
            presenter.onShow();
        }
    }

    @Override
    public void hide() {
        if(presenter != null) {
            presenter.onHide();
        }
    }
}
