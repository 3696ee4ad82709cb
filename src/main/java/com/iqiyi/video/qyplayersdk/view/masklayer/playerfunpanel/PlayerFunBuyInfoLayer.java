/*
 * Builds the full-screen mask that offers buying VIP, buying the single title, logging in or using
 * a coupon, and relays each tap to its presenter as an integer event code. initView inflates the
 * layout and wires listeners, show and hide attach and detach the container on mParentView, and
 * renderWithData picks which rows are visible from login state and a BuyInfo. The promotion tip is
 * re-centred under the buy-VIP button whenever its text changes or the screen size changes. The
 * presenter must be set through setPresenter before taps have any effect.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerfunpanel;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;

import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;

/**
 * 购买信息 mask
 */
public class PlayerFunBuyInfoLayer extends AbsPlayerMaskLayer<PlayerFunBuyInfoContract.IView> implements View.OnClickListener,
        PlayerFunBuyInfoContract.IView {

    /**
     * Target for every tap on this mask; taps are ignored while it is null.
     */
    private AbsPlayerMaskPresenter mPresenter;
    private TextView mBuyVip;   //购买VIP
    private TextView mBuyFun;
    private TextView mPromotionTip; //售卖节点提示
    private LinearLayout mUseCoupon; //使用优惠券
    private LinearLayout mLogin; //去登录
    private TextView mUseCouponText;  //使用优惠券文案


    /**
     * No view exists yet; the views are built later in initView.
     */
    public PlayerFunBuyInfoLayer(ViewGroup parent) {
        super(parent, null);
    }

    @Override
    public void initView() {
        // When mContext is null nothing is inflated, every view field stays null, and show then
        // does nothing.
        if (mContext != null) {
            // Inflated without a parent; show attaches it to mParentView at match-parent size.
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_fun_buy_info_layer, null);
            mBuyVip = (TextView) mViewContainer.findViewById(R.id.buy_vip);
            mBuyFun=(TextView)mViewContainer.findViewById(R.id.buy_fun);
            mLogin = (LinearLayout) mViewContainer.findViewById(R.id.login_linear);
            mBackImg = (ImageView) mViewContainer.findViewById(R.id.back);
            mUseCoupon = (LinearLayout) mViewContainer.findViewById(R.id.use_coupon_linear);
            mUseCouponText = (TextView) mViewContainer.findViewById(R.id.use_coupon);
            mPromotionTip = (TextView) mViewContainer.findViewById(R.id.promotion_tip);
            // Returning true consumes every touch on the mask, so touches cannot reach the player
            // views underneath it.
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // All five clickable views share onClick, which tells them apart by view id.
            mBuyVip.setOnClickListener(this);
            mBuyFun.setOnClickListener(this);
            mBackImg.setOnClickListener(this);
            mLogin.setOnClickListener(this);
            mUseCoupon.setOnClickListener(this);
        }
    }

    @Override
    public void setPresenter(AbsPlayerMaskPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void show() {
        if (mViewContainer != null) {
            // Detaching first keeps the container from being added twice, because addView throws
            // when the child already has a parent.
            hide();
            super.show();
            if (mParentView != null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The flag is set only after the view is really attached, so hide removes only
                // what was added.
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

    /**
     * 根据全屏切换的时候，改变dsp文案位置
     *
     * @param isFullScreen
     * @param oldWidth
     * @param oldHeight
     */
    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int oldWidth, int oldHeight) {
        super.onScreenSizeChanged(isFullScreen, oldWidth, oldHeight);
        // Switching screen size moves the buy-VIP button, so the tip has to be re-centred under
        // it.
        updatePromotionTextPosition();
    }

    public void updatePromotionTextPosition() {
        if (mBuyVip == null || mPromotionTip == null) return;
        // Posting defers the work until after layout, so getLeft and getWidth return measured
        // values rather than zero.
        mPromotionTip.post(new Runnable() {
            @Override
            public void run() {
                //提示文案相对购买VIP按钮水平居中
                int buyVipLeft = mBuyVip.getLeft();

                // Half the width difference centres the tip on the button: a button at left 100
                // and 200 wide with a 120-wide tip gives 40, so the left margin becomes 140.
                int tvMarleft = (mBuyVip.getWidth() - mPromotionTip.getWidth()) / 2;
                ViewGroup.LayoutParams params = mPromotionTip.getLayoutParams();
                // The margin is only applied when the tip sits in a RelativeLayout; any other
                // parent leaves it unchanged.
                if (params instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) params).leftMargin = buyVipLeft + tvMarleft;
                    mPromotionTip.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void renderWithData(BuyInfo info) {
        // A logged-out user sees only the login row; the coupon row needs a login.
        if (!PlayerPassportUtils.isLogin()) {
            mLogin.setVisibility(View.VISIBLE);
            mUseCoupon.setVisibility(View.GONE);
        } else {
            // The coupon row appears only when supportVodCoupon is "1" and couponType is "2"; its
            // text includes leftCoupon.
            if (info != null && info.supportVodCoupon.equals("1") && info.couponType.equals("2")) {
                mLogin.setVisibility(View.GONE);
                mUseCoupon.setVisibility(View.VISIBLE);
                mUseCouponText.setText(mContext.getString(R.string.player_fun_use_coupon, info.leftCoupon));
            } else {
                mLogin.setVisibility(View.GONE);
                mUseCoupon.setVisibility(View.GONE);
            }
        }
        // A tip object makes the tip visible even when its text is then left as it was.
        if (info != null && info.newPromotionTips != null) {
            mPromotionTip.setVisibility(View.VISIBLE);
            BuyInfo.NewPromotionTips newPromotionTips = info.newPromotionTips;
            // The text and position are updated only when the code contains "A00000" and a cover
            // exists.
            if (newPromotionTips != null && newPromotionTips.code.contains("A00000")) {
                BuyInfo.Cover cover = newPromotionTips.cover;
                if (cover != null) {
                    mPromotionTip.setText(cover.text1);
                    updatePromotionTextPosition();
                }
            }
        } else {
            // INVISIBLE, not GONE, keeps the tip's space so the rest of the layout does not move.
            mPromotionTip.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public PlayerFunBuyInfoContract.IView getIView() {
        return this;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the tap to the instrumentation agent before any handling.
        VdsAgent.onClick(this, view);
        if (mPresenter != null) {
            // Each clickable view maps to one fixed event code; the listener behind the presenter
            // decides what the code does.
            int viewId = view.getId();
            if (viewId == R.id.buy_vip) {
                mPresenter.onClickEvent(18);
            } else if (viewId == R.id.buy_fun) {
                mPresenter.onClickEvent(28);
            } else if (viewId == R.id.login_linear) {
                mPresenter.onClickEvent(19);
            } else if (viewId == R.id.back) {
                mPresenter.onClickEvent(1);
            } else if (viewId == R.id.use_coupon_linear) {
                mPresenter.onClickEvent(20);
            }
        }
    }

    @Override
    public void onInPipShow() {
        // In picture-in-picture mode the base text is replaced by the VIP purchase hint.
        super.onInPipShow();
        if (mPipViewContextTxt != null) {
            mPipViewContextTxt.setText(R.string.player_pip_vip_buy_tips);
        }
    }
}
