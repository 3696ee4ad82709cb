/*
 * Live tip presenter that registers itself with the given layer when constructed and keeps the
 * layer's IView only if it implements the live tip view contract. On renderWithData it reads the
 * episode message type and EPG live data from the video view's mask-layer data source and passes
 * them to that view. Show, hide and release act on the layer, clicks go to a listener set
 * afterwards, and the data getters forward to QYVideoView.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerlivingtip;

import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import org.teldetix.video.constants.PlayerStyle;
import org.velreren.android.corejar.model.BuyInfo;

/**
 * Presenter of the live tip: shows the live state (the last episode message) and its programme,
 * and hands clicks to the player's listener.
 */
public class PlayerLivingTipPresenter extends AbsPlayerMaskPresenter<PlayerLivingTipContract.IPresenter>
        implements PlayerLivingTipContract.IPresenter {

    private final QYVideoView mQYVideoView;
    /**
     * Null when the layer's IView does not implement PlayerLivingTipContract.IView; renderWithData
     * then draws nothing.
     */
    private PlayerLivingTipContract.IView mExpandView;
    private IMaskLayerEventClickListener mClickListener;

    public PlayerLivingTipPresenter(AbsPlayerMaskLayer layer, QYVideoView qyVideoView) {
        // Both arguments are checked before setPresenter runs, so a null layer or video view
        // throws NullPointerException here rather than on a later call.
        mView = PreconditionUtils.requireNonNull(layer, "PlayerLivingTipLayer cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        mView.setPresenter(this);
        // The cast is guarded, so a layer with another view type still shows and hides, just
        // without rendered data.
        if (mView.getIView() instanceof PlayerLivingTipContract.IView) {
            mExpandView = (PlayerLivingTipContract.IView) mView.getIView();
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
        // Only a showing layer is hidden, so a second hide or a release after hide leaves the
        // layer alone.
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
    }

    @Override
    public boolean isShowing() {
        return mView != null && mView.isShowing();
    }

    @Override
    public void renderWithData() {
        // Fetched on every render instead of cached, so a data source changed on the video view is
        // used; a null source skips rendering.
        IMaskLayerDataSource dataSource = mQYVideoView.getMaskLayerDataSource();
        if (mExpandView != null && dataSource != null) {
            mExpandView.renderWithData(dataSource.getEpisodeMessageType(), dataSource.getEpgLiveData());
        }
    }

    @Override
    public void onClickEvent(int event) {
        if (mClickListener != null) {
            mClickListener.onClickEvent(event);
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public boolean isEnableImmersive(View view) {
        // Needs a non-null view, immersive mode enabled in the player's function config, and
        // ImmersiveCompat accepting the view; the null check comes first, so ImmersiveCompat never
        // receives null.
        return view != null && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive()
                && ImmersiveCompat.isEnableImmersive(view);
    }

    @Override
    public void release() {
        // Hides the layer before dropping the listener; the layer and video view references stay,
        // so show still works after release.
        hide();
        mClickListener = null;
    }

    @Override
    public BuyInfo getBuyInfo() {
        return mQYVideoView.getBuyInfo();
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return mQYVideoView.getNullablePlayerInfo();
    }

    @Override
    public PlayerStyle getPlayerStyle() {
        return mQYVideoView.getPlayStyle();
    }

    @Override
    public UgcCircle getUgcCircle() {
        return mQYVideoView.getUgcCircle();
    }

    @Override
    public PlayerLivingTipContract.IPresenter getIPresenter() {
        return this;
    }
}
