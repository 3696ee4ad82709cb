/*
 * Base offline replay mask layer. initView inflates the offline replay layout, stops touches from
 * passing through, and turns taps on the back and replay buttons into event codes 1 and 31 for the
 * presenter. setPresenter keeps the generic presenter for clicks. When that presenter's
 * getIPresenter result implements the contract's IPresenter, it also keeps a typed reference that
 * subclasses use for player data. show and hide add or remove the container on the parent view at
 * full size and keep mIsShowing in step.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.offlinereplay;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;

public class OfflineReplayLayer extends AbsPlayerMaskLayer<OfflineReplayContract.IView>
        implements OfflineReplayContract.IView {

    /**
     * Generic presenter that receives click codes; the click handlers dereference it, so it must
     * be set before the first tap.
     */
    protected AbsPlayerMaskPresenter mPresenter;
    /**
     * Typed presenter for contract calls such as reading player info; null until a contract
     * presenter is set.
     */
    protected OfflineReplayContract.IPresenter mExpandPresenter;

    public OfflineReplayLayer(ViewGroup rootView) {
        // The base layer receives no mask layer config.
        super(rootView, null);
    }

    @Override
    public void initView() {
        if (mContext != null) {
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_offline_replay, null);
            mBackImg = (ImageView) mViewContainer.findViewById(R.id.player_msg_layer_loading_info_back);
            ImageView replayImg = (ImageView) mViewContainer.findViewById(R.id.replay);
            // Consuming every touch keeps taps on the overlay from reaching the views beneath it.
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mPresenter.onClickEvent(1);
                }
            });
            replayImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mPresenter.onClickEvent(31);
                }
            });
        }
    }

    @Override
    public void setPresenter(AbsPlayerMaskPresenter presenter) {
        mPresenter = presenter;
        // mExpandPresenter is replaced only when the new presenter is a contract IPresenter. A
        // null or other presenter leaves the earlier value in place.
        if (mPresenter != null && mPresenter.getIPresenter() instanceof OfflineReplayContract.IPresenter) {
            mExpandPresenter = (OfflineReplayContract.IPresenter) mPresenter.getIPresenter();
        }
    }

    @Override
    public OfflineReplayContract.IView getIView() {
        return this;
    }

    @Override
    public void show() {
        if (mViewContainer != null) {
            // hide detaches a container this layer attached, so show can be called repeatedly
            // without adding it twice.
            hide();
            super.show();
            // A container still attached to a parent is not added again, and mIsShowing then stays
            // false.
            if (mParentView != null && mViewContainer.getParent() == null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mIsShowing = true;
            }
        }
    }

    @Override
    public void hide() {
        // Removal runs only when this layer recorded the container as shown.
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void onInPipShow() {
        // After the base picture-in-picture display, the pip text is replaced with the offline
        // replay tip when that text view exists.
        super.onInPipShow();
        if (mPipViewContextTxt != null) {
            mPipViewContextTxt.setText(R.string.player_pip_offine_replay_tips);
        }
    }
}
