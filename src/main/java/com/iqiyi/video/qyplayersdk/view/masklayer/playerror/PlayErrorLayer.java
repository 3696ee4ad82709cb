/*
 * Shows a full-size tip layer over the player when playback fails. The presenter injects itself
 * through setPresenter. It then calls show to attach the inflated container to the parent view,
 * and renderWithData or renderWithDataV2 to fill in the error text. The back button sends click
 * code 1 back to that presenter, and mIsShowing records whether the container is attached so show
 * and hide stay balanced.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerror;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;

public class PlayErrorLayer extends AbsPlayerMaskLayer<PlayErrorContract.IView> implements PlayErrorContract.IView {

    /**
     * Assigned in initView only when a context exists; both render methods need it set.
     */
    private TextView mTipTxt;

    /**
     * Receives the back click and must be set through setPresenter before the back button is
     * pressed.
     */
    private AbsPlayerMaskPresenter mPresenter;

    public PlayErrorLayer(ViewGroup parentView) {
        super(parentView, null);
    }

    @Override
    public void initView() {
        // With no context, inflation is skipped and neither the tip text nor the back image is
        // assigned.
        if(null != mContext){
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.qiyi_sdk_player_mask_layer_simple_tip, null);
            mTipTxt = (TextView) mViewContainer.findViewById(R.id.player_msg_layer_tip);
            mBackImg = (ImageView) mViewContainer.findViewById(R.id.player_msg_layer_tip_back);
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // 1: back event
                    mPresenter.onClickEvent(1);
                }
            });
        }
    }

    @Override
    public void setPresenter(AbsPlayerMaskPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public PlayErrorContract.IView getIView() {
        return this;
    }


    @Override
    public void show() {
        if (null != mViewContainer) {
            // Detaches the container first if it is already attached, so addView never gets a view
            // that still has a parent, which Android rejects.
            hide();
            super.show();
            if (mParentView != null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Marked showing only when there is a parent to attach to.
                mIsShowing = true;
            }
        }
    }

    @Override
    public void hide() {
        // Guarded by mIsShowing, so a hide without a prior show does nothing.
        if (null != mParentView && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }


    @Override
    public void renderWithData(PlayerError playerError) {
        // A null error or a null description leaves the previous tip text in place.
        if (playerError != null && playerError.getDesc()!= null) {
            mTipTxt.setText(playerError.getDesc());
        }
    }

    @Override
    public void renderWithDataV2(PlayerErrorV2 playerErrorV2) {
        if (playerErrorV2 != null && playerErrorV2.getDesc() != null) {
            mTipTxt.setText(playerErrorV2.getDesc());
        }
    }
}
