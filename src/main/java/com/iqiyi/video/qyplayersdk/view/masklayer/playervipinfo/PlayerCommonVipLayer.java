/*
 * Builds and drives the common VIP purchase mask over the player. initView inflates the layout and
 * wires its buttons so each click forwards a numeric event code to mPresenter. It must run before
 * show, renderWithData or the cast methods, which dereference the views it finds. renderWithData
 * either shows an area tip for content outside the current area, or fills in the login row, buy
 * button, promotion tip and image tip. The cast button is reported to mExpandPresenter when it is
 * visible as the layer shows or turns visible while the layer is showing.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;

import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.basecore.widget.QiyiDraweeView;

/**
 * 该类主要显示付费相关蒙层
 */
public class PlayerCommonVipLayer extends AbsPlayerVipMaskLayer {
    /**
     * Container that addCustomView attaches external views to.
     */
    private RelativeLayout mCustomViewLayout;
    private QiyiDraweeView mPlayerBuyVipImpXiaolu;
    private TextView mPlayerMsgLayerBuyInfoTip;
    private Button mPlayerVideoBuyExitCastBtn;
    private TextView mPromotionTip;
    private Button mPlayBuyButton;
    /**
     * mPlayBuyButtonArea, mPlayBuyButtonLayout and mPromotionTip are always passed together to
     * setPromotionTextPosition.
     */
    private RelativeLayout mPlayBuyButtonLayout;
    private LinearLayout mPlayBuyButtonArea;
    private TextView mVipLoginTip;
    private ImageView mLoginVipTipIcon;
    private LinearLayout mLoginLinerlayout;
    private ImageView mChoseVideo;
    private RelativeLayout mPlayerBuyInfoParentView;

    public PlayerCommonVipLayer(ViewGroup viewContainer, ILandScapePolicy landScapePolicy) {
        super(viewContainer, landScapePolicy);
    }

    @Override
    public void initView() {
        // Without a context nothing is inflated and every view field declared here stays null.
        if (mContext != null) {
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_vip_info, null);

            mBackImg = (ImageView) findViewById("player_msg_layer_buy_info_back");
            mBackImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(1);
                    }
                }
            });
            mPlayerMsgLayerBuyInfoTip = (TextView) findViewById("player_msg_layer_buy_info_tip");
            mPlayerBuyVipImpXiaolu = (QiyiDraweeView) findViewById("player_buy_vip_imp_xiaolu");
            mPlayerVideoBuyExitCastBtn = (Button) findViewById("player_video_buy_exit_cast_btn");
            mPlayerVideoBuyExitCastBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(17);
                    }
                }
            });
            mPlayBuyButton = (Button) findViewById("play_vip_button");
            mPlayBuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(18);
                    }
                }
            });
            mPlayBuyButtonLayout = (RelativeLayout) findViewById("play_buy_button_layout");
            mPlayBuyButtonArea = (LinearLayout) findViewById("play_buy_button_area");
            mPromotionTip = (TextView) findViewById("promotion_tip");
            mVipLoginTip = (TextView) findViewById("vip_login_tip");
            mLoginVipTipIcon = (ImageView) findViewById("login_vip_tip_icon");
            mLoginLinerlayout = (LinearLayout) findViewById("login_linerlayout");
            mLoginLinerlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(19);
                    }
                }
            });

            mPlayerBuyInfoParentView = (RelativeLayout) findViewById("player_buy_info_parent_view");
            mChoseVideo = (ImageView) findViewById("btn_choose_video");
            mBtnCast = (ImageView) findViewById("btn_cast");
            mBtnCast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first-show guide anchored to the cast button is removed before the click
                    // is forwarded, and a pingback then records the click.
                    directRemoveCastBtnFirstShowGuide();
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(25);
                    }
                    QYPlayerSDKPingBackTool.onCastBtnInVipMaskClick();
                }
            });
            mCustomViewLayout = (RelativeLayout) findViewById("player_msg_layer_custom_view");
            // Returning true consumes every touch on the mask so it does not fall through to the
            // player views beneath it.
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void onScreenSizeChanged(boolean isFullscreen, int width, int height) {
        super.onScreenSizeChanged(isFullscreen, width, height);
        // After a size change the cast guide is removed rather than left at its old anchor, and
        // the promotion tip is placed again for the new size.
        directRemoveCastBtnFirstShowGuide();
        setPromotionTextPosition(mPlayBuyButtonArea, mPlayBuyButtonLayout, mPromotionTip);
    }

    @Override
    public void show() {
        super.show();
        // Reports the cast button only if it is already visible when the layer shows;
        // updateCastIcon covers the button appearing while the layer is showing.
        if (mBtnCast.getVisibility() == View.VISIBLE && mExpandPresenter != null) {
            mExpandPresenter.onCastBtnShow();
        }
    }

    @Override
    public void renderWithData(BuyInfo buyInfo) {
        if (buyInfo != null) {
            // Content outside the current area shows only the area tip and returns, leaving the
            // buy button, login row and promotion tip as they were.
            if (!BuyInfoUtils.checkAreaMode(buyInfo)) {
                initAreaTip(mPlayerMsgLayerBuyInfoTip, buyInfo);
                return;
            }
        }

        if (buyInfo != null) {
            // The login row is offered only to users who are not logged in.
            if (mPassportAdapter.isLogin()) {
                mLoginLinerlayout.setVisibility(View.GONE);
            } else {
                mLoginLinerlayout.setVisibility(View.VISIBLE);
            }

            mPlayBuyButton.setText(R.string.player_sdk_buy_vip);
            mPlayBuyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyi_sdk_player_btn_buy_vip_left, 0, 0, 0);
            mPlayBuyButton.setCompoundDrawablePadding(6);
            mPlayBuyButtonLayout.setVisibility(View.VISIBLE);
            if (buyInfo.newPromotionTips != null) {
                mPromotionTip.setVisibility(View.VISIBLE);
                setPromotionTipText(mPromotionTip, mPlayBuyButton, buyInfo);
                setPromotionTextPosition(mPlayBuyButtonArea, mPlayBuyButtonLayout, mPromotionTip);
            } else {
                // INVISIBLE rather than GONE keeps the tip's space in the layout.
                mPromotionTip.setVisibility(View.INVISIBLE);
            }

            showImageTipAndPlayAudio(mPlayerMsgLayerBuyInfoTip, mPlayerBuyVipImpXiaolu, buyInfo);
            showOrHiddenDLanEixtButton(mPlayerVideoBuyExitCastBtn, null, null);
        }
    }

    /**
     * Calls onCastBtnShow only on a change from hidden to visible while the layer is showing, so
     * repeated show requests do not report it again; hiding uses GONE.
     */
    void updateCastIcon(boolean show) {
        if (mBtnCast != null) {
            if (show) {
                if (mBtnCast.getVisibility() != View.VISIBLE && mIsShowing && mExpandPresenter != null) {
                    mExpandPresenter.onCastBtnShow();
                }
                mBtnCast.setVisibility(View.VISIBLE);
            } else {
                mBtnCast.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showCastBtnFirstShowGuide() {
        actualShowCastBtnFirstShowGuide(mBtnCast);
    }

    @Override
    public void addCustomView(View view, RelativeLayout.LayoutParams params) {
        // If initView has not created the container, the view is not added.
        if (mCustomViewLayout != null) {
            // A view already in the container is left alone; a view with another parent is
            // detached first, since Android's addView rejects a child that already has a parent.
            if (view != null && view.getParent() != null) {
                if (view.getParent() == mCustomViewLayout) {
                    return;
                }
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (params != null) {
                mCustomViewLayout.addView(view, params);
            } else {
                mCustomViewLayout.addView(view);
            }
        }
    }
}
