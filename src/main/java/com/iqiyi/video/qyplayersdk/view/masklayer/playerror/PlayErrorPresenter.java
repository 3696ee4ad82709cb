/*
 * Drives the play-error layer from the video view. On construction it binds itself to the layer.
 * When asked to render, it pulls error data from the video view's mask data source. Back clicks
 * stop playback before every click is passed on to an optional listener, while show, hide and
 * isShowing forward to the layer when one is set.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerror;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

public class PlayErrorPresenter extends AbsPlayerMaskPresenter<PlayErrorContract.IPresenter>
        implements PlayErrorContract.IPresenter {

    private QYVideoView mQYVideoView;
    /**
     * Set only when the layer's getIView is a PlayErrorContract.IView; otherwise renderWithData
     * does nothing.
     */
    private PlayErrorContract.IView mExpandView;

    private IMaskLayerEventClickListener mClickListener;

    public PlayErrorPresenter(AbsPlayerMaskLayer view, QYVideoView videoView) {
        this.mView = PreconditionUtils.requireNonNull(view, "PlayErrorView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");

        // Binds the layer back to this presenter so its back button can reach onClickEvent.
        mView.setPresenter(this);
        if (mView.getIView() instanceof PlayErrorContract.IView) {
            mExpandView = (PlayErrorContract.IView) mView.getIView();
        }
    }

    @Override
    public PlayErrorContract.IPresenter getIPresenter() {
        return null;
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
        IMaskLayerDataSource infoSource = mQYVideoView.getMaskLayerDataSource();
        if (null != mExpandView) {
            // V1 error data wins when both exist, and V2 is rendered only when V1 data is null;
            // with neither, the tip text is left unchanged.
            if (infoSource.getPlayerErrorData() != null) {
                mExpandView.renderWithData(infoSource.getPlayerErrorData());
            } else if (infoSource.getPlayerErrorV2Data() != null) {
                mExpandView.renderWithDataV2(infoSource.getPlayerErrorV2Data());
            }
        }
    }


    @Override
    public boolean isShowing() {
        return null != mView ? mView.isShowing() : false;
    }

    @Override
    public void onClickEvent(int msg) {
        // 1: back event
        if (msg == 1) {
            // Code 1 stops playback here first, then still reaches the listener below like every
            // other code.
            mQYVideoView.stopPlayback(true);
        }
        if (null != mClickListener) {
            mClickListener.onClickEvent(msg);
        }
    }


    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public boolean isEnableImmersive(View decorView) {
        // Short-circuits on a null decor view before the player config is read, and all three
        // checks must pass to return true.
        return decorView != null && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive()
                && ImmersiveCompat.isEnableImmersive(decorView);
    }

    @Override
    public void release() {
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        // With the listener dropped, later clicks are no longer forwarded.
        mClickListener = null;
    }
}
