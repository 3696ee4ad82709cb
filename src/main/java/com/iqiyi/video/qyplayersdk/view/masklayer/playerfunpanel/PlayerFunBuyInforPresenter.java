/*
 * Presents the buy-info mask by sitting between the mask layer, the video view and an outside
 * click listener. The constructor pairs itself with the layer, and show, hide and isShowing are
 * passed on to that layer. renderWithData takes the current BuyInfo from the video view and hands
 * it to the layer. Click codes from the layer go to the listener from setClickListener, and are
 * dropped until one is set.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerfunpanel;

import android.content.Context;
import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

public class PlayerFunBuyInforPresenter extends AbsPlayerMaskPresenter<PlayerFunBuyInfoContract.IPresenter>
        implements PlayerFunBuyInfoContract.IPresenter {
    /**
     * Source of buy info, player info and config, and the target of the start, pause and stop
     * calls.
     */
    private QYVideoView mQYVideoView;
    private PlayerFunBuyInfoContract.IView mExpandView;
    private IMaskLayerEventClickListener mClickListener;

    public PlayerFunBuyInforPresenter(AbsPlayerMaskLayer maskLayer, QYVideoView videoView) {
        // Both arguments are required; requireNonNull is handed a message for the failure.
        mView = PreconditionUtils.requireNonNull(maskLayer, "PlayerConcurrentInfoView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");

        // The layer keeps this presenter as the target for its tap codes.
        mView.setPresenter(this);
        // When the layer's view is not a buy-info view, mExpandView stays null and renderWithData
        // does nothing.
        if (mView.getIView() instanceof PlayerFunBuyInfoContract.IView) {
            mExpandView = (PlayerFunBuyInfoContract.IView) mView.getIView();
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
        if (mQYVideoView != null && mExpandView != null) {
            // The layer handles a null BuyInfo by hiding the coupon row and the promotion tip.
            mExpandView.renderWithData(mQYVideoView.getBuyInfo());
        }
    }

    @Override
    public void release() {

    }

    @Override
    public boolean isShowing() {
        if (mView != null) {
            return mView.isShowing();
        }
        return false;
    }

    @Override
    public void continuePlay() {
        if (mQYVideoView != null) {
            mQYVideoView.start();
        }
    }

    @Override
    public void pausePlay() {
        if (mQYVideoView != null) {
            mQYVideoView.pause();
        }
    }

    @Override
    public boolean isVipVideo() {
        boolean result = false;
        if (mQYVideoView != null) {
            PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
            if (playerInfo != null) {
                PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
                // Any album whose pc value is above zero counts as a VIP video; no player info or
                // album gives false.
                if (albumInfo != null && albumInfo.getPc() > 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public void stopPlayBack() {
        if (mQYVideoView != null) {
            mQYVideoView.stopPlayback(true);
        }
    }

    @Override
    public void launchAdActivity(Context context, String url) {

    }

    @Override
    public void launchActivity(Context context, String intent) {

    }

    @Override
    public PlayerFunBuyInfoContract.IPresenter getIPresenter() {
        return this;
    }

    @Override
    public void onClickEvent(int clickType) {
        // The click codes come from PlayerFunBuyInfoLayer.onClick.
        if (mClickListener != null) {
            mClickListener.onClickEvent(clickType);
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public boolean isEnableImmersive(View tipView) {
        // Null view gives false; otherwise the player config and ImmersiveCompat must both allow
        // immersive mode.
        if (null == tipView) {
            return false;
        }
        return mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && ImmersiveCompat.isEnableImmersive(tipView);
    }
}
