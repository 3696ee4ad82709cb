/*
 * Coupon VIP mask presenter; setup is done by AbsPlayerVipMaskPresenter, and the one override
 * passes custom views to the expanded view.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;

/**
 * Presenter of the coupon VIP mask.
 */
public class PlayerVipCouponPresenter extends AbsPlayerVipMaskPresenter {

    public PlayerVipCouponPresenter(AbsPlayerMaskLayer maskLayer, QYVideoView playerView) {
        super(maskLayer, playerView);
    }

    @Override
    public void addCustomView(View customView, RelativeLayout.LayoutParams layoutParams) {
        // When mExpandView is null the custom view is not added anywhere and no error is raised.
        if (mExpandView != null) {
            mExpandView.addCustomView(customView, layoutParams);
        }
    }
}
