/*
 * Forwards cast icon updates to mView when it is a PlayerCommonVipLayer, and custom views to
 * mExpandView when one is set; otherwise each call does nothing.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;

/**
 * 处理该类的消息
 */
public class PlayerCommonVipPresenter extends AbsPlayerVipMaskPresenter {

    public PlayerCommonVipPresenter(AbsPlayerMaskLayer layer, QYVideoView qyVideoView) {
        super(layer, qyVideoView);
    }

    public void updateCastIcon(boolean show) {
        if (mView != null && mView instanceof PlayerCommonVipLayer) {
            ((PlayerCommonVipLayer) mView).updateCastIcon(show);
        }
    }

    @Override
    public void addCustomView(View view, RelativeLayout.LayoutParams layoutParams) {
        if (mExpandView != null) {
            mExpandView.addCustomView(view, layoutParams);
        }
    }
}
