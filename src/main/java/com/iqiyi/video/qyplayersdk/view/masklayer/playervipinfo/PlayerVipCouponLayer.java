/*
 * Builds and fills the purchase mask layer that covers the player when a video needs a coupon, a
 * VIP membership or a single-video purchase. initView inflates the layout, looks up every view and
 * routes clicks to presenter event codes; renderWithData must come after it, because the fill
 * methods use the view fields without null checks. renderWithData stores the BuyInfo, stops at an
 * area tip if the area check fails, then picks one of eight fill methods by TW mode, login state,
 * VIP state and hasValidCoupon. Each fill method sets the tip text, the buy-button price text, the
 * VIP/coupon button, the coupon and ticket info, and sends show pingbacks. The stored BuyInfo is
 * read again later by the VIP button's click handler.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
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
 * 观影券界面
 *
 */
public class PlayerVipCouponLayer extends AbsPlayerVipMaskLayer
{
    private ImageView mChoseVideo;
    /* 播放需要VIP */
    private TextView mPlayerMsgLayerBuyInfoTip;
    /* 播放需要购买单点 */
    private Button mPlayBuyVideoButton;
    /**
     * Holds the same buy text as mPlayBuyVideoButton in every branch that builds one. Its parent
     * layout sends the same click event, 14.
     */
    private TextView mBottomVipBuyTip;
    // 跳转cibn apk购票的按钮(dlna引起cibn的汽泡)
    private Button mPlayerVideoBuyExitCastBtn;
    /* 播放需要购买VIP */
    private Button mPlayVipButton;
    /* 优惠券信息 */
    private TextView mCouponInfo;
    private RelativeLayout mPlayVipButtonLayout;
    /* VIP才有观影券提示 */
    private TextView mPlayBuyTicketInfo;
    private TextView mVipLoginTip;
    /**
     * The last non-null BuyInfo passed to renderWithData. The VIP button's click listener reads it
     * to decide whether to send the marketing click pingback.
     */
    private BuyInfo mBuyInfo;
    /* 播放安慰小鹿 */
    private QiyiDraweeView mPlayerBuyVipImpXiaolu;
    private LinearLayout mPlayBuyButtonArea;
    private LinearLayout mLoginLinerlayout;
    private ImageView mLoginVipTipIcon;
    private RelativeLayout mPlayerBuyInfoParentView;
    private LinearLayout mBottomVipBuyTipLayout;
    private RelativeLayout mCustomViewLayout;

    /**
     * Only hands root and policy to the base class; no views exist until initView runs.
     */
    public PlayerVipCouponLayer(ViewGroup root, ILandScapePolicy policy) {
        super(root, policy);
    }

    @Override
    public void initView() {
        // Without a context nothing is inflated and every view field stays null, so renderWithData
        // must not be called in that state.
        if (mContext != null) {
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                    R.layout.qiyi_sdk_player_mask_layer_vip_coupon, null);
            mBackImg = (ImageView) findViewById("player_msg_layer_buy_info_back");
            // The back image sends event 1. With no presenter attached, the click does nothing.
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Each listener reports the click to the instrumentation agent before its own
                    // handling.
                    VdsAgent.onClick(this, v);
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(1);
                    }
                }
            });
            mPlayerMsgLayerBuyInfoTip = (TextView) findViewById("player_msg_layer_buy_info_tip");
            mPlayBuyTicketInfo = (TextView) findViewById("play_buy_ticket_info");
            mPlayerBuyVipImpXiaolu = (QiyiDraweeView)findViewById("player_buy_vip_imp_xiaolu");

            mPlayerVideoBuyExitCastBtn = (Button) findViewById("player_video_buy_exit_cast_btn");
            // Sends event 17. Whether this button shows is decided at the end of renderWithData by
            // showOrHiddenDLanEixtButton.
            mPlayerVideoBuyExitCastBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(17);
                    }
                }
            });

            mPlayBuyVideoButton = (Button) findViewById("play_buy_video_button");
            // Sends event 14, the same code as the bottom tip layout below, so both entry points
            // lead to one handling path.
            mPlayBuyVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(14);
                    }
                }
            });

            mPlayVipButton = (Button) findViewById("play_vip_button");
            // One button with two roles: depending on the branch it reads as "use coupon" or "buy
            // VIP", and its click event follows the same split. The whole handler is skipped when
            // mExpandPresenter is null.
            mPlayVipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mExpandPresenter != null) {
                        //营销马甲显示pingback
                        if(mBuyInfo != null && mBuyInfo.newPromotionTips != null && mBuyInfo.newPromotionTips.cover!=null){
                            String block = getMarketingButtonPingbackBlock(mBuyInfo.contentCategory);
                            String rseat = getMarketingButtonPingbackRseat(mBuyInfo.contentCategory);
                            sendMarketingClickPingback(mBuyInfo, block, rseat);
                        }

                        // The event is chosen from the presenter's BuyInfo, not from mBuyInfo:
                        // hasValidCoupon true gives event 20, while false or no BuyInfo gives 18.
                        if (mExpandPresenter.getBuyInfo() != null && mExpandPresenter.getBuyInfo().hasValidCoupon) {
                            mPresenter.onClickEvent(20);
                        } else {
                            mPresenter.onClickEvent(18);
                        }
                    }
                }
            });

            mPlayVipButtonLayout = (RelativeLayout) findViewById("play_buy_button_layout");
            mPlayBuyButtonArea = (LinearLayout) findViewById("play_buy_button_area");
            mCouponInfo = (TextView) findViewById("coupon_info");
            mVipLoginTip = (TextView) findViewById("vip_login_tip");
            mLoginVipTipIcon = (ImageView) findViewById("login_vip_tip_icon");
            mLoginLinerlayout = (LinearLayout) findViewById("login_linerlayout");
            // The login row sends event 19. It is made visible only in the two not-logged-in
            // branches; the logged-in branches hide it.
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
            mBottomVipBuyTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(14);
                    }
                }
            });
            mCustomViewLayout = (RelativeLayout) findViewById("player_msg_layer_custom_view");
            // 设置可以响应touch事件。从而避免在视频区域滑动调节声音和亮度，有屏幕按钮事件漏出
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void renderWithData(BuyInfo message) {
        // A null message is ignored entirely, so the layer keeps whatever the previous render put
        // in it.
        if (message != null) {
            mBuyInfo = message;
            // When the area check fails, only the area tip is shown, and the return also skips the
            // DLNA button step at the end.
            if (!BuyInfoUtils.checkAreaMode(message)) {
                initAreaTip(mPlayerMsgLayerBuyInfoTip, message);
                return;
            }

            // Only the non-TW path runs showImageTipAndPlayAudio on the tip and image views.
            if (VipInfoUtils2.isTwMode()) {
                bindViewDataForTW(message);
            } else {
                bindViewData(message);
                showImageTipAndPlayAudio(mPlayerMsgLayerBuyInfoTip, mPlayerBuyVipImpXiaolu, message);
            }

            //根据是否可以进行DLNA投屏来确定视频购买按钮的显示和隐藏。
            showOrHiddenDLanEixtButton(mPlayerVideoBuyExitCastBtn, mPlayBuyVideoButton, mBottomVipBuyTipLayout);
        }
    }

    @Override
    public void addCustomView(View customView, RelativeLayout.LayoutParams params) {
        // Without the container, the call does nothing.
        if (mCustomViewLayout != null) {
            // A view that is already in this container is left as it is. A view held by another
            // parent is detached first, because Android's ViewGroup.addView rejects a child that
            // still has a parent.
            if(customView != null && customView.getParent() != null){
                if (customView.getParent() == mCustomViewLayout) {
                    return;
                }
                ((ViewGroup)customView.getParent()).removeView(customView);
            }
            // Null params means the view is added with the container's default layout params.
            if (params != null) {
                mCustomViewLayout.addView(customView, params);
            } else {
                mCustomViewLayout.addView(customView);
            }
        }
    }

    private void bindViewDataForTW(BuyInfo message) {
        // Login is checked first, so isVip is only consulted for logged-in users, giving three
        // cases: not logged in, VIP, and logged-in non-VIP.
        if (!mPassportAdapter.isLogin()) {
            preformUnLoginTW(message);
            return;
        }
        if (mPassportAdapter.isVip()) {
            preformVipLoginTW(message);
        } else {
            preformCommonLoginTW(message);
        }
    }

    /**
     * Has no null guard of its own and relies on renderWithData passing a non-null message.
     */
    private void preformUnLoginTW(BuyInfo message) {
        mPlayerMsgLayerBuyInfoTip.setText(R.string.tw_player_buyinfo_tip_vipvideo_or_buyvideo);
        // The buy button is made visible even when no type-0 BuyData exists. In that case it keeps
        // the text it already had and none of the other views are set.
        mPlayBuyVideoButton.setVisibility(View.VISIBLE);

        // In every branch, the BuyData entry of type 0 supplies the prices for the buy text.
        BuyData data = BuyInfoUtils.getBuyDataByType(0, message);
        if (data != null) {
            String buyText = PlayerGlobalStatus.playerGlobalContext.getString(R.string.tw_palyer_tryseetip_buy_video_dialog,
                    BuyInfoUtils.fromatPrice(data.price));
            mPlayBuyVideoButton.setText(buyText);
            mBottomVipBuyTip.setText(buyText);
            mPlayVipButton.setText(R.string.tw_player_buyinfo_tip_buy_vip);
            mPlayVipButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.qiyi_sdk_player_btn_buy_vip_left, 0, 0, 0);
            mPlayVipButton.setCompoundDrawablePadding(6);
            mPlayVipButton.setVisibility(View.VISIBLE);

            //营销马甲显示pingback
            String block = getMarketingButtonPingbackBlock(message.contentCategory);
            sendMarketingShowPingback(message, block);

            // vodCouponCount is a String and must be non-null here. "0" selects the no-count text;
            // any other value, such as "3", is formatted into the coupon text.
            if (message.vodCouponCount.equals("0")) {
                mCouponInfo.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                        R.string.player_buyinfo_tip_present_coupons_novodcouponCount));
            } else {
                mCouponInfo.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                        R.string.player_buyinfo_tip_present_coupons,
                        message.vodCouponCount));
            }
            mCouponInfo.setVisibility(View.VISIBLE);
            
            //QP显示pingback
            block = getMarketingQpPingbackBlock(message.contentCategory);
            sendMarketingShowPingback(message, block);

            mLoginLinerlayout.setVisibility(View.VISIBLE);
            mVipLoginTip.setVisibility(View.VISIBLE);
            mVipLoginTip.setText(Html.fromHtml(PlayerGlobalStatus.playerGlobalContext.getString(
                    R.string.player_buy_panel_use_coupon_login_vip_tip)));
            mLoginVipTipIcon.setVisibility(View.VISIBLE);
            // Sent only when BuyData was found, since it sits inside the data check.
            QYPlayerSDKPingBackTool.onStatisticVipPanelShow(isScreenLandscape(), mHashCode, "skjs_dbq");
        }
    }

    /**
     * 正常VIP用户的tip 台湾版
     */
    private void preformVipLoginTW(BuyInfo message) {
        // The tip is the base TW tip, a newline, then the coupon line formatted with leftCoupon;
        // for example, leftCoupon 2 puts 2 into the second line.
        if (message.hasValidCoupon) {   // 正常VIP用户(观影券)
            // case 1 : VIP用户， 使用优惠券
            String enable = PlayerGlobalStatus.playerGlobalContext.getString(
                    R.string.tw_player_buyinfo_tip_coupon_use_left,
                    message.leftCoupon);

            mPlayerMsgLayerBuyInfoTip.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                    R.string.tw_player_buyinfo_tip_vipvideo_or_buyvideo) + "\n" + enable);
            BuyData data = BuyInfoUtils.getBuyDataByType(0, message);
            if (data != null) {
                // The VIP price text takes both the current price and originPrice, each through
                // fromatPrice.
                String buyText = PlayerGlobalStatus.playerGlobalContext.getString(
                        R.string.tw_player_treseetip_vip_buy_coupon_price_dialog,
                        BuyInfoUtils.fromatPrice(data.price), BuyInfoUtils.fromatPrice(data.originPrice));
                mPlayBuyVideoButton.setText(buyText);
                mBottomVipBuyTip.setText(buyText);
                mPlayBuyVideoButton.setVisibility(View.VISIBLE);
            }
            // With no BuyData, the buy button is left untouched but the coupon button is still set
            // up and shown.
            mPlayVipButtonLayout.setVisibility(View.VISIBLE);
            mPlayVipButton.setText(R.string.tw_player_use_coupon);
            mPlayVipButton.setVisibility(View.VISIBLE);
            //营销马甲显示pingback
            String block = getMarketingButtonPingbackBlock(message.contentCategory);
            sendMarketingShowPingback(message, block);
            mPlayVipButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.qiyi_sdk_player_btn_usecoupon_left, 0, 0, 0);
            mPlayVipButton.setCompoundDrawablePadding(6);
            mLoginLinerlayout.setVisibility(View.GONE);
        } else {  // 观影券用完
            // case 2 : VIP用户， 观影券用完
            String disable = PlayerGlobalStatus.playerGlobalContext.getString(R.string.tw_player_buyinfo_tip_coupon_use_over);
            mPlayerMsgLayerBuyInfoTip.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                    R.string.tw_player_buyinfo_tip_vipvideo_or_buyvideo) + "\n" + disable);

            BuyData data = BuyInfoUtils.getBuyDataByType(0, message);
            // This early return also skips the panel-show statistic at the end of the method.
            if (data == null) {
                return;
            }
            String buyText = PlayerGlobalStatus.playerGlobalContext.getString(
                    R.string.tw_player_treseetip_vip_buy_coupon_price_dialog,
                    BuyInfoUtils.fromatPrice(data.price), BuyInfoUtils.fromatPrice(data.originPrice));

            mPlayBuyVideoButton.setText(buyText);
            mBottomVipBuyTip.setText(buyText);
            // Only this branch restyles the buy button's background and text colour; no other
            // branch here sets them back.
            mPlayBuyVideoButton.setBackgroundResource(R.drawable.qiyi_sdk_player_video_buyinfo_button_bg);
            mPlayBuyVideoButton.setTextColor(Color.parseColor("#5F2a00"));
            mPlayBuyVideoButton.setVisibility(View.VISIBLE);

            // The coupon info uses INVISIBLE, which keeps its space in the layout, while the VIP
            // button layout and login row use GONE and collapse.
            mPlayVipButtonLayout.setVisibility(View.GONE);
            mCouponInfo.setVisibility(View.INVISIBLE);
            mLoginLinerlayout.setVisibility(View.GONE);
        }
        // Reached by the coupon branch whether or not BuyData was found, and by the no-coupon
        // branch only when BuyData exists.
        QYPlayerSDKPingBackTool.onStatisticVipPanelShow(isScreenLandscape(), mHashCode, "skjs_dbq");
    }

    /**
     * 一般登录用户的tip 台湾版
     */
    private void preformCommonLoginTW(BuyInfo message) {
        // Every early return in this method skips the panel-show statistic at its end.
        if (message == null) {
            return;
        }

        if (message.hasValidCoupon) {
            // case 3 : 一般登录用户， 已经绑定观影券
            String enable = PlayerGlobalStatus.playerGlobalContext.getString(
                    R.string.tw_player_buyinfo_tip_coupon_use_left,
                    message.leftCoupon);
            // Built the same way as in the VIP TW case: base tip, newline, leftCoupon line.
            mPlayerMsgLayerBuyInfoTip.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                    R.string.tw_player_buyinfo_tip_vipvideo_or_buyvideo) + "\n" + enable);
            BuyData data = BuyInfoUtils.getBuyDataByType(0, message);
            if (data == null) {
                return;
            }

            // Non-VIP users see only the current price, with no originPrice comparison.
            String buyText = PlayerGlobalStatus.playerGlobalContext.getString(
                    R.string.tw_palyer_tryseetip_buy_video_dialog,
                    BuyInfoUtils.fromatPrice(data.price));
            mPlayBuyVideoButton.setText(buyText);
            mBottomVipBuyTip.setText(buyText);
            mPlayBuyVideoButton.setVisibility(View.VISIBLE);
            mPlayVipButton.setText(R.string.tw_player_use_coupon);
            mPlayVipButton.setVisibility(View.VISIBLE);
            //营销马甲显示pingback
            String block = getMarketingButtonPingbackBlock(message.contentCategory);
            sendMarketingShowPingback(message, block);
            mPlayVipButtonLayout.setVisibility(View.VISIBLE);
            mLoginLinerlayout.setVisibility(View.GONE);
        } else {
            // case 4 : 一般登录用户, 未绑定观影券
            mPlayerMsgLayerBuyInfoTip.setText(R.string.tw_player_buyinfo_tip_vipvideo_or_buyvideo);
            BuyData data = BuyInfoUtils.getBuyDataByType(0, message);
            if (data == null) {
                return;
            }

            String buyText = PlayerGlobalStatus.playerGlobalContext.getString(
                    R.string.tw_palyer_tryseetip_buy_video_dialog,
                    BuyInfoUtils.fromatPrice(data.price));
            mPlayBuyVideoButton.setText(buyText);
            mPlayBuyVideoButton.setVisibility(View.VISIBLE);
            mBottomVipBuyTip.setText(buyText);
            mPlayVipButton.setText(R.string.tw_player_buyinfo_tip_buy_vip);
            mPlayVipButton.setVisibility(View.VISIBLE);
            //营销马甲显示pingback
            String block = getMarketingButtonPingbackBlock(message.contentCategory);
            sendMarketingShowPingback(message, block);
            mPlayVipButtonLayout.setVisibility(View.VISIBLE);
            // Same vodCouponCount rule as above: "0" gives the no-count text, and the value must
            // be non-null.
            if (message.vodCouponCount.equals("0")) {
                mCouponInfo.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                        R.string.player_buyinfo_tip_present_coupons_novodcouponCount));
            } else {
                mCouponInfo.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                        R.string.player_buyinfo_tip_present_coupons,
                        message.vodCouponCount));
            }
            mCouponInfo.setVisibility(View.VISIBLE);
            //QP显示pingback
            block = getMarketingQpPingbackBlock(message.contentCategory);
            sendMarketingShowPingback(message, block);
            mLoginLinerlayout.setVisibility(View.GONE);
        }
        QYPlayerSDKPingBackTool.onStatisticVipPanelShow(isScreenLandscape(), mHashCode, "skjs_dbq");
    }

    /**
     * Same three-way split as bindViewDataForTW, but routed to the non-TW fill methods.
     */
    private void bindViewData(BuyInfo message) {
        if (!mPassportAdapter.isLogin()) {
            preformUnLogin(message);
            return;
        }
        if (mPassportAdapter.isVip()) {
            preformVipLogin(message);
        } else {
            preformCommonLogin(message);
        }
    }

    private void preformUnLogin(BuyInfo message) {
        if (message == null) {
            return;
        }
        // The tip and buy-button visibility are set before the data check, so they apply even when
        // no type-0 BuyData exists.
        mPlayerMsgLayerBuyInfoTip.setText(R.string.player_buyinfo_tip_use_coupon);
        mPlayBuyVideoButton.setVisibility(View.VISIBLE);

        BuyData data = BuyInfoUtils.getBuyDataByType(0, message);
        if (data != null) {
            String buyText = PlayerGlobalStatus.playerGlobalContext.getString(
                    R.string.player_normal_buy_video,
                    BuyInfoUtils.fromatPrice(data.price));
            mPlayBuyVideoButton.setText(buyText);
            mBottomVipBuyTip.setText(buyText);
            mPlayVipButton.setText(R.string.player_sdk_buy_vip);
            mPlayVipButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.qiyi_sdk_player_btn_buy_vip_left, 0, 0, 0);
            mPlayVipButton.setCompoundDrawablePadding(6);
            // Unlike the TW not-logged-in case, this path also shows the VIP button layout itself.
            mPlayVipButtonLayout.setVisibility(View.VISIBLE);
            mPlayVipButton.setVisibility(View.VISIBLE);
            //营销马甲显示pingback
            String block = getMarketingButtonPingbackBlock(message.contentCategory);
            sendMarketingShowPingback(message, block);
            if (message.vodCouponCount.equals("0")) {
                mCouponInfo.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                        R.string.player_buyinfo_tip_present_coupons_novodcouponCount));
            } else {
                mCouponInfo.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                        R.string.player_buyinfo_tip_present_coupons,
                        message.vodCouponCount));
            }
            mCouponInfo.setVisibility(View.VISIBLE);
            //QP显示pingback
            block = getMarketingQpPingbackBlock(message.contentCategory);
            sendMarketingShowPingback(message, block);
            mLoginLinerlayout.setVisibility(View.VISIBLE);
            mVipLoginTip.setVisibility(View.VISIBLE);
            mVipLoginTip.setText(Html.fromHtml(PlayerGlobalStatus.playerGlobalContext.getString(
                    R.string.player_buy_panel_use_coupon_login_vip_tip)));
            mLoginVipTipIcon.setVisibility(View.VISIBLE);

            // Only sent when BuyData was found; this method has no statistic call outside the data
            // check.
            QYPlayerSDKPingBackTool.onStatisticVipPanelShow(isScreenLandscape(), mHashCode, "skjs_dbq");
        }
    }

    // 正常VIP用户的tip (VIP用户 || 会员通用)
    private void preformVipLogin(BuyInfo message) {
        if (message == null) {
            return;
        }
        // VIP with a valid coupon turns the second button into "use coupon"; without one it
        // becomes "continue buying VIP".
        if (message.hasValidCoupon) {
            // case 1 : VIP用户， 使用优惠券
            mPlayerMsgLayerBuyInfoTip.setText(R.string.player_buyinfo_tip_use_coupon);
            mPlayBuyVideoButton.setVisibility(View.VISIBLE);
            BuyData data = BuyInfoUtils.getBuyDataByType(0, message);
            // Returning here leaves the buy button visible with its previous text and skips the
            // statistic.
            if (data == null) {
                return;
            }
            String buyText = "";
            // Example: price 6 and originPrice 12 give the discount text with both values, and
            // price 12 with originPrice 12 gives the plain text with one value. Only price goes
            // through fromatPriceNew. A price above originPrice matches neither branch, so the
            // buttons get the empty string.
            if (data.price < data.originPrice) {
                buyText = PlayerGlobalStatus.playerGlobalContext.getString(
                        R.string.player_buyinfo_vip_discout_buy_video,
                        BuyInfoUtils.fromatPriceNew(data.price), BuyInfoUtils.fromatPrice(data.originPrice));
            } else if (data.price == data.originPrice) {
                buyText = PlayerGlobalStatus.playerGlobalContext.getString(
                        R.string.player_normal_buy_video,
                        BuyInfoUtils.fromatPriceNew(data.price));
            }
            mPlayBuyVideoButton.setText(buyText);
            mBottomVipBuyTip.setText(buyText);
            mPlayVipButton.setVisibility(View.VISIBLE);
            //营销马甲显示pingback
            String block = getMarketingButtonPingbackBlock(message.contentCategory);
            sendMarketingShowPingback(message, block);

            // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set
            // first from its minimum size; the other path uses
            // setCompoundDrawablesWithIntrinsicBounds instead.
            Drawable icon = ContextCompat.getDrawable(PlayerGlobalStatus.playerGlobalContext,
                    R.drawable.qiyi_sdk_player_btn_usecoupon_left);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            mPlayVipButton.setCompoundDrawables(icon, null, null, null);
            mPlayVipButton.setCompoundDrawablePadding(6);
            mPlayVipButton.setText(R.string.player_sdk_use_coupon_watch);
            // The ticket line shows the leftCoupon count.
            mPlayBuyTicketInfo.setVisibility(View.VISIBLE);
            mPlayBuyTicketInfo.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                    R.string.player_buyinfo_ticket_count, message.leftCoupon));
            mLoginLinerlayout.setVisibility(View.GONE);
        } else {
            // case 2 : VIP用户， 观影券用完
            mPlayerMsgLayerBuyInfoTip.setText(R.string.player_buyinfo_tip_use_coupon);
            BuyData data = BuyInfoUtils.getBuyDataByType(0, message);
            if (data == null) {
                return;
            }
            String buyText = "";
            // Same price selection as the coupon case: a discount text, a plain text, or an empty
            // string.
            if (data.price < data.originPrice) {
                buyText = PlayerGlobalStatus.playerGlobalContext.getString(
                        R.string.player_buyinfo_vip_discout_buy_video,
                        BuyInfoUtils.fromatPriceNew(data.price), BuyInfoUtils.fromatPrice(data.originPrice));
            } else if (data.price == data.originPrice) {
                buyText = PlayerGlobalStatus.playerGlobalContext.getString(
                        R.string.player_normal_buy_video,
                        BuyInfoUtils.fromatPriceNew(data.price));
            }
            mPlayBuyVideoButton.setVisibility(View.VISIBLE);
            mPlayBuyVideoButton.setText(buyText);
            mBottomVipBuyTip.setText(buyText);
            mPlayBuyTicketInfo.setVisibility(View.VISIBLE);
            mPlayBuyTicketInfo.setText(R.string.player_buyinfo_no_ticket);
            mPlayVipButton.setVisibility(View.VISIBLE);
            // The button-block show pingback is sent in one call here, with the block taken
            // straight from contentCategory.
            sendMarketingShowPingback(message,getMarketingButtonPingbackBlock(message.contentCategory));
            mPlayVipButton.setText(R.string.player_continue_buy_vip);
            mPlayVipButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.qiyi_sdk_player_btn_buy_vip_left, 0, 0, 0);
            mPlayVipButton.setCompoundDrawablePadding(6);
            // Same vodCouponCount rule: "0" gives the no-count text, and the value must be
            // non-null.
            if (message.vodCouponCount.equals("0")) {
                mCouponInfo.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                        R.string.player_buyinfo_tip_present_coupons_novodcouponCount));
            } else {
                mCouponInfo.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                        R.string.player_buyinfo_tip_present_coupons,
                        message.vodCouponCount));
            }
            mCouponInfo.setVisibility(View.VISIBLE);
            //QP显示pingback
            String block = getMarketingQpPingbackBlock(message.contentCategory);
            sendMarketingShowPingback(message, block);

            mLoginLinerlayout.setVisibility(View.GONE);
        }
        // Reached only when BuyData was found in either branch.
        QYPlayerSDKPingBackTool.onStatisticVipPanelShow(isScreenLandscape(), mHashCode, "skjs_dbq");
    }

    /**
     * 一般登录用户的tip
     */
    private void preformCommonLogin(BuyInfo message) {
        if (message == null) {
            return;
        }
        if (message.hasValidCoupon) {
            // case 3 : 一般登录用户， 已经绑定观影券
            mPlayerMsgLayerBuyInfoTip.setText(R.string.player_buyinfo_tip_use_coupon);
            // The ticket line is set before the data check, so it shows even when the method
            // returns early.
            mPlayBuyTicketInfo.setVisibility(View.VISIBLE);
            mPlayBuyTicketInfo.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                    R.string.player_buyinfo_ticket_count, message.leftCoupon));
            BuyData data = BuyInfoUtils.getBuyDataByType(0, message);
            if (data == null) {
                return;
            }
            // Non-VIP text uses only price, through fromatPrice, with no originPrice comparison.
            String buyText = PlayerGlobalStatus.playerGlobalContext.getString(
                    R.string.player_normal_buy_video,
                    BuyInfoUtils.fromatPrice(data.price));
            mPlayBuyVideoButton.setText(buyText);
            mBottomVipBuyTip.setText(buyText);
            mPlayBuyVideoButton.setVisibility(View.VISIBLE);
            mPlayVipButtonLayout.setVisibility(View.VISIBLE);
            mPlayVipButton.setText(R.string.player_sdk_use_coupon_watch);
            mPlayVipButton.setVisibility(View.VISIBLE);
            //营销马甲显示pingback
            String block = getMarketingButtonPingbackBlock(message.contentCategory);
            sendMarketingShowPingback(message, block);

            // Same explicit bounds as in the VIP coupon case, needed because setCompoundDrawables
            // uses the drawable's bounds as they are.
            Drawable icon = ContextCompat.getDrawable(PlayerGlobalStatus.playerGlobalContext,
                    R.drawable.qiyi_sdk_player_btn_usecoupon_left);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            mPlayVipButton.setCompoundDrawables(icon, null, null, null);
            mPlayVipButton.setCompoundDrawablePadding(6);
            mLoginLinerlayout.setVisibility(View.GONE);
        } else {
            // case 4 : 一般登录用户, 未绑定观影券
            mPlayerMsgLayerBuyInfoTip.setText(R.string.player_buyinfo_tip_use_coupon);
            BuyData data = BuyInfoUtils.getBuyDataByType(0, message);
            if (data == null) {
                return;
            }
            String buyText = PlayerGlobalStatus.playerGlobalContext.getString(
                    R.string.player_normal_buy_video,
                    BuyInfoUtils.fromatPrice(data.price));
            mPlayBuyVideoButton.setText(buyText);
            mBottomVipBuyTip.setText(buyText);
            mPlayBuyVideoButton.setVisibility(View.VISIBLE);
            // Without a coupon, the ticket line shows the no-ticket text instead of a count.
            mPlayBuyTicketInfo.setVisibility(View.VISIBLE);
            mPlayBuyTicketInfo.setText(R.string.player_buyinfo_no_ticket);
            mPlayVipButton.setText(R.string.player_sdk_buy_vip);
            mPlayVipButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.qiyi_sdk_player_btn_buy_vip_left, 0, 0, 0);
            mPlayVipButton.setCompoundDrawablePadding(6);
            mPlayVipButton.setVisibility(View.VISIBLE);
            //营销马甲显示pingback
            String block = getMarketingButtonPingbackBlock(message.contentCategory);
            sendMarketingShowPingback(message, block);
            mPlayVipButtonLayout.setVisibility(View.VISIBLE);
            // "0" gives the no-count coupon text, and any other non-null value is formatted in.
            if (message.vodCouponCount.equals("0")) {
                mCouponInfo.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                        R.string.player_buyinfo_tip_present_coupons_novodcouponCount));
            } else {
                mCouponInfo.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                        R.string.player_buyinfo_tip_present_coupons,
                        message.vodCouponCount));
            }
            mCouponInfo.setVisibility(View.VISIBLE);
            //QP显示pingback
            block = getMarketingQpPingbackBlock(message.contentCategory);
            sendMarketingShowPingback(message, block);

            mLoginLinerlayout.setVisibility(View.GONE);
        }
        // Reached only when BuyData was found in either branch.
        QYPlayerSDKPingBackTool.onStatisticVipPanelShow(isScreenLandscape(), mHashCode, "skjs_dbq");
    }
}
