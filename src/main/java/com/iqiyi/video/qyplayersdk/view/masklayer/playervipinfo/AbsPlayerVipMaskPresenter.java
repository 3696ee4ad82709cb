/*
 * Base presenter that pairs a VIP mask layer with a QYVideoView. The constructor requires both and
 * registers itself on the layer, so the layer learns the video view through setPresenter. Show,
 * hide and size changes are forwarded to the layer, and BuyInfo is pulled from the video view for
 * rendering. Clicks are relayed to an optional listener. The cast guide is offered once, tracked
 * by a shared-preference flag.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public abstract class AbsPlayerVipMaskPresenter extends AbsPlayerMaskPresenter<AbsPlayerVipMaskContract.IPresenter> implements AbsPlayerVipMaskContract.IPresenter {

    protected QYVideoView mQYVideoView;

    protected AbsPlayerVipMaskContract.IView mExpandView;

    /**
     * Preference key whose default true means the guide has not been shown yet.
     */
    private static String SP_KEY_CAST_BTN_FIRST_SHOW = "castInVipFirstShow";

    protected IMaskLayerEventClickListener mClickListener;

    AbsPlayerVipMaskPresenter(AbsPlayerMaskLayer view, QYVideoView videoView) {
        // Both arguments must be non-null. setPresenter runs before mExpandView is read, so the
        // layer already holds this presenter and the video view hash.
        mView = PreconditionUtils.requireNonNull(view, "PlayerVipView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");
        mView.setPresenter(this);

        if (mView.getIView() instanceof AbsPlayerVipMaskContract.IView) {
            mExpandView = (AbsPlayerVipMaskContract.IView) mView.getIView();
        }
    }

    @Override
    public void show() {
        if (null != mView) {
            mView.show();
        }
    }

    @Override
    public void hide() {
        // Calls the view only while it is showing.
        if (mView != null && isShowing()) {
            mView.hide();
        }
    }

    @Override
    public BuyInfo getBuyInfo() {
        return mQYVideoView != null ? mQYVideoView.getBuyInfo() : null;
    }

    @Override
    public QYVideoView getVideoView() {
        return mQYVideoView;
    }

    @Override
    public void onCastBtnShow() {
        tryShowCastBtnFirstShowGuide();

        QYPlayerSDKPingBackTool.onCastBtnInVipMaskShow();
    }

    /**
     * 投屏按钮首次出现时展示引导，只展示一次
     */
    private void tryShowCastBtnFirstShowGuide() {
        // 若第一次读取 sp 后，保存 true 值，表示未展示过。现在准备展示投屏引导后，修改值为 false 。就不会再展示了。
        boolean isNeedShow = SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, SP_KEY_CAST_BTN_FIRST_SHOW, true, "qiyi_video_sp");

        if (isNeedShow) {
            if (mExpandView != null) {
                mExpandView.showCastBtnFirstShowGuide();
            }
            // The flag is written false even when there is no view to show the guide, so the guide
            // is attempted at most once.
            SharedPreferencesFactory.set(PlayerGlobalStatus.playerGlobalContext, SP_KEY_CAST_BTN_FIRST_SHOW, false, "qiyi_video_sp");
        }
    }

    @Override
    public void renderWithData() {
        if (mQYVideoView != null && mExpandView != null) {
            BuyInfo buyInfo = mQYVideoView.getBuyInfo();

            // BuyInfo may be null; the view decides how to render that.
            mExpandView.renderWithData(buyInfo);
        }
    }

    @Override
    public boolean isShowing() {
        return mView != null && mView.isShowing();
    }

    @Override
    public void onClickEvent(int whichViewClicked) {
        if (mClickListener != null) {
            mClickListener.onClickEvent(whichViewClicked);
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int width, int height) {
        if (mView != null) {
            mView.onScreenSizeChanged(isFullScreen, width, height);
        }
    }

    @Override
    public boolean isEnableImmersive(View immersiveTargetView) {
        // True only with a target view, a live video view, the player config's immersive flag, and
        // ImmersiveCompat's check on the target.
        return immersiveTargetView != null
                && mQYVideoView != null
                && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive()
                && ImmersiveCompat.isEnableImmersive(immersiveTargetView);
    }

    @Override
    public void release() {
        // Afterwards getBuyInfo returns null and renderWithData does nothing, but mView stays set,
        // so show still reaches the layer.
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        mClickListener = null;
        mQYVideoView = null;

    }

    @Override
    public AbsPlayerVipMaskContract.IPresenter getIPresenter() {
        return this;
    }

}
