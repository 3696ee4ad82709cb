/*
 * Inflates a full-screen mask with back, buy and login areas and reports taps to the presenter as
 * raw ids: back 1, buy 30 and login 19. The login area is hidden if the user is already logged in
 * when initView runs. The container consumes every other touch so the player beneath gets none.
 * show() and hide() attach and detach the container on the parent. In picture-in-picture mode the
 * layer sets a VIP-purchase tip text on the base class's PiP view.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.sportbuyinfo;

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

import org.velreren.android.coreplayer.util.PlayerPassportUtils;

public class PlayerSportBuyInfoLayer extends AbsPlayerMaskLayer<PlayerSportBuyInfoContract.IView> implements PlayerSportBuyInfoContract.IView {

    /**
     * Set through setPresenter; the click listeners call it without a null check, so it must be
     * set before any tap.
     */
    private AbsPlayerMaskPresenter mPresenter;

    public PlayerSportBuyInfoLayer(ViewGroup rootView) {
        super(rootView, null);
    }

    @Override
    public void initView() {
        if (mContext != null) {
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_sport_buyinfo, null);
            mBackImg = (ImageView) mViewContainer.findViewById(R.id.player_msg_layer_buy_info_back);
            RelativeLayout buyRl = (RelativeLayout) mViewContainer.findViewById(R.id.buy_sport_vip);
            RelativeLayout loginLl = (RelativeLayout) mViewContainer.findViewById(R.id.login_sport_vip);
            // Login state is read only once, at inflation; a later login does not hide the entry
            // until initView runs again.
            if (PlayerPassportUtils.isLogin()) {
                loginLl.setVisibility(View.GONE);
            }
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mPresenter.onClickEvent(1);
                }
            });

            buyRl.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mPresenter.onClickEvent(30);
                }
            });

            loginLl.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mPresenter.onClickEvent(19);
                }
            });
            // Returning true swallows taps outside the three areas so they do not reach the views
            // beneath.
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
            // Detaching first keeps a second show() from adding the same view twice.
            hide();
            super.show();
            if (mParentView != null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The flag changes only on a real attach, so with no parent the layer still
                // reports not showing.
                mIsShowing = true;
            }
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
    public void onInPipShow() {
        // The base set-up runs first; the text view is null-checked because the base may not have
        // created it.
        super.onInPipShow();
        if (mPipViewContextTxt != null) {
            mPipViewContextTxt.setText(R.string.player_pip_vip_buy_tips);
        }
    }

    @Override
    public PlayerSportBuyInfoContract.IView getIView() {
        return this;
    }
}
