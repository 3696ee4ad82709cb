/*
 * Connects the ad-blocked mask view to the player. It registers itself with the view and forwards
 * show, hide and render calls to it. It handles the view's click events by stopping or starting
 * the video view, and passes each event to the listener set by setClickListener.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.adblockinfo;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

public class AdBlockInfoPresenter extends AbsPlayerMaskPresenter<AdBlockInfoContract.IPresenter>
    implements AdBlockInfoContract.IPresenter
{

    private AdBlockInfoContract.IView mExpandView;
    private QYVideoView mQYVideoView;
    private IMaskLayerEventClickListener mListener;

    public AdBlockInfoPresenter(AbsPlayerMaskLayer layer, QYVideoView qyVideoView) {
        // Both arguments are required; the view is then given this presenter so its clicks reach
        // onClickEvent.
        this.mView = PreconditionUtils.requireNonNull(layer, "AdBlockInfoView cannot be null");
        this.mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");

        this.mView.setPresenter(this);
        // If the view does not expose the contract view, mExpandView stays null and renderWithData
        // does nothing.
        if (this.mView.getIView() instanceof AdBlockInfoContract.IView) {
            this.mExpandView = (AdBlockInfoContract.IView) this.mView.getIView();
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener eventListener) {
        this.mListener = eventListener;
    }

    @Override
    public void show() {
        if (this.mView != null) {
            this.mView.show();
        }
    }

    @Override
    public void hide() {
        if (this.mView != null) {
            this.mView.hide();
        }
    }

    @Override
    public void renderWithData() {
        if (null != this.mExpandView) {
            this.mExpandView.renderWithData();
        }
    }

    @Override
    public boolean isShowing() {
        return mView != null ? mView.isShowing() : false;
    }

    @Override
    public void onClickEvent(int type) {
        switch (type) {
            // Type 1 comes from the back button and stops playback before the listener is told.
            // Every type, including 12 from the countdown, is still forwarded.
            case 1:
                mQYVideoView.stopPlayback(true);
                break;
            default:
                break;
        }
        if (null != mListener) {
            mListener.onClickEvent(type);
        }
    }

    @Override
    public boolean isEnableImmersive(View parentView) {
        // All three must hold: a parent view exists, immersive mode is on in the player's function
        // config, and ImmersiveCompat agrees for that view.
        return parentView != null && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive()
            && ImmersiveCompat.isEnableImmersive(parentView);
    }

    @Override
    public void release() {
        // Hides only if showing, then drops the listener so later events reach no listener.
        if (this.mView != null && this.mView.isShowing()) {
            this.mView.hide();
        }
        mListener = null;
    }

    @Override
    public void continuePlay() {
        if (this.mView != null && this.mView.isShowing()) {
            this.mView.hide();
        }
        if (mQYVideoView != null) {
            mQYVideoView.start();
        }
    }

    @Override
    public AdBlockInfoContract.IPresenter getIPresenter() {
        return this;
    }
}
