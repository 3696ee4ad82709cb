/*
 * Shows a full-screen tip mask with a text and a back image. Tapping the back image sends event 1
 * to the presenter, and the container consumes all other touches. show() and hide() attach and
 * detach the container on the parent view. renderWithData ignores its argument, so the tip text
 * stays as the layout defines it.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.simpletip;

import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public class PlayerSimpleLayer extends AbsPlayerMaskLayer<PlayerSimpleTipContract.IView> implements PlayerSimpleTipContract.IView {

    private TextView mTipTxt;
    /**
     * Set through setPresenter; the back-image listener calls it without a null check, so
     * setPresenter must run before the first back tap.
     */
    private AbsPlayerMaskPresenter mPresenter;

    public PlayerSimpleLayer(ViewGroup rootView) {
        super(rootView, null);
    }

    @Override
    public void initView() {
        if (mContext != null) {
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_simple_tip, null);
            mTipTxt = (TextView) mViewContainer.findViewById(R.id.player_msg_layer_tip);
            // mBackImg is the inherited field, filled here from this layout.
            mBackImg = (ImageView) mViewContainer.findViewById(R.id.player_msg_layer_tip_back);
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mPresenter.onClickEvent(1);
                }
            });
            // Consumes every touch so the player below the tip never receives it.
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void setPresenter(AbsPlayerMaskPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void show() {
        if (mViewContainer != null) {
            // Removes a previous attachment first, so repeated show() calls never add the same
            // view twice.
            hide();
            super.show();
            if (mParentView != null) {
                // Added without explicit params, so the parent's default layout params apply.
                mParentView.addView(mViewContainer);
            }
            // Set even when there is no parent; hide() still checks mParentView before removing.
            mIsShowing = true;
        }
    }

    @Override
    public void hide() {
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public void renderWithData(String data) {
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public PlayerSimpleTipContract.IView getIView() {
        return this;
    }
}
