/*
 * Wraps a caller-supplied RelativeLayout as a mask layer. On show it is added to the parent view
 * at full size, and on hide it is removed; mIsShowing records whether this layer attached it.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.customlayer;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;

public class CustomMaskLayer extends AbsPlayerMaskLayer {

    private AbsPlayerMaskPresenter mPresenter;

    public CustomMaskLayer(QYPlayerMaskLayerConfig config, ViewGroup rootView, RelativeLayout childLayer) {
        super(rootView, config);
        // The supplied child layout becomes the container itself, and initView has no body, so
        // nothing is inflated.
        mViewContainer = childLayer;
    }

    @Override
    public void initView() {

    }

    @Override
    public void setPresenter(AbsPlayerMaskPresenter presenter) {
        mPresenter = presenter;

    }

    @Override
    public void show() {
        if (mViewContainer != null) {
            // hide runs first and removes a container this layer already added, so repeated show
            // calls do not add it twice.
            hide();
            super.show();
            if (mParentView != null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // mIsShowing becomes true only when a parent view exists; with a null parent the
                // layer stays reported as hidden.
                mIsShowing = true;
            }
        }
    }

    @Override
    public void hide() {
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public Object getIView() {
        return this;
    }



}
