/*
 * Minimal presenter that ties an AbsPlayerMaskLayer to a QYVideoView. It forwards show, hide and
 * showing state to the layer and reads the player's function config for the immersive check.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.customlayer;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;

public class CustomMaskPresenter extends AbsPlayerMaskPresenter {

    public CustomMaskPresenter(AbsPlayerMaskLayer view, QYVideoView qyVideoView) {
        mView = PreconditionUtils.requireNonNull(view, "AbsPlayerMaskLayer cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        // The presenter registers with the layer only after both fields are assigned.
        mView.setPresenter(this);
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.show();
        }
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }

    @Override
    public boolean isShowing() {
        // Reports false, rather than failing, when no layer is set.
        return mView != null ? mView.isShowing() : false;
    }

    @Override
    public boolean isEnableImmersive(View view) {
        // True only when the view is non-null, the player config enables immersive mode and
        // ImmersiveCompat accepts the view.
        return view != null && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && ImmersiveCompat.isEnableImmersive(view);
    }

    @Override
    public Object getIPresenter() {
        // Returns itself, so callers of getIPresenter receive this presenter object.
        return this;
    }

    private QYVideoView mQYVideoView;
}
