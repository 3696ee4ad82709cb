/*
 * Builds and fills a full-screen mask layer that offers paid on-demand purchase of the current
 * video, with an optional member-discount button and a login prompt. initView inflates the layout,
 * caches the child views in fields and wires each clickable view to the presenter through a
 * numeric event code. renderWithData then stores the BuyInfo and picks one of two parallel
 * branches, standard or TW mode. Each branch splits again by login and membership state to set
 * texts, visibility and statistics pingbacks. The stored BuyInfo is later read by the click
 * listeners to decide whether to send marketing click pingbacks.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.text.Html;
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
 * Relies on the inherited fields mContext, mViewContainer, mBackImg, mPresenter, mPassportAdapter
 * and mHashCode, none of which is declared here.
 */
public class PlayerVipDianboAllLayer extends AbsPlayerVipMaskLayer {

    //顶部说明
    private TextView mPlayerMsgLayerBuyInfoTip;
    //小鹿头像
    private QiyiDraweeView mPlayerBuyVipImpXiaolu;

    /**
     * Host for views passed to addCustomView; while it is null, addCustomView does nothing.
     */
    private RelativeLayout mCustomViewLayout;

    /**
     * 直接显示选择视频播放的按钮
     */
    private Button mPlayBuyVideoButton;
    /**
     * 价格的下面的说明的布局
     */
    private LinearLayout mPlayBuyButtonArea;

    /**
     * 直接开通会员以享受优惠
     */
    private Button mPlayVipButton;

    /**
     * 付费点播说明
     */
    private TextView mBottomVipBuyTip;
    /**
     * Clickable parent of mBottomVipBuyTip; its click sends the same event code 14 as
     * mPlayBuyVideoButton, so both act as the buy-video action.
     */
    private LinearLayout mBottomVipBuyTipLayout;

    /**
     * 开通会员布局
     */
    private RelativeLayout mPlayVipButtonLayout;
    /**
     * 退出DLAN
     */
    private Button mPlayerVideoBuyExitCastBtn;

    // 促销标签
    private TextView mPromotionTip;
    /**
     * Login prompt row: mLoginLinerlayout is the click target for event 19, and mVipLoginTip and
     * mLoginVipTipIcon are made visible only on the not-logged-in paths.
     */
    private TextView mVipLoginTip;
    private ImageView mLoginVipTipIcon;
    private LinearLayout mLoginLinerlayout;

    /**
     * Last non-null BuyInfo given to renderWithData; the buy and member click listeners read it,
     * so before the first render they send no marketing click pingback.
     */
    private BuyInfo mBuyInfo;

    private RelativeLayout mPlayerBuyInfoParentView;

    private ImageView mChoseVideo;

    /**
     * This constructor creates no views itself; the view fields here are assigned in initView.
     */
    public PlayerVipDianboAllLayer(ViewGroup parent, ILandScapePolicy iLandScapePolicy) {
        super(parent, iLandScapePolicy);
    }

    @Override
    public void initView() {
        // Without a context nothing can be inflated, so the early return leaves every view field
        // of this class null.
        if (mContext == null) {
            return;
        }
        // Inflated with a null parent, so this call does not attach the root to any view group.
        mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_vip_dianbo_all, null);
        mBackImg = (ImageView) findViewById("player_msg_layer_buy_info_back");
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Each listener first reports the click to VdsAgent, then forwards a numeric event
                // code to the presenter, here 1 for the back image; with a null presenter the
                // click goes no further than that report.
                VdsAgent.onClick(this, v);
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
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 通知外部DLan退出
                if (mPresenter != null) {
                    mPresenter.onClickEvent(17);
                }
            }
        });

        mPlayBuyVideoButton = (Button) findViewById("play_buy_video_button");

        mPlayBuyVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mPresenter != null) {
                    //营销数据回传
                    if(mBuyInfo != null && mBuyInfo.newPromotionTips != null && mBuyInfo.newPromotionTips.cover != null){
                        // The marketing click pingback is sent before event 14, and only when the
                        // stored BuyInfo has newPromotionTips with a non-null cover; both the
                        // block and rseat values come from its content category.
                        sendMarketingClickPingback(mBuyInfo, getMarketingButtonPingbackBlock(mBuyInfo.contentCategory), getMarketingButtonPingbackRseat(mBuyInfo.contentCategory));
                    }
                    mPresenter.onClickEvent(14);
                }
            }
        });
        mPlayVipButton = (Button) findViewById("play_vip_button");
        mPlayVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mPresenter != null) {
                    // Unlike the buy button, this one forwards event 18 first and sends the
                    // marketing click pingback afterwards, under the same cover condition.
                    mPresenter.onClickEvent(18);
                    //营销数据回传
                    if(mBuyInfo != null && mBuyInfo.newPromotionTips != null && mBuyInfo.newPromotionTips.cover != null){
                        sendMarketingClickPingback(mBuyInfo, getMarketingButtonPingbackBlock(mBuyInfo.contentCategory), getMarketingButtonPingbackRseat(mBuyInfo.contentCategory));
                    }
                }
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
                if (mPresenter != null) {
                    mPresenter.onClickEvent(19);
                }
            }
        });
        mPlayerBuyInfoParentView = (RelativeLayout) findViewById("player_buy_info_parent_view");

        mBottomVipBuyTip = (TextView) findViewById("play_buy_video_tv");
        mBottomVipBuyTipLayout = (LinearLayout) findViewById("play_buy_video_tv_parent");
        mBottomVipBuyTipLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(mPresenter != null){
                    // Same event code as mPlayBuyVideoButton, but with no marketing click
                    // pingback.
                    mPresenter.onClickEvent(14);
                }
            }
        });

        //自定义视图
        mCustomViewLayout = (RelativeLayout) findViewById("player_msg_layer_custom_view");

        mViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch that reaches the container, so touches on
                // empty parts of the mask are not passed on to views behind it.
                return true;
            }
        });
    }

    @Override
    public void renderWithData(BuyInfo data) {
        // A null BuyInfo is ignored entirely: the stored data and all views keep their previous
        // state, and the cast-exit button is not re-evaluated.
        if (data != null) {
            mBuyInfo = data;
            // TW mode skips the image tip and audio step that the standard branch runs after
            // binding.
            if (VipInfoUtils2.isTwMode()) {
                //TW 模式
                bindViewDataForTW(data);
            } else {
                bindViewData(data);
                showImageTipAndPlayAudio(mPlayerMsgLayerBuyInfoTip, mPlayerBuyVipImpXiaolu, data);
            }
            // Runs after either binding branch, so its button visibility decision is applied last
            // and is not overwritten by them.
            showOrHiddenDLanEixtButton(mPlayerVideoBuyExitCastBtn, mPlayBuyVideoButton, mBottomVipBuyTipLayout);
        }
    }

    @Override
    public void addCustomView(View v, RelativeLayout.LayoutParams layoutParams) {
        if (mCustomViewLayout != null) {
            // A view already inside mCustomViewLayout is left alone, so repeated calls add it only
            // once; a view held by another parent is detached first, because Android refuses to
            // add a child that still has a parent.
            if (v != null && v.getParent() != null) {
                if (v.getParent() == mCustomViewLayout) {
                    return;
                } else {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            }

            // Null params fall back to addView(v), which gives the child the container's default
            // layout params.
            if (layoutParams != null) {
                mCustomViewLayout.addView(v, layoutParams);
            } else {
                mCustomViewLayout.addView(v);
            }
        }
    }

    /**
     * Exactly one branch runs, checked in this order: a failed area check shows an area tip and
     * stops, then not logged in, then member, and otherwise an ordinary logged-in user.
     */
    public void bindViewData(BuyInfo vipData) {
        if (vipData == null) {
            return;
        }
        //语言区域判断
        if (!BuyInfoUtils.checkAreaMode(vipData)) {
            initAreaTip(mPlayerMsgLayerBuyInfoTip, vipData);
            return;
        }

        if (!mPassportAdapter.isLogin()) {//没登陆
            profromNotLogin(vipData);
            return;
        }
        if (mPassportAdapter.isVip()) {//VIP播放
            profromVipLogin(vipData);
            return;
        }
        profromCommomLogin(vipData);
    }

    /**
     * Not-logged-in state: shows the buy button, a member discount button when it is cheaper, and
     * the login row with its hint.
     */
    private void profromNotLogin(BuyInfo vipData) {
        if (vipData == null) {
            return;
        }
        mPlayerMsgLayerBuyInfoTip.setText(R.string.player_buyinfo_tip_all_user_buy_video);
        mPlayBuyVideoButton.setVisibility(View.VISIBLE);
        // All prices come from the BuyData of type 0; when it is null, only the header text and
        // the buy button visibility change, and the earlier button texts stay in place.
        BuyData buyData = BuyInfoUtils.getBuyDataByType(0, vipData);
        if (buyData != null) {
            String btnBuyHint = PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_normal_buy_video, BuyInfoUtils.fromatPrice(buyData.price));
            mPlayBuyVideoButton.setText(btnBuyHint);
            mBottomVipBuyTip.setText(btnBuyHint);
            // The member button appears only when the member price is strictly lower. For example,
            // price 6 with vipPrice 3 shows it with the formatted 3, while price 3 with vipPrice 3
            // hides it. This path toggles the button itself, not mPlayVipButtonLayout.
            if (buyData.price <= buyData.vipPrice) {
                mPlayVipButton.setVisibility(View.GONE);
            } else {
                btnBuyHint = PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_buyinfo_tip_vip_discount_buyvideo,
                        BuyInfoUtils.fromatPrice(buyData.vipPrice));
                mPlayVipButton.setText(btnBuyHint);
                mPlayVipButton.setVisibility(View.VISIBLE);
            }
            mLoginLinerlayout.setVisibility(View.VISIBLE);
            mVipLoginTip.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the markup inside the string resource, so the login hint can
            // carry styled text.
            mVipLoginTip.setText(Html.fromHtml(PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_buy_panel_had_buy_video_tip)));
            mLoginVipTipIcon.setVisibility(View.VISIBLE);
            // The panel-show statistic and the marketing show pingback are sent only when buy data
            // exists.
            QYPlayerSDKPingBackTool.onStatisticVipPanelShow(isScreenLandscape(), mHashCode, "skjs_vipff");
            sendMarketingShowPingback(vipData, getMarketingButtonPingbackBlock(vipData.contentCategory));
        }
    }

    //VIP播放
    private void profromVipLogin(BuyInfo vipData) {
        // Member path: the discount row and the login row are hidden, leaving only the buy button,
        // whose text depends on price against originPrice.
        if (vipData == null) {
            return;
        }
        mPlayerMsgLayerBuyInfoTip.setText(R.string.player_buyinfo_tip_all_user_buy_video);
        mPlayBuyVideoButton.setVisibility(View.VISIBLE);
        BuyData buyData = BuyInfoUtils.getBuyDataByType(0, vipData);
        if (buyData != null) {
            String btnBuyHint = "";
            // A price below originPrice shows both values, for example 3 and 6, and equal prices
            // show just one. If price is above originPrice, neither branch runs and both texts are
            // set to the empty string.
            if (buyData.price < buyData.originPrice) {
                btnBuyHint = PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_tryseetip_dialog_vip_consume_info,
                        BuyInfoUtils.fromatPrice(buyData.price), BuyInfoUtils.fromatPrice(buyData.originPrice));
            } else if (buyData.price == buyData.originPrice) {
                btnBuyHint = PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_normal_buy_video, BuyInfoUtils.fromatPrice(buyData.price));
            }
            mPlayBuyVideoButton.setText(btnBuyHint);
            mBottomVipBuyTip.setText(btnBuyHint);
            mPlayVipButtonLayout.setVisibility(View.GONE);
            mLoginLinerlayout.setVisibility(View.GONE);
            QYPlayerSDKPingBackTool.onStatisticVipPanelShow(isScreenLandscape(), mHashCode, "skjs_vipff");
            sendMarketingShowPingback(vipData, getMarketingButtonPingbackBlock(vipData.contentCategory));
        }
    }

    //普通用户登录
    private void profromCommomLogin(BuyInfo vipData) {
        // Uses the same price comparison as the not-logged-in path, but here the whole
        // mPlayVipButtonLayout is shown or hidden with the button, and the login row is always
        // hidden.
        if (vipData == null) {
            return;
        }
        mPlayerMsgLayerBuyInfoTip.setText(R.string.player_buyinfo_tip_all_user_buy_video);
        BuyData buyData = BuyInfoUtils.getBuyDataByType(0, vipData);
        if (buyData != null) {
            String btnBuyHint = PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_normal_buy_video, BuyInfoUtils.fromatPrice(buyData.price));
            mPlayBuyVideoButton.setText(btnBuyHint);
            mBottomVipBuyTip.setText(btnBuyHint);
            mPlayBuyVideoButton.setVisibility(View.VISIBLE);
            if (buyData.price <= buyData.vipPrice) {
                mPlayVipButtonLayout.setVisibility(View.GONE);
            } else {
                btnBuyHint = PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_buyinfo_tip_vip_discount_buyvideo,
                        BuyInfoUtils.fromatPrice(buyData.vipPrice));
                mPlayVipButtonLayout.setVisibility(View.VISIBLE);
                mPlayVipButton.setText(btnBuyHint);
                mPlayVipButton.setVisibility(View.VISIBLE);
            }
            mLoginLinerlayout.setVisibility(View.GONE);
            QYPlayerSDKPingBackTool.onStatisticVipPanelShow(isScreenLandscape(), mHashCode, "skjs_vipff");
            sendMarketingShowPingback(vipData, getMarketingButtonPingbackBlock(vipData.contentCategory));
        }
    }

    //TW 模式
    public void bindViewDataForTW(BuyInfo vipData) {
        // TW counterpart of bindViewData, with the same login and member order but no area check.
        if (vipData == null) {
            return;
        }
        if (!mPassportAdapter.isLogin()) {//没登陆
            profromNotLoginTW(vipData);
            return;
        }
        if (mPassportAdapter.isVip()) {//VIP播放
            profromVipLoginTW(vipData);
            return;
        }
        profromCommomLoginTW(vipData);
    }

    /**
     * TW not-logged-in state: the member button carries the purchase action and the login row
     * shows a coupon hint.
     */
    private void profromNotLoginTW(BuyInfo vipData) {
        if (vipData == null) {
            return;
        }
        mPlayerMsgLayerBuyInfoTip.setText(R.string.tw_player_buyinfo_tip_all_use_buy);

        mPlayVipButton.setVisibility(View.VISIBLE);
        BuyData buyData = BuyInfoUtils.getBuyDataByType(0, vipData);
        if (buyData != null) {
            // The price text set here is replaced at once by the fixed buy-member label, and that
            // label may be replaced again by the discount text below; the left icon set next stays
            // in every case.
            String btnBuyHint = PlayerGlobalStatus.playerGlobalContext.getString(R.string.tw_palyer_tryseetip_buy_video_dialog, BuyInfoUtils.fromatPrice(buyData.price));
            mPlayVipButton.setText(btnBuyHint);
            mPlayVipButton.setText(R.string.tw_player_buyinfo_tip_buy_vip);
            mPlayVipButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyi_sdk_player_btn_buy_vip_left, 0, 0, 0);
            mPlayVipButton.setVisibility(View.VISIBLE);

            //半价有值且不等于原价时，显示折扣按钮
            if (buyData.halfPrice > 0 && buyData.halfPrice != buyData.originPrice) {
                // The condition tests halfPrice, while the amount shown is discountPrice. For
                // example, halfPrice 3 with originPrice 6 shows the button with the formatted
                // discountPrice, and halfPrice 0, or a halfPrice equal to originPrice, hides it.
                String btnVipHint = PlayerGlobalStatus.playerGlobalContext.getString(R.string.tw_player_treeseetip_buy_video_discount_dialog,
                        BuyInfoUtils.fromatPrice(buyData.discountPrice));
                mPlayVipButton.setText(btnVipHint);
                mPlayVipButton.setVisibility(View.VISIBLE);
            } else {
                mPlayVipButton.setVisibility(View.GONE);
            }

            // Login row shown with a coupon-login hint rendered from HTML markup.
            mLoginLinerlayout.setVisibility(View.VISIBLE);
            mVipLoginTip.setVisibility(View.VISIBLE);
            mLoginVipTipIcon.setVisibility(View.VISIBLE);
            mVipLoginTip.setText(Html.fromHtml(PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_buy_panel_use_coupon_login_vip_tip)));
            // Only the panel-show statistic is sent on this path; no marketing show pingback
            // follows.
            QYPlayerSDKPingBackTool.onStatisticVipPanelShow(isScreenLandscape(), mHashCode, "skjs_vipff");

        }
    }

    //VIP播放
    private void profromVipLoginTW(BuyInfo vipData) {
        // Unlike the standard member path, the text always carries both price and originPrice,
        // whatever their order, and the discount and login rows are hidden.
        if (vipData == null) {
            return;
        }
        mPlayerMsgLayerBuyInfoTip.setText(R.string.tw_player_buyinfo_tip_all_use_buy);
        mPlayBuyVideoButton.setVisibility(View.VISIBLE);
        BuyData buyData = BuyInfoUtils.getBuyDataByType(0, vipData);
        if (buyData != null) {
            String btnBuyHint = "";
            btnBuyHint = PlayerGlobalStatus.playerGlobalContext.getString(R.string.tw_player_treseetip_vip_buy_coupon_price_dialog,
                    BuyInfoUtils.fromatPrice(buyData.price), BuyInfoUtils.fromatPrice(buyData.originPrice));

            mPlayBuyVideoButton.setText(btnBuyHint);
            mBottomVipBuyTip.setText(btnBuyHint);
            mPlayVipButtonLayout.setVisibility(View.GONE);
            mLoginLinerlayout.setVisibility(View.GONE);
            QYPlayerSDKPingBackTool.onStatisticVipPanelShow(isScreenLandscape(), mHashCode, "skjs_vipff");
            sendMarketingShowPingback(vipData, getMarketingButtonPingbackBlock(vipData.contentCategory));
        }
    }

    //普通用户登录
    private void profromCommomLoginTW(BuyInfo vipData) {
        // TW ordinary logged-in user: the buy button shows the price, and the member button and
        // its layout are toggled together.
        if (vipData == null) {
            return;
        }
        mPlayerMsgLayerBuyInfoTip.setText(R.string.tw_player_buyinfo_tip_all_use_buy);
        BuyData buyData = BuyInfoUtils.getBuyDataByType(0, vipData);
        if (buyData != null) {
            String btnBuyHint = PlayerGlobalStatus.playerGlobalContext.getString(R.string.tw_palyer_tryseetip_buy_video_dialog, BuyInfoUtils.fromatPrice(buyData.price));
            mPlayBuyVideoButton.setText(btnBuyHint);
            mBottomVipBuyTip.setText(btnBuyHint);
            mPlayBuyVideoButton.setVisibility(View.VISIBLE);
            //半价有值且不等于原价时，显示折扣按钮
            if (buyData.halfPrice > 0 && buyData.halfPrice != buyData.originPrice) {
                // Same halfPrice test as the TW not-logged-in path, again showing discountPrice;
                // here mPlayVipButtonLayout is shown or hidden along with the button.
                String btnVipHint = PlayerGlobalStatus.playerGlobalContext.getString(R.string.tw_player_treeseetip_buy_video_discount_dialog,
                        BuyInfoUtils.fromatPrice(buyData.discountPrice));

                mPlayVipButton.setText(btnVipHint);
                mPlayVipButton.setVisibility(View.VISIBLE);
                mPlayVipButtonLayout.setVisibility(View.VISIBLE);
            } else {
                mPlayVipButton.setVisibility(View.GONE);
                mPlayVipButtonLayout.setVisibility(View.GONE);
            }
            // The login row is hidden on this path, and the statistic and marketing show pingbacks
            // follow only when buy data exists.
            mLoginLinerlayout.setVisibility(View.GONE);
            QYPlayerSDKPingBackTool.onStatisticVipPanelShow(isScreenLandscape(), mHashCode, "skjs_vipff");
            sendMarketingShowPingback(vipData, getMarketingButtonPingbackBlock(vipData.contentCategory));
        }
    }
}
