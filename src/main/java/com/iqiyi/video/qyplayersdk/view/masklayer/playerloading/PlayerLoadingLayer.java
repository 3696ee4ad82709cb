/*
 * Full-screen loading mask: initView inflates the layout, sends the back image's click to the
 * presenter as event 1 and makes the container consume every touch. show attaches the container to
 * the parent view and hide detaches it, with mIsShowing tracking the attached state. The presenter
 * must be set through setPresenter before a back click reaches anything.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerloading;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;

/**
 * The layer shown while the player loads a video: a progress over the player's loading
 * background, with a back button (event 1).
 */
public class PlayerLoadingLayer extends AbsPlayerMaskLayer<PlayerLoadingLayer> {

    /**
     * Set by the presenter through setPresenter; the click handler checks it for null because a
     * click can arrive before that call.
     */
    private AbsPlayerMaskPresenter mPresenter;

    public PlayerLoadingLayer(ViewGroup parentView, QYPlayerMaskLayerConfig config) {
        super(parentView, config);
    }

    @Override
    public void initView() {
        // Without a context nothing is inflated here, and show does nothing while mViewContainer
        // is null.
        if (mContext != null) {
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_loading, null);
            mBackImg = (ImageView) mViewContainer.findViewById(R.id.player_msg_layer_loading_back);
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(1);
                    }
                }
            });
            // The player beneath gets no touch while it loads.
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch that reaches the container, so gestures
                    // meant for the player are not handled while loading shows.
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
            // Detaching first stops a repeated show from adding the same container twice, which
            // ViewGroup.addView refuses for a child that already has a parent.
            hide();
            super.show();
            if (mParentView != null) {
                mParentView.addView(mViewContainer);
            }
            // Set even when mParentView is null, so isShowing may be true with nothing attached;
            // hide then skips the removal since it also needs the parent.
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
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public PlayerLoadingLayer getIView() {
        return this;
    }
}
