/*
 * Bridges the ad module to one QYMediaPlayer: each call is forwarded to the player and its result
 * returned unchanged. Most methods check the player reference and fall back to 0, false, an empty
 * string or null once release() has cleared it. getCurrentState, getPlayerInfo, getAdShowPolicy,
 * getAdUIStrategy, seekTo and isEnableImmersive have no such check, so they may only be called
 * before release(). setVideoViewSize works in both directions: it resizes the player, then reports
 * the new scale type back to the ad side through adUIEvent.
 */
package com.iqiyi.video.qyplayersdk.player;

import android.util.Pair;
import android.view.View;

import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PlayerVideoViewSizeUtils;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 播放器发广告事件、广告主动序的方法等的类。
 */
public class AdInvokerImpl implements IAdInvoker {
    private static final String TAG = "AdInvokerImpl";
    private QYMediaPlayer mQYMediaPlayer;
    /**
     * Cached copy of the player's task, filled on the first getScheduledAsyncTask call.
     */
    private IScheduledAsyncTask mScheduledAsyncTask;

    public AdInvokerImpl(QYMediaPlayer mediaPlayer) {
        this.mQYMediaPlayer = mediaPlayer;
    }

    /**
     * 发送广告UI事件，播放器内核释放中或释放后不再处理。
     */
    @Override
    public boolean adUIEvent(int adEvent, PlayerCupidAdParams adParams) {
        // Events arriving while the core is releasing or afterwards are dropped and reported as
        // false, as are all events after release().
        if (mQYMediaPlayer != null && !mQYMediaPlayer.getCurrentState().isOnOrAfterCoreReleaseing()) {
            return mQYMediaPlayer.onAdUIEvent(adEvent, adParams);
        }
        return false;
    }

    /**
     * 视频状态机是否为播放器请求暂停广告的视频状态。 注：暂停广告是暂停正片时才有的一种广告播放类型。
     */
    @Override
    public boolean isNeedRequestPauseAds() {
        return mQYMediaPlayer == null ? false : mQYMediaPlayer.isNeedRequestPauseAds();
    }

    /**
     * 播放器上广告的状态发生变更后被调用，通知所有Observer。
     */
    @Override
    public void onAdStateChange(final CupidAdState adState) {
        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK", TAG + ", onAdStateChange; cupidAdState = " + adState);
        }
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchAdStateChange(adState);
        }
    }

    /**
     * 播放器上广告的状态发生变更后被调用，会通知所有Observer。
     */
    @Override
    public void onPlayerCupidAdStateChange(final CupidAdState adState) {
        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK", TAG + ", onPlayerCupidAdStateChange; cupidAdState = " + adState);
        }
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchPlayerCupidAdStateChange(adState);
        }
    }

    /**
     * 获取广告的当前播放时长
     */
    @Override
    public int getAdDuration() {
        return mQYMediaPlayer == null ? 0 : mQYMediaPlayer.getAdDuration();
    }

    /**
     * 获取正片的当前进度
     */
    @Override
    public long getCurrentPosition() {
        return mQYMediaPlayer == null ? 0 : mQYMediaPlayer.getCurrentPosition();
    }

    /**
     * 获取正片总时长
     */
    @Override
    public long getDuration() {
        return mQYMediaPlayer == null ? 0 : mQYMediaPlayer.getDuration();
    }

    /**
     * 广告将事件命令传给MediaPlayerCore
     */
    @Override
    public String invokeQYPlayerAdCommand(int what, final String data) {
        // Returns an empty string, not null, when the player reference has been cleared.
        return mQYMediaPlayer != null ? mQYMediaPlayer.invokeQYPlayerAdCommand(what, data) : "";
    }

    /**
     * Try to refresh creative status info.
     */
    @Override
    public void queryDownloadStatus(CupidAD<PreAD> creativeObject) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.queryDownloadStatus(creativeObject);
        }
    }

    /**
     * 获取状态机
     */
    @Override
    public BaseState getCurrentState() {
        return mQYMediaPlayer.getCurrentState();
    }

    /**
     * 获取PlayerInfo
     */
    @Override
    public PlayerInfo getPlayerInfo() {
        return mQYMediaPlayer.getNullablePlayerInfo();
    }

    /**
     * 更新广告数据源
     */
    @Override
    public void updateCupidAd(final QYAdDataSource firstAdDataSource) {
        DebugLog.d("PLAY_SDK", TAG + ", updateCupidAd; updateCupidAd = " + firstAdDataSource);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchAdDataSourceReady(firstAdDataSource);
        }
    }

    /**
     * 广告被拦截
     */
    @Override
    public void onAdMayBeBlocked(int error) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.onAdMayBeBlocked(error);
        }
    }

    /**
     * 获取广告缩放布局显示策略
     */
    @Override
    public int getAdShowPolicy() {
        return mQYMediaPlayer.getAdShowPolicy();
    }

    /**
     * 获取广告缩放布局UI策略
     */
    @Override
    public int getAdUIStrategy() {
        return mQYMediaPlayer.getAdUIStrategy();
    }

    /**
     * 跳转到指定时间
     */
    @Override
    public void seekTo(long seekTime) {
        mQYMediaPlayer.seekTo(seekTime);
    }

    @Override
    public int getCurrentAudioMode() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getCurrentAudioMode() : 0;
    }

    /**
     * 获取播放器的调度异步消息器
     *
     * @return IScheduledAsyncTask
     */
    @Override
    public IScheduledAsyncTask getScheduledAsyncTask() {
        // Fetched from the player once and then reused, so a later call still returns the cached
        // task after release(); the first call must happen while the player is set.
        if (mScheduledAsyncTask == null) {
            mScheduledAsyncTask = mQYMediaPlayer.getScheduledAsyncTask();
        }
        return mScheduledAsyncTask;
    }

    /**
     * 是否支持沉浸式
     *
     * @param decorView 要显示的宿主View，用来判断是否包含状态栏和导航栏
     * @return 是否支持沉浸式
     */
    @Override
    public boolean isEnableImmersive(View decorView) {
        // All three must hold: a non-null decor view, immersive mode enabled in the player's
        // function config, and ImmersiveCompat accepting the view. A null view returns false
        // before the player is touched.
        return decorView != null &&
                mQYMediaPlayer.getFunctionConfig().isEnableImmersive() &&
                ImmersiveCompat.isEnableImmersive(decorView);
    }

    @Override
    public void setVideoViewSize(int scaleType) {
        if (mQYMediaPlayer != null) {
            // Gets the view size for this scale type from the size helper (second argument true)
            // and applies width and height to the player together with the scale type.
            Pair<Integer, Integer> viewSize = PlayerVideoViewSizeUtils.getVideoViewSize(scaleType, true);
            mQYMediaPlayer.setVideoSize(viewSize.first, viewSize.second, 2, scaleType);
            // 需要将缩放比例同步到adsdk内
            PlayerCupidAdParams adParams = new PlayerCupidAdParams();
            // The same scale type is then sent as ad UI event 9; going through adUIEvent means it
            // is skipped while the core is releasing.
            adParams.mScaleType = scaleType;
            adUIEvent(9, adParams);
        }
    }

    @Override
    public int getScaleType() {
        return (mQYMediaPlayer != null) ? mQYMediaPlayer.getScaleType() : 0;
    }

    /**
     * 判断当前播放的是否是 VR 视频。
     *
     * @return VR 返回 true，否则返回 false
     */
    @Override
    public boolean isVRSource() {
        return (mQYMediaPlayer != null) ? mQYMediaPlayer.isVRSource() : false;
    }

    /**
     * 设置是否隐藏水印
     *
     * @param isHideWaterMark 是否隐藏水印
     */
    @Override
    public void setHideWaterMarkFlag(boolean isHideWaterMark) {
        // Acts only when the player, its PlayerInfo and the album info are all present; otherwise
        // nothing changes.
        if (mQYMediaPlayer != null && mQYMediaPlayer.getNullablePlayerInfo() != null &&
                mQYMediaPlayer.getNullablePlayerInfo().getAlbumInfo() != null) {
            ArrayList<String> list = new ArrayList<>();
            // Passing false sets the album's logo-hidden list to "1" and "2"; passing true sets an
            // empty list.
            if (!isHideWaterMark) {
                list.add("1");
                list.add("2");
            }
            mQYMediaPlayer.getNullablePlayerInfo().getAlbumInfo().setLogo_hidden(list);
        }
    }

    /**
     * 获取是否支持全角标广告
     *
     * @return 是否支持全角标广告
     */
    @Override
    public boolean isCanShowWholeCornerAd() {
        // False when the player, its PlayerInfo or the album info is missing; otherwise the
        // album's full-mark flag.
        return (mQYMediaPlayer != null && mQYMediaPlayer.getNullablePlayerInfo() != null) &&
                (mQYMediaPlayer.getNullablePlayerInfo().getAlbumInfo() != null) ?
                mQYMediaPlayer.getNullablePlayerInfo().getAlbumInfo().getFullMarkFlag() : false;
    }

    /**
     * 获取当前视频的水印。
     *
     * @return 水印实体对象
     */
    @Override
    public VideoWaterMarkInfo getVideoWaterMarkInfo() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getNullableCurrentWaterMarkInfo() : null;
    }

    /**
     * 设置是否可拖动
     */
    @Override
    public void setEnableSeek(boolean enable) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setEnableSeek(enable);
        }
    }

    /**
     * 获取广告配置类
     */
    @Override
    public QYPlayerADConfig getAdConfig() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getADConfig() : null;
    }

    @Override
    public void release() {
        // Only drops the reference; the player itself is not released here, and guarded methods
        // return their defaults from now on.
        mQYMediaPlayer = null;
    }

}
