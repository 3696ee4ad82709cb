/*
 * Builds the D-style mobile-network tip panel for the player mask layer. It inflates a layout
 * holding a play button, a buy-data button with its tip text, and a "don't show again" checkbox
 * row, then hands those views to the base layer through its getters. initStlyeView must run before
 * the getters or showSelectStyleView, because they read the inflated view and the cached buy and
 * tip views. showSelectStyleView sets what is visible each time the panel is shown and asks the
 * presenter to stop loading.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;

import org.velreren.context.mode.ModeContext;

public class PlayerNetworkTipLayerDNew extends PlayerNetworkTipBaseLayer{

    private TextView mBuy;
    private TextView mNetworkTip;
    private LinearLayout mStlyeView;
    private View mNotShowNetLayer;
    private CheckBox mSwtichBtn;

    public PlayerNetworkTipLayerDNew(ViewGroup parentView, QYPlayerMaskLayerConfig config) {
        super(parentView, config);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initStlyeView() {
        // Inflated with a null parent, so the view is not attached here and its root layout params
        // are ignored.
        mStlyeView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_net_tip_d_new, null);
        mBuy = (TextView) mStlyeView.findViewById(R.id.network_buy);
        mNetworkTip = (TextView) mStlyeView.findViewById(R.id.network_tip);
        
        // 点击“不再提示”区域时切换勾选框的选中状态
        mNotShowNetLayer = mStlyeView.findViewById(R.id.not_show_net_layer);
        mSwtichBtn = (CheckBox) mStlyeView.findViewById(R.id.swtich_btn);
        mNotShowNetLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mSwtichBtn.setChecked(!mSwtichBtn.isChecked());
            }
        });
    }

    @Override
    public View getStlyeView() {
        return mStlyeView;
    }

    @Override
    public View getPlayVideoView() {
        // Looked up on each call rather than cached. The buy and checkbox getters below do the
        // same, so they return the same views cached in initStlyeView.
        return mStlyeView.findViewById(R.id.network_play);
    }

    @Override
    public View getBuyNetDataView() {
        return mStlyeView.findViewById(R.id.network_buy);
    }

    // “不再提示”勾选框
    @Override
    public View getNotShowBtnView() {
        return mStlyeView.findViewById(R.id.swtich_btn);
    }

    @Override
    public void showSelectStyleView() {
        boolean isTaiWan = ModeContext.isTaiwanMode();

        // The buy button and its tip text are shown or hidden together, depending on the base
        // layer's isShowBuyEntry.
        if (isShowBuyEntry()) {
            mBuy.setText(R.string.player_network_layer_i_want_net_data);
            mBuy.setVisibility(View.VISIBLE);
            mNetworkTip.setVisibility(View.VISIBLE);
        } else {
            mBuy.setVisibility(View.GONE);
            mNetworkTip.setVisibility(View.GONE);
        }
        mobilePlayEventSaveToFile("PanelMsgLayerImplNetwork >>> The player is showing mobile network tips now !" + "default not use");

        if (mExpandPresenter != null) {
            mExpandPresenter.stopLoad();
        }
        // In Taiwan mode the whole "don't show again" row is hidden; otherwise its visibility is
        // left as it was.
        if (isTaiWan) {
            mNotShowNetLayer.setVisibility(View.GONE);
        }
    }

}
