/*
 * Presenter for the paid-on-demand VIP mask that passes cast-icon and custom-view requests on to
 * the layer. updateCastIcon acts only when mView is a PlayerVipDianboLayer. addCustomView goes
 * through mExpandView, and each request is dropped when its target is missing.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;

/**
 * 本类为 点播类vip遮罩
 */

public class PlayerVipDianboPresenter extends AbsPlayerVipMaskPresenter {

    public PlayerVipDianboPresenter(AbsPlayerMaskLayer maskLayer, QYVideoView playerView) {
        super(maskLayer, playerView);
    }

    public void updateCastIcon(boolean visiable) {
        if (mView != null && mView instanceof PlayerVipDianboLayer) {
            ((PlayerVipDianboLayer) mView).updateCastIcon(visiable);
        }
    }

    /**
     * 在UI初始化完成以后添加一些信息，如广告场景的需求
     *
     * @param customView   外部使用的view对象
     * @param layoutParams 此view 的布局位置的相关参数对象
     */
    @Override
    public void addCustomView(View customView, RelativeLayout.LayoutParams layoutParams) {
        if (mExpandView != null) {
            mExpandView.addCustomView(customView,layoutParams);
        }
    }
}
