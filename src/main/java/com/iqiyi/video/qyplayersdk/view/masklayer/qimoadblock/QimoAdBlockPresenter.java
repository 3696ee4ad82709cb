/*
 * Connects the ad-block mask layer to an outside click listener and the player view. The
 * constructor stores both and registers itself as the layer's presenter, so layer taps come back
 * into onClickEvent. show, hide and isShowing delegate to the layer. Every click event first hides
 * the layer and then forwards the unchanged id to the listener. release hides the layer and drops
 * the listener.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qimoadblock;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

public class QimoAdBlockPresenter extends AbsPlayerMaskPresenter<QimoAdBlockContract.IPresenter> implements QimoAdBlockContract.IPresenter {
    /**
     * Holds the layer's IView only when it implements the contract; otherwise it stays null and
     * renderWithData does nothing.
     */
    private QimoAdBlockContract.IView mExpandView;
    private IMaskLayerEventClickListener mListener;
    private QYVideoView mQYVideoView;

    public QimoAdBlockPresenter(AbsPlayerMaskLayer view, QYVideoView videoView) {
        mView = PreconditionUtils.requireNonNull(view, "AdBlockInfoView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");
        // Must follow the assignment of mView; it wires the layer's tap listeners to this
        // presenter.
        mView.setPresenter(this);

        if (mView.getIView() instanceof QimoAdBlockContract.IView) {
            mExpandView = (QimoAdBlockContract.IView) mView.getIView();
        }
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
        if (mExpandView != null) {
            mExpandView.renderWithData();
        }
    }

    @Override
    public boolean isShowing() {
        return mView != null ? mView.isShowing() : false;
    }

    @Override
    public void onClickEvent(int eventId) {
        // Hides before notifying, so the mask is gone whatever the listener does. Every id (32 and
        // 33 alike) gets the same treatment.
        if (mView != null) {
            mView.hide();
        }

        if (mListener != null) {
            mListener.onClickEvent(eventId);
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isEnableImmersive(View dependView) {
        //如果参数错误或者开启了PlayerFunctionConfig的disableImmersive功能则放弃处理沉浸式异常
        if (dependView == null || !mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive()) {
            return false;
        }

        // Past the config check, the answer is whatever ImmersiveCompat reports for the given
        // view.
        if (ImmersiveCompat.isEnableImmersive(dependView)) {
            return true;
        }

        return false;
    }

    @Override
    public void release() {
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        // After release, onClickEvent still hides the layer but forwards nothing.
        mListener = null;
    }

    @Override
    public QimoAdBlockContract.IPresenter getIPresenter() {
        return this;
    }
}
