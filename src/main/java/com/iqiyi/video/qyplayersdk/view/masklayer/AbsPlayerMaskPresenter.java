/*
 * Base presenter for a mask layer. Lifecycle, render and click methods are empty defaults.
 * Screen-size and picture-in-picture calls are forwarded to the layer in mView when it is set, and
 * getIPresenter exposes the presenter as type T.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class AbsPlayerMaskPresenter<T> implements IMaskLayerPresenter {
    /**
     * Nothing here assigns mView, so until a subclass sets it, every forwarding method does
     * nothing.
     */
    protected AbsPlayerMaskLayer mView;

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void renderWithData() {

    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void onClickEvent(int eventType) {

    }

    @Override
    public void onClickEventWithParam(int eventType, Bundle bundle) {

    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {

    }

    @Override
    public void onScreenSizeChanged(boolean isLandscape, int topMargin, int bottomMargin) {
        if (mView != null) {
            mView.onScreenSizeChanged(isLandscape, topMargin, bottomMargin);
        }
    }

    @Override
    public boolean isEnableImmersive(View layer) {
        // Reports non-immersive for any view unless a subclass overrides this.
        return false;
    }

    public void onInPipShow() {
        if (mView != null) {
            mView.onInPipShow();
        }
    }

    public void onOutPipShow() {
        if (mView != null) {
            mView.onOutPipShow();
        }
    }

    public void renderPipView() {
        if (mView != null) {
            mView.renderPipView();
        }
    }

    /**
     * Maps the interface's hidenPipView onto the layer's hidePipView.
     */
    public void hidenPipView() {
        if (mView != null) {
            mView.hidePipView();
        }
    }

    public void updateParentView(ViewGroup parentView, RelativeLayout viewContainer) {
        if (mView != null) {
            mView.updateParentView(parentView, viewContainer);
        }
    }

    @Override
    public void release() {

    }

    public abstract T getIPresenter();
}
