/*
 * Builds the VIP mask for packaged content, with back, exit-cast and VIP buttons and no separate
 * buy-video button. initView inflates the package layout and wires the buttons to
 * mPresenter.onClickEvent, and renderWithData fills the tip, the promotion tip and the VIP button
 * label from a BuyInfo. The Taiwan path delegates to the same binding as the default one. The
 * BuyInfo from the last render that passed the area check is kept in mBuyInfo, so the VIP button's
 * click can choose its event from the package entry's type.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.text.TextUtils;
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

import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;

/**
 * 本类为 打包类vip遮罩
 */
public class PlayerVipPackageLayer extends AbsPlayerVipMaskLayer {
    /**
     * Type passed to getBuyDataByType to find the package entry, both when labelling the VIP
     * button and when handling its click.
     */
    private static final int BUY_DATA_TYPE_PACKAGE = 2;
    //购买明星
    private static final int BUY_DATA_PACKAGE_STAR_TYPE = 3;
    private LinearLayout mPlayBuyButtonArea;
    //提示信息
    private TextView mPlayerMsgLayerBuyInfoTip;
    //关闭投屏
    private Button mPlayerVideoBuyExitCastBtn;
    //购买VIP
    private Button mPlayVipButton;
    private RelativeLayout mPlayBuyButtonLayout;
    private TextView mPromotionTip;
    private BuyInfo mBuyInfo;

    /*
     * 自定义布局区域，用于外部在UI初始化完成以后添加一些信息
     */
    private RelativeLayout mCustomViewLayout;

    public PlayerVipPackageLayer(ViewGroup parentView, ILandScapePolicy landScapePolicy) {
        super(parentView, landScapePolicy);
    }

    @Override
    public void initView() {
        if (mContext != null) {
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_vip_package, null);
            mBackImg = ((ImageView) findViewById("player_msg_layer_buy_info_back"));
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mPresenter != null)
                        mPresenter.onClickEvent(1);
                }
            });
            mPlayerMsgLayerBuyInfoTip = (TextView) findViewById("player_msg_layer_buy_info_tip");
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
            mPlayVipButton = (Button) findViewById("play_vip_button");
            mPlayVipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // No event is sent until a render has stored mBuyInfo. A package entry of type
                    // 3 sends event 35, and any other type, or no package entry at all, sends
                    // event 22.
                    if (mPresenter != null && mBuyInfo != null) {
                        BuyData buydata = BuyInfoUtils.getBuyDataByType(BUY_DATA_TYPE_PACKAGE, mBuyInfo);
                        if (buydata != null && buydata.packageType == BUY_DATA_PACKAGE_STAR_TYPE) {
                            mPresenter.onClickEvent(35);
                        } else {
                        mPresenter.onClickEvent(22);
                    }
                    }
                }
            });
            mPlayBuyButtonLayout = (RelativeLayout) findViewById("play_buy_button_layout");
            mPlayBuyButtonArea = (LinearLayout) findViewById("play_buy_button_area");
            mPromotionTip = (TextView) findViewById("promotion_tip");
            mCustomViewLayout = (RelativeLayout) findViewById("player_msg_layer_custom_view");
            // Consuming every touch on the container keeps touches from reaching views behind the
            // mask.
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
        // Places the promotion tip again for the new size, using the tip text set during the last
        // bind.
        setPromotionTextPosition(mPlayBuyButtonArea, mPlayBuyButtonLayout, mPromotionTip);
    }


    @Override
    public void renderWithData(BuyInfo data) {
        // The area check runs before mBuyInfo is stored, so an area-rejected render keeps the
        // earlier BuyInfo for later VIP clicks.
        if (!BuyInfoUtils.checkAreaMode(data)) {
            initAreaTip(mPlayerMsgLayerBuyInfoTip, data);
        } else {
            mBuyInfo = data;
            if (VipInfoUtils2.isTwMode()) {
                bindViewDataForTW(data);
            } else {
                bindViewData(data);
            }
            // Null is passed for the buy button and tip layout because this layout has neither.
            showOrHiddenDLanEixtButton(mPlayerVideoBuyExitCastBtn, null, null);
        }
    }

    /**
     * 在UI初始化完成以后添加一些信息，如广告场景的需求
     *
     * @param customView   外部使用的view对象
     * @param layoutParams 此view 的布局位置的相关参数对象
     */
    @Override
    public void addCustomView(View customView, RelativeLayout.LayoutParams layoutParams) {

        // An existing child of mCustomViewLayout is left in place; a view with another parent is
        // detached first, since a view can have only one parent.
        if (mCustomViewLayout != null) {
            if (customView != null && customView.getParent() != null) {
                if (customView.getParent() == mCustomViewLayout) {
                    return;
                }
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            if (layoutParams != null) {
                mCustomViewLayout.addView(customView, layoutParams);
            } else {
                mCustomViewLayout.addView(customView);
            }
        }
    }

    /**************************************************拼包台湾******************************/
    private void bindViewDataForTW(BuyInfo data) {
        bindViewData(data);
    }

    private void bindViewData(BuyInfo data) {
        // The package tip text is set whether or not data is null.
        mPlayerMsgLayerBuyInfoTip.setText(R.string.player_buyinfo_tip_package);
        if (data != null && data.newPromotionTips != null) {
            mPromotionTip.setVisibility(View.VISIBLE);
            setPromotionTipText(mPromotionTip, mPlayVipButton, data);
            setPromotionTextPosition(mPlayBuyButtonArea, mPlayBuyButtonLayout, mPromotionTip);
        } else {
            mPromotionTip.setVisibility(View.INVISIBLE);
        }
        // Both the button layout and the button are made visible on every bind, whatever their
        // earlier state.
        mPlayBuyButtonLayout.setVisibility(View.VISIBLE);
        mPlayVipButton.setVisibility(View.VISIBLE);
        BuyData buydata = BuyInfoUtils.getBuyDataByType(BUY_DATA_TYPE_PACKAGE, data);
        // A star package with a name is labelled with a fixed prefix plus that name, a star
        // package without a name gets player_buyinfo_buy_star, and any other or missing package
        // entry gets player_buyinfo_buy_plan.
        if (buydata != null && buydata.packageType == BUY_DATA_PACKAGE_STAR_TYPE) {
            String startWithName = "";
            if (!TextUtils.isEmpty(buydata.name)) {
                startWithName = "购买" + buydata.name;
                mPlayVipButton.setText(startWithName);
            } else {
                mPlayVipButton.setText(R.string.player_buyinfo_buy_star);
            }
        } else {
            mPlayVipButton.setText(R.string.player_buyinfo_buy_plan);
        }
    }
}
