/*
 * Supplies variant B of the network-tip mask: a style view with a data-size play button, an
 * optional purchase text and an audio-size row. The base layer calls initStlyeView first and then
 * the getters, so each getter returns a part of the view inflated there. On mobile networks
 * showSelectStyleView sets the play-button text from the stored switch flag and the presenter's
 * data sizes. It then shows or hides the purchase entry, logs the event to file and stops loading.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkType;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class PlayerNetworkTipLayerB extends PlayerNetworkTipBaseLayer {
    private RelativeLayout mStlyeView;
    private TextView mNetSizeTvB, mPlayBuyTv;
    /**
     * Filled from shared preferences each time getBuyNetDataView runs; an empty value leaves the
     * layout's own purchase text.
     */
    private String buyNetDataWordsB = "";
    private View mAudioLy;
    private TextView mAudioSizeText;

    public PlayerNetworkTipLayerB(ViewGroup parentView, QYPlayerMaskLayerConfig config) {
        super(parentView, config);
    }



    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initStlyeView() {
        // The audio row's visibility is set from the config right after inflation, before any
        // audio-mode update changes it.
        mStlyeView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_net_tip_b, null);
        mAudioLy = mStlyeView.findViewById(R.id.audio_ly);
        setAudioLyStatus();
        mPlayBuyTv = (TextView) mStlyeView.findViewById(R.id.buy_net_tv_b);
        mAudioSizeText = (TextView) mStlyeView.findViewById(R.id.audio_size);
        mNetSizeTvB = (TextView) mStlyeView.findViewById(R.id.net_size_tv_b);

    }

    @Override
    public View getStlyeView() {
        return mStlyeView;
    }

    @Override
    public View getPlayVideoView() {
        return mStlyeView.findViewById(R.id.net_size_layout);
    }

    @Override
    public View getBuyNetDataView() {
        // Runs after initStlyeView during base initView, so mPlayBuyTv is already found here and
        // the stored text can be applied.
        buyNetDataWordsB = SharedPreferencesFactory.get(QyContext.sAppContext,
                "player_sdk_buy_net_text", "");
        if (mPlayBuyTv != null && !TextUtils.isEmpty(buyNetDataWordsB)) {
            mPlayBuyTv.setText(buyNetDataWordsB);
        }
        return mStlyeView.findViewById(R.id.buy_net_tv_b);
    }

    @Override
    public View getNotShowBtnView() {
        // No checkbox in this variant, so the base layer's play click sends a bundle without the
        // switch status.
        return null;
    }

    @Override
    public void showSelectStyleView() {
        Context context= PlayerGlobalStatus.playerGlobalContext;
        // Passes the default text, so setPlayBtnTextB only swaps it for a real data size when
        // switchFlag is non-zero.
        setPlayBtnTextB(context.getResources().getString(R.string.default_net_data_tips));
        String eventLog = "PanelMsgLayerImplNetwork >>> The player is showing mobile network tips now !"
                + "default not use";
        if (isShowBuyEntry()) {
            mPlayBuyTv.setVisibility(View.VISIBLE);
        } else {
            mPlayBuyTv.setVisibility(View.GONE);
        }
        mobilePlayEventSaveToFile(eventLog);

        if(mExpandPresenter != null)
            mExpandPresenter.stopLoad();
    }

    @Override
    public void updateAudioSizeUI(boolean isAudioMode) {
        if(isAudioMode){
            if(mAudioLy != null){
                // Restores the config-driven visibility first; updateAudioSizeText may hide the
                // row again.
                setAudioLyStatus();
            }
            updateAudioSizeText();
        }else{
            if(mAudioLy != null){
                mAudioLy.setVisibility(View.GONE);
            }
        }
    }

    private void updateAudioSizeText(){
        String audioDataSize = "";
        if(mExpandPresenter != null){
            audioDataSize = mExpandPresenter.getAudioPlayDataSize();
        }
        NetworkType networkType = NetworkInfoUtils.getNetworkState(PlayerGlobalStatus.playerGlobalContext);
        // The row is hidden when there is no size string or the network is OFF; otherwise the
        // label becomes the audio-size string followed by the size in brackets, so "5MB" shows as
        // the label plus "(5MB)".
        if(TextUtils.isEmpty(audioDataSize) || networkType == NetworkType.OFF){
            if(mAudioLy != null){
                mAudioLy.setVisibility(View.GONE);
            }
            DebugLog.d("PLAY_SDK", "AudioMode : ", "network tip audio size string is empty! ");
        }else{
            if(mAudioSizeText != null)
                mAudioSizeText.setText(mContext.getString(R.string.player_network_layer_audio_size) + "(" + audioDataSize + ")");
        }
    }

    /**
     * 设置B 网络层播放按钮的状态和相关信息
     */
    public void setPlayBtnTextB(String defaultNetDataSize) {
        // Picks the text by cases: an empty argument is replaced by the default tip; switchFlag 0
        // shows that text; content type 3 keeps it too. Otherwise a size comes from getDataSize(4)
        // in auto-rate mode or from getVideoPlayDataSize, and a non-empty size gets the data-size
        // suffix. An empty size or any exception falls through to the default text.
        if (TextUtils.isEmpty(defaultNetDataSize)) {
            defaultNetDataSize = PlayerGlobalStatus.playerGlobalContext.getResources().getString(R.string.default_net_data_tips);
        }
        if (switchFlag == 0) {
            mNetSizeTvB.setText(defaultNetDataSize);
        } else {
            try {

                //直播不展示
                if(mExpandPresenter.getPlayerAlbumInfo() != null
                        && mExpandPresenter.getPlayerAlbumInfo().getCtype() == 3){
                    mNetSizeTvB.setText(defaultNetDataSize);
                    return;
                }


                String format = "";
                // 自动码率
                if (PlayerSPUtility.getAutoRateMode()) {
                    format = mExpandPresenter.getDataSize(4);
                } else {
                    format = mExpandPresenter.getVideoPlayDataSize();
                }
                if (!TextUtils.isEmpty(format)) {
                    defaultNetDataSize = format + PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_tips_net_data_size);
                    mNetSizeTvB.setText(defaultNetDataSize);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mNetSizeTvB.setText(defaultNetDataSize);
        }
    }

    private void setAudioLyStatus(){
        // The row is hidden only when a config exists and turns audio mode off; with no config it
        // stays visible.
        if(mQYPlayerMaskLayerConfig != null && !mQYPlayerMaskLayerConfig.isShowAudioMode()){
            mAudioLy.setVisibility(View.GONE);
        }else{
            mAudioLy.setVisibility(View.VISIBLE);
        }
    }
}
