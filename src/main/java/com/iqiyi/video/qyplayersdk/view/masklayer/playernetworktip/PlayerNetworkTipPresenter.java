/*
 * Presenter for the mobile-network tip mask layer, sitting between the layer view and the
 * QYVideoView. It answers the layer's questions about the video (live or not, album and video
 * info, current and saved bit rate, expected data size) and acts on the layer's clicks by hiding
 * the layer and resuming loading. The constructor registers the presenter with the view, so
 * creating it is what wires the layer to the player. Data sizes come from the video info's list of
 * PlayerDataSizeInfo entries, matched by rate code, with a fallback search over a fixed rate
 * order. release drops the player and the click listener.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.util.VideoTrafficUtil;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkStatus;
import com.velreren.baselib.net.NetworkType;

import java.util.Iterator;
import java.util.List;

import org.teldetix.video.mode.PlayerDataSizeInfo;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.player.QYAPPStatus;
import org.teldetix.video.utils.PlayerVideoRateDataSizeUtil;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.utils.PlayerTrafficeTool;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.mymain.exbean.MyMainExBean;

public class PlayerNetworkTipPresenter extends AbsPlayerMaskPresenter<PlayerNetworkTipContract.IPresenter> implements PlayerNetworkTipContract.IPresenter {

    /**
     * Album ctype value that isLiveVideo treats as live.
     */
    private static final int LIVE_TYPE = 3;
    private PlayerNetworkTipContract.IView mExpandView;
    private QYVideoView mQYVideoView;
    private IMaskLayerEventClickListener mClickListener;

    public PlayerNetworkTipPresenter(AbsPlayerMaskLayer view, QYVideoView QYVideoView) {
        mView = PreconditionUtils.requireNonNull(view, "PlayerNetworkTipView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(QYVideoView, "QYVideoView cannot ben null");
        mView.setPresenter(this);
        // The extended IView is optional. When the layer's IView does not implement it,
        // mExpandView stays null and renderWithData and updateAudioSizeUI push nothing to the
        // view.
        if (mView.getIView() instanceof PlayerNetworkTipContract.IView) {
            mExpandView = (PlayerNetworkTipContract.IView) mView.getIView();
        }
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.show();
        }
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }

    @Override
    public void renderWithData() {
        // The network type is read fresh on each render and passed to the view after the
        // audio-size switch has been updated.
        NetworkType status = NetworkInfoUtils.getNetworkState(PlayerGlobalStatus.playerGlobalContext);
        updateAudioSizeUI();
        if (mExpandView != null) {
            mExpandView.renderWithData(status);
        }
    }

    @Override
    public void updateAudioSizeUI() {
        if (mExpandView != null) {
            boolean currentIsAudio = false;
            boolean isSupportAudio = false;
            boolean hasNetWork = false;
            if (mQYVideoView != null
                    && mQYVideoView.getNullablePlayerInfo() != null
                    && mQYVideoView.getNullablePlayerInfo().getVideoInfo() != null
                    && mQYVideoView.getNullablePlayerInfo().getVideoInfo().getAudioMode() == 1) {
                isSupportAudio = true;
            }
            if (mQYVideoView != null) {
                currentIsAudio = mQYVideoView.getCurrentAudioMode() == 1;
            }
            if (NetworkInfoUtils.getNetworkStatus(QyContext.sAppContext) != NetworkStatus.OFF) {
                hasNetWork = true;
            }
            // The audio-size entry is offered only when the video supports audio mode, the player
            // is not already in it, and some network is up. For example, a video that supports
            // audio mode but is already playing in it gives false.
            mExpandView.updateAudioSizeUI(isSupportAudio && !currentIsAudio && hasNetWork);
            DebugLog.d("PLAY_SDK", "AudioMode : ", " network layer currentIsAudio = ", currentIsAudio, " ; isSupportAudio = ", isSupportAudio, " ; hasNetWork = ", hasNetWork);
        }
    }

    @Override
    public boolean isShowing() {
        return mView != null && mView.isShowing();
    }

    @Override
    public void onClickEvent(int id) {
        // Ids 10 and 26 hide the layer before resuming loading, while 27 resumes first and then
        // hides. Only 10 also reports a continue-play traffic statistic, using an empty tv id when
        // no player is attached. Every id, handled or not, is then forwarded to the click
        // listener.
        switch (id) {
            case 10:
                PlayerTrafficeTool.deliverUserActionTrafficeStatistics(mQYVideoView != null ? PlayerInfoUtils.getTvId(mQYVideoView.getNullablePlayerInfo()) : "", "pl_continue_play");
                if (mView.isShowing()) {
                    mView.hide();
                }
                startLoad();
                break;
            case 26:
                if (mView.isShowing()) {
                    mView.hide();
                }
                startLoad();
                break;
            case 27:
                startLoad();
                if (mView.isShowing()) {
                    mView.hide();
                }
                break;
            default:
                break;
        }

        if (mClickListener != null) {
            mClickListener.onClickEvent(id);
        }
    }

    @Override
    public void onClickEventWithParam(int id, Bundle bundle) {
        // Only id 10 is handled. It runs the normal click path first; then, if the bundle says the
        // checkbox was ticked, it saves the setting and flags that a toast about the hidden layer
        // should be shown. Other ids are neither handled nor forwarded.
        switch (id) {
            case 10:
                onClickEvent(id);
                if (bundle != null && bundle.getBoolean("swtichBtnStatus", false)) {
                    saveNetLayerShowSettings();

                    QYAPPStatus.getInstance().setNeedShowHideNetLayerToast(true);
                }
        }
    }

    /**
     * 通知“我的”模块保存“不再提示”非wifi网络提示层的设置
     */
    public void saveNetLayerShowSettings(){
        // Sends message code 115 to the My Main module, with the switch on and the current time in
        // milliseconds as the timestamp.
        ICommunication moduleCommunication = ModuleManager.getInstance().getMyMainModule();
        MyMainExBean obj = new MyMainExBean(115);
        Bundle bundle = new Bundle();
        bundle.putBoolean("switch_state",true);
        bundle.putLong("timestamp", System.currentTimeMillis());
        obj.mBundle = bundle;
        moduleCommunication.sendDataToModule(obj);
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int width, int height) {
        if (mView != null) {
            mView.onScreenSizeChanged(isFullScreen, width, height);
        }
    }

    @Override
    public boolean isEnableImmersive(View parent) {
        // Immersive mode needs all three: a parent view, the player's function config enabling it,
        // and ImmersiveCompat agreeing for that parent.
        return parent != null && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && ImmersiveCompat.isEnableImmersive(parent);
    }

    @Override
    public void release() {
        // After release, methods that check mQYVideoView return null, false, empty or default
        // values, and clicks are no longer forwarded.
        mQYVideoView = null;
        mClickListener = null;
    }

    @Override
    public boolean isLiveVideo() {
        // Live means the album's ctype equals LIVE_TYPE; missing player or album info counts as
        // not live.
        if (mQYVideoView != null) {
            PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
            return playerInfo != null && playerInfo.getAlbumInfo() != null && playerInfo.getAlbumInfo().getCtype() == LIVE_TYPE;
        } else {
            return false;
        }
    }

    @Override
    public PlayerAlbumInfo getPlayerAlbumInfo() {
        return mQYVideoView != null && mQYVideoView.getNullablePlayerInfo() != null
                ? mQYVideoView.getNullablePlayerInfo().getAlbumInfo() : null;
    }

    @Override
    public PlayerVideoInfo getPlayerVideoInfo() {
        return mQYVideoView != null && mQYVideoView.getNullablePlayerInfo() != null
                ? mQYVideoView.getNullablePlayerInfo().getVideoInfo() : null;
    }

    @Override
    public boolean isForceIgnoreFlow() {
        if (mQYVideoView != null)
            return mQYVideoView.isForceIgnoreFlow();
        return false;
    }

    @Override
    public String getVideoPlayDataSize() {
        if (mQYVideoView == null) {
            return null;
        }
        // The rate is the player's current bit rate if it is above zero, otherwise the rate saved
        // in preferences. getAudioPlayDataSize resolves its rate the same way.
        int rate = -1;
        BitRateInfo info = mQYVideoView.getCurrentCodeRates();
        if (info != null && info.getCurrentBitRate() != null) {
            rate = info.getCurrentBitRate().getRate();
        }
        if (rate <= 0) {
            rate = getSaveCodeRate(PlayerGlobalStatus.playerGlobalContext);
        }
        return getDataSize(rate);
    }

    @Override
    public String getAudioPlayDataSize() {
        if (mQYVideoView == null) {
            return null;
        }
        int rate = -1;
        BitRateInfo info = mQYVideoView.getCurrentCodeRates();
        if (info != null && info.getCurrentBitRate() != null) {
            rate = info.getCurrentBitRate().getRate();
        }
        if (rate <= 0) {
            rate = getSaveCodeRate(PlayerGlobalStatus.playerGlobalContext);
        }

        DebugLog.d("PLAY_SDK", "network layer audio size, rate = ", "" + rate);

        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
        if (playerInfo == null || playerInfo.getVideoInfo() == null) {
            return null;
        }
        PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        if (videoInfo == null) {
            return null;
        }
        // Unlike getDataSize, there is no fallback to a nearby rate: if no entry's data type
        // equals the rate as text, null is returned.
        List<PlayerDataSizeInfo> list = videoInfo.getPlayerDataSizeInfos();
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (PlayerDataSizeInfo info1 : list) {
            if (info1.mDataType.equals("" + rate)) {
                long audioLen = info1.mAudioLen;
                DebugLog.d("PLAY_SDK", "network layer get audio size = ", audioLen);
                return PlayerVideoRateDataSizeUtil.buildSizeText(audioLen);
            }
        }
        return null;
    }

    @Override
    public void stopLoad() {
        if (mQYVideoView != null) {
            mQYVideoView.stopLoad();
        }
    }

    @Override
    public void startLoad() {
        if (mQYVideoView != null) {
            mQYVideoView.startLoad();
        }
    }

    @Override
    public int getSaveCodeRate(Context sContext) {
        // With no context, the default rate 4 is returned without reading preferences.
        if (sContext == null) {
            return 4;
        }
        boolean isMobileNetwork = VideoTrafficUtil.getInstance().isMobileFlowAvailable();
        // Mobile keys are used only when the device is on a mobile network and the traffic utility
        // reports mobile flow as not available; otherwise the wifi keys are used. A stored -1
        // means nothing was saved, so the matching default key is read, which itself defaults to
        // 4. Example: on wifi, with nothing saved and no default stored, the result is 4.
        int rate = SharedPreferencesFactory.get(sContext,
                (NetworkInfoUtils.isMobileNetwork(sContext) && !isMobileNetwork)? "USER_CURRENT_RATE_TYPE" : "USER_WIFI_CURRENT_RATE_TYPE", -1);
        if (rate == -1) {
            rate = SharedPreferencesFactory.get(sContext,
                    (NetworkInfoUtils.isMobileNetwork(sContext) && !isMobileNetwork) ? "default_definition_data" : "default_definition_wifi", 4);
        }
        return rate;
    }

    @Override
    public String getDataSize(int rate) {
        // Any exception inside is printed and turned into an empty string.
        try {
            int orderRate = -1;
            PlayerDataSizeInfo PlayerDataSizeInfo = null;
            PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
            // No player info gives null, while a missing video info or an empty size list gives an
            // empty string.
            if (playerInfo == null || playerInfo.getVideoInfo() == null) {
                return null;
            }
            PlayerVideoInfo playerVideoInfo = playerInfo.getVideoInfo();
            if (playerVideoInfo == null) {
                return "";
            }
            List<PlayerDataSizeInfo> list = playerVideoInfo.getPlayerDataSizeInfos();
            if (list == null || list.isEmpty()) {
                return "";
            }
            // An exact match comes first, comparing mDataType with the rate as text. The size
            // shown is the video length plus the Dolby length.
            for (PlayerDataSizeInfo info : list) {
                if (info.mDataType.equals("" + rate)) {
                    long len = info.mLen;
                    long mDolbyLen = info.mDolbyLen;
                    return PlayerVideoRateDataSizeUtil.buildSizeText(len + mDolbyLen);
                }
            }
            // 没有当前码率的数据时，先往低码率方向、再往高码率方向查找最近的可用码率
            int[] orderRates = new int[]{2048, 1034, 1024, 552, 542, 532, 522, 512, 17, 16, 8, 4, 128};
            // Worked example: rate 532 sits at index 5, so indices 6 to 12 are tried in turn (522,
            // 512, 17, 16, 8, 4, 128), and the first one present in the list wins. A rate not in
            // this array leaves orderRate at -1, so neither search runs and the result is an empty
            // string.
            for (int i = 0; i < orderRates.length; i++) {
                if (rate == orderRates[i]) {
                    orderRate = i;
                    break;
                }
            }
            if (orderRate >= 0) {
                for (int i = 0; i < orderRates.length; i++) {
                    if (i > orderRate) {
                        PlayerDataSizeInfo = getPlayerDataSizeInfo(orderRates[i], list);
                        if (PlayerDataSizeInfo != null) {
                            break;
                        }
                    }
                }
            }
            // Only if nothing was found above are the same rates searched in the reversed array,
            // from the rate's position onward; for 532 that is 542, 552, 1024, 1034 and 2048. Both
            // arrays hold the same rates, so orderRate is reset here whenever it was set above.
            if (PlayerDataSizeInfo == null) {
                orderRates = new int[]{128, 4, 8, 16, 17, 512, 522, 532, 542, 552, 1024, 1034, 2048};
                for (int j = 0; j < orderRates.length; j++) {
                    if (rate == orderRates[j]) {
                        orderRate = j;
                        break;
                    }
                }
                if (orderRate >= 0) {
                    for (int j = 0; j < orderRates.length; j++) {
                        if (j > orderRate) {
                            PlayerDataSizeInfo = getPlayerDataSizeInfo(orderRates[j], list);
                            if (PlayerDataSizeInfo != null) {
                                break;
                            }
                        }
                    }
                }
            }
            if (PlayerDataSizeInfo != null) {
                long len = PlayerDataSizeInfo.mLen;
                long mDolbyLen = PlayerDataSizeInfo.mDolbyLen;
                return PlayerVideoRateDataSizeUtil.buildSizeText(len + mDolbyLen);
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public PlayerDataSizeInfo getPlayerDataSizeInfo(int rate, List<PlayerDataSizeInfo> list) {
        Iterator<PlayerDataSizeInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            PlayerDataSizeInfo info = iterator.next();
            // Unlike the exact match in getDataSize, data types are parsed as integers here, with
            // unparsable values treated as 0.
            int nRate = StringUtils2.parseIntOrDefault((Object) info.mDataType, 0);
            if (nRate == rate) {
                return info;
            }
        }
        return null;
    }

    @Override
    public String getPlayerLessDataSizeInfo() {
        if (mQYVideoView == null) {
            return "";
        }
        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
        if (playerInfo == null || playerInfo.getVideoInfo() == null) {
            return "";
        }
        PlayerVideoInfo playerVideoInfo = playerInfo.getVideoInfo();
        if (playerVideoInfo == null) {
            return "";
        }
        List<PlayerDataSizeInfo> list = playerVideoInfo.getPlayerDataSizeInfos();
        if (list == null || list.isEmpty()) {
            return "";
        }
        for (PlayerDataSizeInfo info : list) {
            // Returns the size of the entry whose data type is "128", regardless of the current
            // rate, or an empty string when there is none.
            if (info.mDataType.equals("128")) {

                long len = info.mLen;
                long mDolbyLen = info.mDolbyLen;
                return PlayerVideoRateDataSizeUtil.buildSizeText(len + mDolbyLen);
            }
        }
        return "";
    }

    private void changRateToRate180() {
        mQYVideoView.doChangeCodeRate(128);
    }

    @Override
    public int getCurrentCodeRate() {
        if (mQYVideoView == null) {
            return 0;
        }
        // Returns 0 when no player is attached and -1 when the player has no current bit rate.
        int rate = -1;
        BitRateInfo info = mQYVideoView.getCurrentCodeRates();
        if (info != null && info.getCurrentBitRate() != null) {
            rate = info.getCurrentBitRate().getRate();
        }
        return rate;
    }

    @Override
    public PlayerNetworkTipContract.IPresenter getIPresenter() {
        return this;
    }
}
