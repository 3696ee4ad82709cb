/*
 * Builds and fills the VIP mask shown over a single paid-on-demand video. initView inflates the
 * layout, caches its child views and wires each clickable view to mPresenter.onClickEvent with a
 * fixed event code. renderWithData then fills those views from a BuyInfo and takes one of three
 * paths: an area tip when BuyInfoUtils.checkAreaMode rejects the data, a Taiwan path when
 * VipInfoUtils2.isTwMode holds, or the default path, which also calls showImageTipAndPlayAudio and
 * places the promotion tip. Both of the last two paths then split on whether mPassportAdapter
 * reports a logged-in user. The cast button reports to mExpandPresenter through show and
 * updateCastIcon.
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.api.info.VipInfoUtils2;
import com.iqiyi.video.qyplayersdk.R;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.basecore.widget.QiyiDraweeView;

/**
 * 本类为 点播类vip遮罩
 */
public class PlayerVipDianboLayer extends AbsPlayerVipMaskLayer {
    //上部分视频信息
    private RelativeLayout mPlayerBuyInfoParentView;
    /**
     * Image view passed, with the tip text view and the BuyInfo, to showImageTipAndPlayAudio,
     * which is called only on the default (non-Taiwan) path.
     */
    private QiyiDraweeView mPlayerBuyVipImpXiaolu;
    //tip信息
    private TextView mPlayerMsgLayerBuyInfoTip;
    /**
     * Exit-cast button whose visibility is decided by showOrHiddenDLanEixtButton together with
     * mPlayBuyVideoButton and mBottomVipBuyTipLayout; a click sends event 17.
     */
    private Button mPlayerVideoBuyExitCastBtn;
    //底部投屏和打开vip view
    private ImageView mChoseVideo;
    /**
     * The buy button and mBottomVipBuyTip always get the same formatted price text, built in
     * preformUnLogin or preformUnLoginTW.
     */
    private Button mPlayBuyVideoButton;
    private TextView mBottomVipBuyTip;
    private LinearLayout mBottomVipBuyTipLayout;
    //底部VIP普通购买 view
    private Button mPlayVipButton;
    private RelativeLayout mPlayVipButtonLayout;
    private LinearLayout mPlayBuyButtonArea;
    private TextView mPromotionTip;
    //底部登录view
    private TextView mVipLoginTip;
    private ImageView mLoginVipTipIcon;
    private LinearLayout mLoginLinerlayout;
    /*
     * 自定义布局区域，用于外部在UI初始化完成以后添加一些信息
     */
    private RelativeLayout mCustomViewLayout;

    public PlayerVipDianboLayer(ViewGroup parentView, ILandScapePolicy landScapePolicy) {
        super(parentView, landScapePolicy);
    }

    @Override
    public void initView() {
        // Without a context nothing is inflated and every view field stays null, while
        // renderWithData, show and the bind methods use these fields directly, so they rely on
        // initView having run with a context.
        if (mContext != null) {
            // Inflated without a parent, so this call attaches the view to no container.
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_vip_dianbo, null);
            mBackImg = ((ImageView) findViewById("player_msg_layer_buy_info_back"));
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Each listener reports the click to VdsAgent before handling it.
                    VdsAgent.onClick(this, v);
                    // Each listener forwards its own fixed event code, and a click is dropped when
                    // no presenter is attached.
                    if (mPresenter != null) mPresenter.onClickEvent(1);
                }
            });
            mPlayerMsgLayerBuyInfoTip = (TextView) findViewById("player_msg_layer_buy_info_tip");
            mPlayerBuyVipImpXiaolu = (QiyiDraweeView) findViewById("player_buy_vip_imp_xiaolu");
            mPlayerVideoBuyExitCastBtn = (Button) findViewById("player_video_buy_exit_cast_btn");
            mPlayerVideoBuyExitCastBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mPresenter != null)
                        mPresenter.onClickEvent(17);
                }
            });
            mPlayBuyVideoButton = (Button) findViewById("play_buy_video_button");
            mPlayBuyVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mPresenter != null)
                        mPresenter.onClickEvent(14);
                }
            });
            mPlayVipButton = (Button) findViewById("play_vip_button");
            mPlayVipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mPresenter != null)
                        mPresenter.onClickEvent(18);
                }
            });
            mPlayVipButtonLayout = (RelativeLayout) findViewById("play_buy_button_layout");
            mPlayBuyButtonArea = (LinearLayout) findViewById("play_buy_button_area");
            mPromotionTip = (TextView) findViewById("promotion_tip");
            mVipLoginTip = (TextView) findViewById("vip_login_tip");
            mLoginVipTipIcon = (ImageView) findViewById("login_vip_tip_icon");
            mLoginLinerlayout = (LinearLayout) findViewById("login_linerlayout");
            mLoginLinerlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mPresenter != null)
                        mPresenter.onClickEvent(19);
                }
            });
            mPlayerBuyInfoParentView = (RelativeLayout) findViewById("player_buy_info_parent_view");
            mChoseVideo = (ImageView) findViewById("btn_choose_video");
            mBottomVipBuyTip = (TextView) findViewById("play_buy_video_tv");
            mBottomVipBuyTipLayout = (LinearLayout) findViewById("play_buy_video_tv_parent");
            mBtnCast = (ImageView) findViewById("btn_cast");
            mBtnCast.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The first-show guide is removed before the presenter gets event 25, and the
                    // cast-click statistic is recorded whether or not a presenter exists.
                    directRemoveCastBtnFirstShowGuide();
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(25);
                    }
                    QYPlayerSDKPingBackTool.onCastBtnInVipMaskClick();
                }
            });
            mCustomViewLayout = (RelativeLayout) findViewById("player_msg_layer_custom_view");
            // Returning true consumes every touch that reaches the container, so touches do not
            // pass through the mask to views behind it; child buttons still receive their own
            // clicks first.
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void onScreenSizeChanged(boolean isLandscape, int viewWidth, int viewHeight) {
        super.onScreenSizeChanged(isLandscape, viewWidth, viewHeight);
        // On a size change the cast guide is removed rather than moved, and the promotion tip is
        // placed again for the new size.
        directRemoveCastBtnFirstShowGuide();
        setPromotionTextPosition(mPlayBuyButtonArea, mPlayVipButtonLayout,
                mPromotionTip);
    }

    @Override
    public void show() {
        super.show();
        // Reports the cast button only when it is already visible at the moment the mask is shown;
        // updateCastIcon covers the case where it becomes visible later.
        if (mBtnCast.getVisibility() == View.VISIBLE && mExpandPresenter != null) {
            mExpandPresenter.onCastBtnShow();
        }
    }

    @Override
    public void renderWithData(BuyInfo data) {
        // Null data leaves every view as it was.
        if (data != null) {
            // 不是内地或台湾模式
            if (!BuyInfoUtils.checkAreaMode(data)) {
                // Area-rejected data gets only the tip text; buttons, the promotion tip and the
                // exit-cast button are left untouched.
                initAreaTip(mPlayerMsgLayerBuyInfoTip, data);
            } else {
                // The Taiwan path skips the image tip and the promotion tip, so mPromotionTip
                // keeps whatever visibility an earlier render gave it.
                if (VipInfoUtils2.isTwMode()) {
                    bindViewDataForTW(data);
                } else {
                    bindViewData(data);
                    showImageTipAndPlayAudio(mPlayerMsgLayerBuyInfoTip, mPlayerBuyVipImpXiaolu,
                            data);
                    if (data.newPromotionTips != null) {
                        mPromotionTip.setVisibility(View.VISIBLE);
                        // The tip text is set before its position is computed, so the layout uses
                        // the new text.
                        setPromotionTipText(mPromotionTip, mPlayVipButton, data);
                        setPromotionTextPosition(mPlayBuyButtonArea, mPlayVipButtonLayout,
                                mPromotionTip);
                    } else {
                        // INVISIBLE rather than GONE keeps the tip's layout space.
                        mPromotionTip.setVisibility(View.INVISIBLE);
                    }
                }

                // Runs on both the Taiwan and the default paths, after the buttons are bound.
                showOrHiddenDLanEixtButton(mPlayerVideoBuyExitCastBtn,
                        mPlayBuyVideoButton,
                        mBottomVipBuyTipLayout);
                // A fresh listener replaces the previous one on each render; it sends the same
                // event 14 as mPlayBuyVideoButton, so tapping the price tip acts like the buy
                // button.
                mBottomVipBuyTipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (mPresenter != null)
                            mPresenter.onClickEvent(14);
                    }
                });
            }
        }
    }

    public void bindViewData(BuyInfo data) {
        // Logged-out users get the full panel, and logged-in users get the same panel with the
        // login row hidden.
        if (!mPassportAdapter.isLogin()) {// 未登录
            preformUnLogin(data);
        } else {
            preformCommomLogin(data);
        }
    }

    /**
     * The tip text and buy-button visibility are set first; the labels, login row and statistic
     * follow only when a type-0 entry exists, so without one the labels keep their earlier text.
     */
    private void preformUnLogin(BuyInfo data) {
        if (data != null) {
            mPlayerMsgLayerBuyInfoTip.setText(R.string.player_buyinfo_tip_vipvideo_or_buyvideo);
            mPlayBuyVideoButton.setVisibility(View.VISIBLE);
            BuyData buydata = BuyInfoUtils.getBuyDataByType(0, data);
            if (buydata != null) {
                // The price from the type-0 entry is formatted by BuyInfoUtils.fromatPrice and
                // inserted into the player_normal_buy_video string, and the result is shown on
                // both the button and the bottom tip.
                String priceStr = PlayerGlobalStatus.playerGlobalContext
                        .getString(R.string.player_normal_buy_video,
                                BuyInfoUtils.fromatPrice(buydata.price));
                mPlayBuyVideoButton.setText(priceStr );
                mBottomVipBuyTip.setText(priceStr );
                mPlayVipButton.setText(R.string.player_sdk_buy_vip);
                mPlayVipButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyi_sdk_player_btn_buy_vip_left, 0, 0, 0);
                mPlayVipButton.setCompoundDrawablePadding(6);
                mPlayVipButton.setVisibility(View.VISIBLE);
                mLoginLinerlayout.setVisibility(View.VISIBLE);
                mVipLoginTip.setVisibility(View.VISIBLE);
                //登录VIP的时候，显示登录ICON
                mLoginVipTipIcon.setVisibility(View.VISIBLE);

                mVipLoginTip.setText(R.string.player_buy_panel_login_vip_tip);
                // The panel-show statistic fires only when a type-0 entry exists, tagged with the
                // screen orientation and this layer's hash code.
                QYPlayerSDKPingBackTool.onStatisticVipPanelShow(isScreenLandscape(), mHashCode, "skjs_db");

            }
        }
    }

    private void preformCommomLogin(BuyInfo data) {
        // Reuses the logged-out binding and then hides the login row, so the statistic is recorded
        // for logged-in users too.
        preformUnLogin(data);
        mLoginLinerlayout.setVisibility(View.GONE);
    }

    /****************************************TW start***********************************************/
    public void bindViewDataForTW(BuyInfo data) {
        if (!mPassportAdapter.isLogin()) {// 未登录
            preformUnLoginTW(data);
        } else {
            preformCommomLoginTW(data);
        }
    }

    /**
     * Differs from preformUnLogin only in leaving mLoginVipTipIcon untouched.
     */
    private void preformUnLoginTW(BuyInfo data) {
        if (data != null) {
            mPlayerMsgLayerBuyInfoTip.setText(R.string.player_buyinfo_tip_vipvideo_or_buyvideo);
            mPlayBuyVideoButton.setVisibility(View.VISIBLE);
            BuyData buydata = BuyInfoUtils.getBuyDataByType(0, data);
            if (buydata != null) {
                String tip = PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_normal_buy_video, BuyInfoUtils.fromatPrice(buydata.price));
                mPlayBuyVideoButton.setText(tip);
                mBottomVipBuyTip.setText(tip);
                mPlayVipButton.setText(R.string.player_sdk_buy_vip);
                mPlayVipButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyi_sdk_player_btn_buy_vip_left, 0, 0, 0);
                mPlayVipButton.setCompoundDrawablePadding(6);
                mPlayVipButton.setVisibility(View.VISIBLE);
                mLoginLinerlayout.setVisibility(View.VISIBLE);
                mVipLoginTip.setVisibility(View.VISIBLE);
                mVipLoginTip.setText(R.string.player_buy_panel_login_vip_tip);
                QYPlayerSDKPingBackTool.onStatisticVipPanelShow(isScreenLandscape(), mHashCode, "skjs_db");

            }
        }
    }

    private void preformCommomLoginTW(BuyInfo data) {
        preformUnLoginTW(data);
        mLoginLinerlayout.setVisibility(View.GONE);
    }
    /****************************************TW end*************************************************/

    void updateCastIcon(boolean visiable) {
        if (mBtnCast != null) {
            if (visiable) {
                // mExpandPresenter is told only when the button goes from not visible to visible
                // while the mask is showing, so a button that show already reported is not
                // reported again.
                if (mBtnCast.getVisibility() != View.VISIBLE &&
                        mIsShowing && mExpandPresenter != null) {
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
        // The guide is anchored to the cast button owned by the base class.
        actualShowCastBtnFirstShowGuide(mBtnCast);
    }

    /**
     * 在UI初始化完成以后添加一些信息，如广告场景的需求
     *
     * @param customView   外部使用的view对象
     * @param layoutParams 此view 的布局位置的相关参数对象
     */
    @Override
    public void addCustomView(View customView, RelativeLayout.LayoutParams layoutParams) {

        // A view that is already a child of mCustomViewLayout is left as it is, and its
        // layoutParams are ignored; a view with another parent is detached first, because a view
        // can have only one parent.
        if (mCustomViewLayout != null) {
            if (customView != null && customView.getParent() != null) {
                if (customView.getParent() == mCustomViewLayout) {
                    return;
                }
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            // Without layoutParams the container's default parameters are used.
            if (layoutParams != null) {
                mCustomViewLayout.addView(customView, layoutParams);
            } else {
                mCustomViewLayout.addView(customView);
            }
        }
    }
}
