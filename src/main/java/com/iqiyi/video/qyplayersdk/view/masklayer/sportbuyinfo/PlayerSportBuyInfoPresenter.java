/*
 * Presenter for the sport purchase mask; the constructor stores the layer and player view and
 * registers itself as the layer's presenter. show, hide and isShowing delegate to the layer. Click
 * ids are passed straight to the outside listener without hiding the layer. release hides the
 * layer and clears both the listener and the player view.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.sportbuyinfo;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

public class PlayerSportBuyInfoPresenter extends AbsPlayerMaskPresenter<PlayerSportBuyInfoContract.IPresenter> implements PlayerSportBuyInfoContract.IPresenter {

    private IMaskLayerEventClickListener mClickListener;
    private QYVideoView mQYVideoView;

    public PlayerSportBuyInfoPresenter(AbsPlayerMaskLayer view, QYVideoView videoView) {
        mView = PreconditionUtils.requireNonNull(view, "SportButInfoView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");
        mView.setPresenter(this);
    }

    @Override
    public void show() {
        if(mView != null){
            mView.show();
        }
    }

    @Override
    public void hide() {
        if(mView != null){
            mView.hide();
        }
    }

    @Override
    public void renderWithData() {

    }

    @Override
    public boolean isShowing() {
        return mView != null ? mView.isShowing() : false;
    }

    @Override
    public void onClickEvent(int eventId) {
        // Forwards the id unchanged and leaves the layer visible; setClickListener must have run,
        // and release must not have.
        mClickListener.onClickEvent(eventId);
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public boolean isEnableImmersive(View dependView) {
        // Returns false for a null view or when the player's function config disables immersive;
        // otherwise ImmersiveCompat decides.
        if (dependView == null || !mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive()) {
            return false;
        }
        return ImmersiveCompat.isEnableImmersive(dependView);
    }

    @Override
    public void release() {
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        mClickListener = null;
        // After this, only show, hide and isShowing are usable, because onClickEvent and
        // isEnableImmersive read the cleared fields.
        mQYVideoView = null;
    }

    @Override
    public PlayerSportBuyInfoContract.IPresenter getIPresenter() {
        return this;
    }


}
