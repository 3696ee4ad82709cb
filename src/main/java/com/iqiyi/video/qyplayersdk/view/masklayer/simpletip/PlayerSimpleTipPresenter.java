/*
 * Presenter for the simple tip layer; the constructor registers it with the layer so taps reach
 * onClickEvent. show and hide delegate to the layer. Only event 1 is handled, and any other id is
 * ignored. release leaves the view and listener in place.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.simpletip;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

public class PlayerSimpleTipPresenter extends AbsPlayerMaskPresenter<PlayerSimpleTipContract.IPresenter> implements PlayerSimpleTipContract.IPresenter{
    private IMaskLayerEventClickListener mClickListener;
    private QYVideoView mQYVideoView;

    public PlayerSimpleTipPresenter(AbsPlayerMaskLayer view, QYVideoView videoView) {
        mView = PreconditionUtils.requireNonNull(view, "PlayerSimpleTipView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoVIew cannot be null");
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
    public void renderWithData() {
    }

    @Override
    public boolean isShowing(){
        // No null check here; mView comes from the constructor.
        return mView.isShowing();
    }

    @Override
    public void onClickEvent(int eventId) {
        switch (eventId) {
            // Order matters: the mask is hidden, then playback is stopped on the player view, and
            // only then is the listener told.
            case 1:
                if (mView != null) {
                    mView.hide();
                }
                if (mQYVideoView != null) {
                    mQYVideoView.stopPlayback(true);
                }
                if (mClickListener != null) {
                    mClickListener.onClickEvent(eventId);
                }
                break;
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onScreenSizeChanged(boolean isLandscape, int width, int height) {
        // Adds nothing beyond the base handling.
        super.onScreenSizeChanged(isLandscape,width,height);
    }

    @Override
    public void release() {
    }

    @Override
    public PlayerSimpleTipContract.IPresenter getIPresenter() {
        return this;
    }
}
