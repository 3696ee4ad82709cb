/*
 * Builds the full-screen mask a video player shows over playback to say what kind of network is in
 * use, and lets the user start playback or open a data-purchase entry from it. initView inflates a
 * shared container and asks the subclass hooks for the style view, play button, buy button and
 * optional checkbox. setPresenter supplies the click handler and, if it also implements the
 * contract's presenter, the source of album, video and data-size info. show() attaches the
 * container to the parent view and renders it for the current network state. The mobile-network
 * branch ends by calling the subclass's showSelectStyleView.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.video.qyplayersdk.util.PlayerVideoViewSizeUtils;
import com.iqiyi.video.qyplayersdk.util.VideoTrafficUtil;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkType;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.utils.PlayerTrafficeTool;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;
import org.velreren.context.back.BackPopLayerManager;
import org.velreren.context.back.BackPopupInfo;
import org.velreren.context.mode.AreaMode;

public abstract class PlayerNetworkTipBaseLayer extends AbsPlayerMaskLayer<PlayerNetworkTipContract.IView> implements PlayerNetworkTipContract.IView{

    /**
     * 跳转流量直抵的覆盖层
     */
    private View mPlayBuyView;
    /**
     * 播放视频覆盖层
     */
    private View mPlayVideoView;
    /**
     * Stays null unless getNotShowBtnView returns a view, which must then be a CheckBox because of
     * the cast in initView.
     */
    private CheckBox mSwtichBtn;
    public static final String CELLULAR_DATA_TIP = "cellular_data_tip";
    /**
     * Loaded from shared preferences under CELLULAR_DATA_TIP each time the layer renders (0 when
     * unset); subclasses read it to choose what text to show.
     */
    public int switchFlag = 0;

    public PlayerDraweView mBgImageView;

    private ViewGroup mNetStyleLayer;
    private View mOffLayer;
    private TextView mNetworkTips;


    /**
     * 网络覆盖层presenter
     */
    private AbsPlayerMaskPresenter mPresenter;

    /**
     * 网络高级逻辑处理
     */
    public PlayerNetworkTipContract.IPresenter mExpandPresenter;

    public PlayerNetworkTipBaseLayer(ViewGroup parentView, QYPlayerMaskLayerConfig config) {
        super(parentView, config);
    }

    @Override
    public void initView() {
        // Nothing is built without a context, so the view fields stay null and show() does nothing
        // because mViewContainer is null.
        if (mContext == null) {
           return;
        }

        // Must run before getStlyeView and the other hooks below, since the subclass creates its
        // style view here and those hooks return parts of it.
        initStlyeView();

        mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_net_tip_base, null);
        mBgImageView = (PlayerDraweView) mViewContainer.findViewById(R.id.back_ground_view);
        mOffLayer = mViewContainer.findViewById(R.id.network_off);
        mNetworkTips = (TextView) mViewContainer.findViewById(R.id.network_tips);

        mNetStyleLayer = (ViewGroup) mViewContainer.findViewById(R.id.style_view);
        View view = getStlyeView();
        mNetStyleLayer.addView(view);
        mPlayVideoView = getPlayVideoView();
        // Both views get click listeners unconditionally below, so these hooks must not return
        // null.
        mPlayBuyView = getBuyNetDataView();

        PlayerVideoViewSizeUtils.initDefaultHightQualityBackgroundImage(mContext, mBgImageView);
        // Has an effect only if setPresenter already set mExpandPresenter;
        // showOrUpdateViewWithData applies the same background again on every render.
        setBackgroudImag();

        mBackImg = (ImageView) mViewContainer.findViewById(R.id.player_msg_layer_net_info_back);
        // 配置不显示返回键时隐藏返回键
        if(mQYPlayerMaskLayerConfig != null && !mQYPlayerMaskLayerConfig.isShowBack()){
            mBackImg.setVisibility(View.GONE);
        }
        // Returning true consumes every touch on the container, so views underneath the mask
        // receive no touch events while it is shown.
        mViewContainer.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
        TextView refreshTv = (TextView) mViewContainer.findViewById(R.id.network_refresh);

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Passes code 8 when the back-popup manager has popup info that should show, and
                // code 1 otherwise; with no presenter the tap does nothing.
                if(mPresenter != null){
                    BackPopupInfo info = BackPopLayerManager.getInstance().getBackPopupInfo();
                    if(info != null && info.shouldShow()){
                        mPresenter.onClickEvent(8);
                    }else {
                        mPresenter.onClickEvent(1);
                    }
                }
            }
        });
        /**
         * 播放流程 --》 直接播放
         */
        mPlayVideoView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                clickPlayVideoBtn();
            }
        });

        /**
         * 播放流程 --》 购买砍头
         */
        mPlayBuyView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(mPresenter != null){
                    mPresenter.onClickEvent(9);
                }
            }
        });

        /**
         * 流量不可用断网后 --》 刷新可用性
         */
        refreshTv.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Refresh uses the same path as the play button, so it only proceeds once the
                // network is no longer OFF.
                clickPlayVideoBtn();
            }
        });

        View notShowView = getNotShowBtnView();
        if(notShowView != null){
            mSwtichBtn = (CheckBox) notShowView;
        }
    }

    private void clickPlayVideoBtn() {
        // Reads the network state at click time. If it is not OFF and a presenter exists, click
        // code 10 is sent with a bundle that holds the checkbox state only when a checkbox exists.
        // If the network is OFF, a short toast shows instead. With no presenter on a live network,
        // nothing happens.
        NetworkType networkType = NetworkInfoUtils.getNetworkState(mContext);
        if(mPresenter != null && networkType != NetworkType.OFF){
            Bundle data = new Bundle();
            if (mSwtichBtn != null) {
                data.putBoolean("swtichBtnStatus", mSwtichBtn.isChecked());
            }
            mPresenter.onClickEventWithParam(10, data);
        }else{
            if(networkType == NetworkType.OFF){
                String offNetTip = mContext.getResources().getString(R.string.dialog_network_off);
                Toast toast = ToastUtils.makeText(mContext, offNetTip, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }
    }

    private void setBackgroudImag() {
        // The second null check means a missing album info leaves the default background set just
        // before this call.
        if(mExpandPresenter == null || mExpandPresenter.getPlayerAlbumInfo() == null){
            return;
        }
        PlayerAlbumInfo info = mExpandPresenter.getPlayerAlbumInfo();
        if(info != null && !TextUtils.isEmpty(info.getFlowBgImg())){
            mBgImageView.setImageURI(info.getFlowBgImg());
        }
    }

    @Override
    public void setPresenter(AbsPlayerMaskPresenter presenter) {
        this.mPresenter = presenter;
        // The instanceof check lets a presenter that does not implement the network-tip contract
        // be used for clicks only, leaving mExpandPresenter unchanged.
        if(this.mPresenter != null && this.mPresenter.getIPresenter() instanceof PlayerNetworkTipContract.IPresenter){
            this.mExpandPresenter = (PlayerNetworkTipContract.IPresenter) this.mPresenter.getIPresenter();
        }
    }


    @Override
    public void show() {
        if(mViewContainer != null) {
            // Hides first so a second show() does not add the container twice; the container is
            // then also detached from any other parent before being re-added.
            this.hide();
            mViewContainer.setTag(R.id.player_mask_layer_view_tag, Integer.valueOf(101));
            //从父布局移除
            if (mViewContainer.getParent() != null) {
                ((ViewGroup) mViewContainer.getParent()).removeView(mViewContainer);
            }
            super.show();
            // mIsShowing becomes true only when the container is actually added here, and hide()
            // checks that flag before removing it.
            if (mParentView != null && mViewContainer.getParent() == null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mIsShowing = true;
            }
            // Renders for the state at the moment of showing; isShow=true also runs the show-only
            // statistics and buy-entry handling.
            showWithData(NetworkInfoUtils.getNetworkState(mViewContainer.getContext()));
        }
    }

    @Override
    public void hide() {
        // Does nothing unless show() added the container, so calling hide() repeatedly is
        // harmless.
        if(mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * 流量直抵入口是否显示
     * 1、非全免网
     * 2、无强制屏蔽流量
     * 3、非台湾地区
     * 4、直播没有流量直抵
     */
    public boolean isShowBuyEntry(){

        // Returns true only when none of the blocking cases applies. A content type of 3 without
        // live-play support stops the entry at once. Otherwise every one of these must hold:
        // mobile free data is not open, the flow-play function is open, the presenter does not
        // force-ignore flow, the video is not live, and the area mode is not TW. For example, with
        // free data open the result is false even when every other condition passes.
        boolean show = false;
        boolean isSupportLivePlay = VideoTrafficUtil.getInstance().supportLivePlay();
        PlayerAlbumInfo albumInfo = mExpandPresenter.getPlayerAlbumInfo();
        if(albumInfo != null && albumInfo.getCtype() == 3 && !isSupportLivePlay){
            //直播视频，并且不支持直播播放,不显示流量购买入口
        } else {
            boolean isOpenFlowPlayFuntion = VideoTrafficUtil.getInstance().isFlowAvailableFuntionOpen();
            if(!VideoTrafficUtil.getInstance().isOpenMobileFreeNetData() && isOpenFlowPlayFuntion && !mExpandPresenter.isForceIgnoreFlow() && !mExpandPresenter.isLiveVideo() && Utility.getAreaMode() != AreaMode.Mode.TW){
                //强制不走流量时不显示
                //直播不支持流量直抵
                //台湾地区屏蔽直抵流量
                show = true;
            }
        }

        return show;
    }

    public void showWithData(NetworkType networkType) {
        showOrUpdateViewWithData(networkType, true);
    }

    @Override
    public void renderWithData(NetworkType networkType){
        // Re-renders for a new network state without the show-only statistics or the buy-view
        // hiding.
        showOrUpdateViewWithData(networkType, false);
    }

    public void showOrUpdateViewWithData(NetworkType networkType, boolean isShow){
        DebugLog.d("PlayerNetworkTipBaseLayer","showOrUpdateViewWithData");
        // Resets to the loading background first, so a video without a flow background image does
        // not keep the previous video's image.
        mBgImageView.setImageResource(R.drawable.player_loading_back_bg_portrait);
        switchFlag = SharedPreferencesFactory.get(QyContext.sAppContext,
                PlayerNetworkTipBaseLayer.CELLULAR_DATA_TIP, 0);
        Context context= PlayerGlobalStatus.playerGlobalContext;
        //设置横竖屏显示
        int orientation = context.getResources().getConfiguration().orientation;
        // Orientation is read from the global player context, not mContext; the size arguments are
        // passed as 0.
        onScreenSizeChanged(orientation== Configuration.ORIENTATION_LANDSCAPE,0,0);

        PlayerAlbumInfo albumInfo =  mExpandPresenter.getPlayerAlbumInfo();
        if(albumInfo != null && !TextUtils.isEmpty(albumInfo.getFlowBgImg())){
            mBgImageView.setImageURI(albumInfo.getFlowBgImg());
        }
        // The video id used in the traffic statistics below; stays empty when there is no video
        // info.
        String clm = "";
        if(mExpandPresenter.getPlayerVideoInfo() != null){
            clm = mExpandPresenter.getPlayerVideoInfo().getId();
        }

        // Network OFF and WIFI both show the off layer and differ only in text and statistics tag;
        // any state that is neither OFF, WIFI nor mobile leaves both layers as they were.
        if(networkType == NetworkType.OFF){
            String offNetTip = context.getResources().getString(R.string.dialog_network_off);
            showOffLayer();
            mNetworkTips.setText(offNetTip);
            // 无网络
            PlayerTrafficeTool.deliverUserActionTrafficeStatistics(clm, "pl_network_layer_no");

        }else if(networkType == NetworkType.WIFI){
            String wifitip = context.getResources().getString(R.string.dialog_wifi_support);
            showOffLayer();
            mNetworkTips.setText(wifitip);
            // wifi模式
            PlayerTrafficeTool.deliverUserActionTrafficeStatistics(clm, "pl_network_layer_wifi");
        }else if(NetworkInfoUtils.isMobileNetwork(networkType)){
            // Mobile net
            showNormalStyleLayer();
            PlayerTrafficeTool.deliverUserActionTrafficeStatistics(clm, "pl_network_layer_mobile");
            // Only the show() path sends the orientation statistics and may hide the buy view;
            // renderWithData skips this block.
            if(isShow){
                Configuration configuration = QyContext.sAppContext.getResources().getConfiguration();
                if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){  //横屏
                    QYPlayerSDKPingBackTool.onStatisticNetDataSizeShow(false, true);
                }else if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT){  //竖屏
                    QYPlayerSDKPingBackTool.onStatisticNetDataSizeShow(false, false);
                }

                if(isShowBuyEntry() && mPlayBuyView != null && mContext != null){
                    // i is PORTRAIT only when mContext is in portrait, so the boolean passed on is
                    // simply whether the screen is in portrait.
                    int i = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_UNDEFINED;
                    QYPlayerSDKPingBackTool.onLongyuanFlowOrderShow(i == Configuration.ORIENTATION_PORTRAIT, "order_vplay");
                } else if (mPlayBuyView != null) {
                    mPlayBuyView.setVisibility(View.GONE);
                }
            }
            // 选择框逻辑
            showSelectStyleView();
        }
    }

    @Override
    public void updateAudioSizeUI(boolean isAudioMode) {

    }

    /**
     * Runs on a background job; each line has the form "date--log" plus a newline, an empty log
     * writes an empty string, and any exception is only printed.
     */
    public void mobilePlayEventSaveToFile(final String log) {
        JobManagerUtils.postRunnable(new Runnable() {
            public void run() {
                try {
                    String date = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss").format(new Date());
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(log)) {
                        sb.append(date + "--" + log + "\n");
                    }
                    FileUtils.mobilePlayEventToFile(PlayerGlobalStatus.playerGlobalContext, sb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "mobilePlayEventSaveToFile");
    }

    @Override
    public PlayerNetworkTipContract.IView getIView() {
        return this;
    }

    @Override
    public void onInPipShow() {
        super.onInPipShow();
        if(mPipViewContextTxt != null)
            mPipViewContextTxt.setText(getPipNetWorkTip());
    }

    @Override
    public void renderPipView() {
        super.renderPipView();
        if(mPipViewContextTxt != null)
            mPipViewContextTxt.setText(getPipNetWorkTip());
    }

    /**
     * Maps WIFI to the retry tip and mobile to the mobile tip; OFF and every other state get the
     * no-network tip.
     */
    private int getPipNetWorkTip(){
        NetworkType networkType = NetworkInfoUtils.getNetworkState(PlayerGlobalStatus.playerGlobalContext);
        if(networkType == NetworkType.WIFI)
            return R.string.player_pip_wifi_retry_tips;
        else if(NetworkInfoUtils.isMobileNetwork(networkType))
            return R.string.player_pip_mobile_net_tips;
        else
            return R.string.player_pip_no_network_tips;
    }


    /**
     * 显示正常网络布局
     */
    private void showNormalStyleLayer(){
        // The two layers are always toggled together, so exactly one of the off layer and the
        // style layer is visible after either helper runs.
        mOffLayer.setVisibility(View.GONE);
        mNetStyleLayer.setVisibility(View.VISIBLE);
    }

    /**
     * 显示无网络布局
     */
    private void showOffLayer(){
        mOffLayer.setVisibility(View.VISIBLE);
        mNetStyleLayer.setVisibility(View.GONE);
    }

    abstract void initStlyeView();

    abstract View getStlyeView();

    abstract View getPlayVideoView();

    abstract View getBuyNetDataView();

    abstract View getNotShowBtnView();

    abstract void showSelectStyleView();

}
