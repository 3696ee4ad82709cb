/*
 * Presenter for the offline replay layer. It registers itself with the layer, forwards show, hide
 * and showing state, and relays click codes to an external listener after hiding the layer.
 * Through the contract it also gives the layer player info and the immersive check, both drawn
 * from the QYVideoView.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.offlinereplay;

import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

public class OfflineReplayPresenter extends AbsPlayerMaskPresenter<OfflineReplayContract.IPresenter>
        implements OfflineReplayContract.IPresenter {

    public OfflineReplayPresenter(AbsPlayerMaskLayer view, QYVideoView qyVideoView) {
        mView = PreconditionUtils.requireNonNull(view, "OfflineReplayView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        // Registering here triggers the layer's setPresenter, which picks up this object as its
        // typed contract presenter.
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

    /**
     * Has no body; layers read player data on demand through getNullablePlayerInfo instead.
     */
    @Override
    public void renderWithData() {

    }

    @Override
    public boolean isShowing() {
        if (mView != null) {
            return mView.isShowing();
        }
        return false;
    }

    @Override
    public void onClickEvent(int eventType) {
        // Every click hides the layer before the listener runs, so the listener always sees the
        // layer already hidden.
        if (mView != null) {
            mView.hide();
        }

        if (mClickListener != null) {
            mClickListener.onClickEvent(eventType);
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public boolean isEnableImmersive(View view) {
        return view != null && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && ImmersiveCompat.isEnableImmersive(view);
    }

    @Override
    public void release() {
        // Release hides the layer and drops the listener; later clicks still hide the layer but
        // are no longer forwarded.
        if (mView != null) {
            mView.hide();
        }

        mClickListener = null;
    }

    @Override
    public PlayerInfo getNullablePlayerInfo() {
        // Null when the video view is missing or has no player info yet; callers such as
        // HotPlayReplayLayer check for null before reading album info.
        return mQYVideoView != null ? mQYVideoView.getNullablePlayerInfo() : null;
    }

    @Override
    public OfflineReplayContract.IPresenter getIPresenter() {
        // Returns itself because it implements the contract's IPresenter, which lets the layer
        // cast it in setPresenter.
        return this;
    }

    private IMaskLayerEventClickListener mClickListener;
    /**
     * Player view that supplies player info and config; set once in the constructor.
     */
    private QYVideoView mQYVideoView;
}
