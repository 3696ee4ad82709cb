/*
 * Buy-all VIP mask presenter; the base class does all setup, and this class only routes custom
 * views to the expanded view.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;

/**
 * Presenter of the buy-all (vod and VIP) VIP mask.
 */
public class PlayerVipDianboAllPresenter extends AbsPlayerVipMaskPresenter {

    public PlayerVipDianboAllPresenter(AbsPlayerMaskLayer maskLayer, QYVideoView playerView) {
        super(maskLayer, playerView);
    }

    @Override
    public void addCustomView(View customView, RelativeLayout.LayoutParams layoutParams) {
        // With a null mExpandView the custom view and its layout params are dropped silently.
        if (mExpandView != null) {
            mExpandView.addCustomView(customView, layoutParams);
        }
    }
}
