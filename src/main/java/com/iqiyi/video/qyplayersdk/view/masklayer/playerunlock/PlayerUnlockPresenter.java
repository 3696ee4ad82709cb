/*
 * Connects the unlock mask layer to the video view. The constructor binds this presenter to the
 * layer, and show, hide, isShowing and screen size changes are forwarded to the layer when one is
 * set. Click codes from the layer go straight to an optional listener, and in the shown code the
 * video view is read only for the immersive check.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerunlock;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

public class PlayerUnlockPresenter extends AbsPlayerMaskPresenter<PlayerUnlockContract.IPresenter>
        implements PlayerUnlockContract.IPresenter {

    private QYVideoView mQYVideoView;

    private IMaskLayerEventClickListener mClickListener;

    public PlayerUnlockPresenter(AbsPlayerMaskLayer view, QYVideoView videoView) {
        this.mView = PreconditionUtils.requireNonNull(view, "SportButInfoView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");

        mView.setPresenter(this);
    }

    @Override
    public PlayerUnlockContract.IPresenter getIPresenter() {
        return this;
    }

    @Override
    public void show() {
        if (null != mView) {
            mView.show();
        }
    }

    @Override
    public void hide() {
        if (null != mView) {
            mView.hide();
        }
    }


    @Override
    public void renderWithData() {

    }


    @Override
    public boolean isShowing() {
        return null != mView ? mView.isShowing() : false;
    }

    @Override
    public void onClickEvent(int msg) {
        // Unlike the play-error presenter, back code 1 does not stop playback here; every code,
        // including 36, only reaches the listener.
        if (null != mClickListener) {
            mClickListener.onClickEvent(msg);
        }
    }


    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int wid, int hei) {
        if (null != mView) {
            // Lets the layer re-send its show pingback for the new screen mode.
            mView.onScreenSizeChanged(isFullScreen, wid, hei);
        }
    }

    @Override
    public boolean isEnableImmersive(View decorView) {
        // Returns false for a null decor view; otherwise both the player config and the decor view
        // must allow immersive mode.
        return decorView != null && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive()
                && ImmersiveCompat.isEnableImmersive(decorView);
    }

    @Override
    public void release() {
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        mClickListener = null;
        mQYVideoView = null;
    }
}
