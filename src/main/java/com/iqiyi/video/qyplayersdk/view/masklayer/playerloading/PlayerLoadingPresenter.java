/*
 * Loading presenter: registers itself with the layer, forwards show, hide and isShowing to it, and
 * handles the back event 1 by hiding the layer, stopping playback and only then telling the
 * listener. Any other event id is ignored.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerloading;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

/**
 * Presenter of the loading layer: back (event 1) hides it, stops playback and tells the listener.
 */
public class PlayerLoadingPresenter extends AbsPlayerMaskPresenter<PlayerLoadingPresenter> {

    private final QYVideoView mQYVideoView;
    private IMaskLayerEventClickListener mClickListener;

    public PlayerLoadingPresenter(AbsPlayerMaskLayer view, QYVideoView videoView) {
        mView = PreconditionUtils.requireNonNull(view, "PlayerLoadingLayer cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");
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
        return mView != null && mView.isShowing();
    }

    @Override
    public void onClickEvent(int eventId) {
        // Only event 1 is acted on; the layer is hidden before stopPlayback(true) so the mask is
        // already gone when the listener hears of the back press.
        if (eventId == 1) {
            hide();
            mQYVideoView.stopPlayback(true);
            if (mClickListener != null) {
                mClickListener.onClickEvent(eventId);
            }
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void release() {
        // After release a back event still hides the layer and stops playback, but no listener is
        // told.
        hide();
        mClickListener = null;
    }

    @Override
    public PlayerLoadingPresenter getIPresenter() {
        return this;
    }
}
