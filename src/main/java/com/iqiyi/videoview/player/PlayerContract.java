/*
 * Declares both sides of the player's presenter/view split. PlayerPresenter owns playback control,
 * configuration, listeners, ads, tips, mask layers and event notifications. PlayerViewHost exposes
 * the container views and configs the presenter works with. QiyiVideoView passes itself to the
 * presenter through onResult, and the host is bound back to its presenter through PresenterBase.
 * Lifecycle calls reach the presenter through PlayerLifecycleListener.
 */
package com.iqiyi.videoview.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.interceptor.IContentBuyInterceptor;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.IVVCollector;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.PresenterBase;
import com.iqiyi.videoview.ValueCallback2;
import com.iqiyi.videoview.cast.control.CastStatusProvider;
import com.iqiyi.videoview.callback.PlaybackCallback;
import com.iqiyi.videoview.tips.model.TipModel.Tip;
import com.iqiyi.videoview.viewcomponent.VisibilityListener;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.video.module.danmaku.external.IDanmakuController;

public interface PlayerContract {
    /**
     * ValueCallback2 lets the host be delivered through onResult; PlayerLifecycleListener lets the
     * host forward onStart, onPause, onResume, onStop and onDestroy.
     */
    interface PlayerPresenter extends ValueCallback2<PlayerViewHost>, PlayerLifecycleListener {
        boolean isPaused();

        void pausePlayback();

        void resumePlayback();

        void stopPlayback();

        void release();

        void reset();

        /**
         * @return whether the video is playing.
         */
        boolean isPlaying();

        /**
         * @return the speed of current play video.
         */
        int getSpeed();

        MctoPlayerAudioTrackLanguage getAudioTrackLanguage();

        /**
         * 获取当前音频模式.
         */
        int getAudioMode();

        void releaseAudioMode();

        /**
         * Called by the star view point presenter after showing view points, and from its
         * setEnabled when checked is true.
         */
        void hidePanel();

        /**
         * Adjust the VideoView size.
         *
         * @param screenMode 1 for portrait, 2 for landscape.
         */
        void setVideoSize(int width, int height, int screenMode);

        void onMaskLayerChanged(int flag, boolean enabled);

        void showOverlay(int overLayType, boolean sendDelayMessage, RelativeLayout layout);

        void seekTo(long position);

        void attachLayout(RelativeLayout videoViewRoot);

        void onAdStateChanged(CupidAdState state);

        void setBuyInterceptor(IContentBuyInterceptor contentBuyInterceptor);

        /**
         * 设置专辑/视频信息.
         *
         * @param albumInfo album information of content.
         * @param videoInfo video information of content.
         */
        void updateVideoInfo(PlayerAlbumInfo albumInfo, PlayerVideoInfo videoInfo);

        void playWithConfig(QYPlayerConfig config, int defaultPlayRate);

        void setMaskLayerConfig(QYPlayerMaskLayerConfig config);

        void setVVCollector(IVVCollector vvCollector);

        /**
         * Registers a video view with the presenter; QiyiVideoView calls this before adding the
         * view's parent to its container.
         */
        void setVideoView(QYVideoView videoView);

        void onTipShown(Tip model);

        void setCastStatusProvider(CastStatusProvider castStatusProvider);

        /**
         * QiyiVideoView forwards its public listener setters straight to these setters. It also
         * reapplies the data and position listeners when it creates the presenter.
         */
        void setPlaybackCallback(PlaybackCallback playbackCallback);

        void setSizeListener(PlayerSizeListener sizeListener);

        void setPlayerEventListener(PlayerEventListener eventListener);

        void setValueProvider(ValueProvider valueProvider);

        void setPlayConfig(ComponentConfig playConfig);

        void setPlayerStateListener(PlayerStateListener stateEventListener);

        void setPositionListener(com.iqiyi.videoview.viewcomponent.PositionListener adEventListener);

        void setDataListener(com.iqiyi.videoview.viewcomponent.DataListener clickListener);

        void setVisibilityListener(VisibilityListener visibilityListener);

        /**
         * Two overloads accept the older and the V2 error model.
         */
        void onPlayerError(PlayerError error);

        void onPlayerError(PlayerErrorV2 error);

        /**
         * 设置播放数据.
         *
         * @param playData     播放数据。
         * @param playerConfig 播放器配置信息.
         */
        void setPlayDataWithConfig(PlayData playData, QYPlayerConfig playerConfig);

        /**
         * The outcome of the request is reported through the given callback.
         */
        void requestBuyInfo(IPlayerRequestCallBack<BuyInfo> requestCallback);

        void onBuyInfoReceived(BuyInfo data);

        /**
         * 设置弹幕控制器.
         */
        void setDanmakuController(IDanmakuController danmakuController, int type,
                                  PlayerInfoProvider playerInfoProvider);

        /**
         * QiyiVideoView.updateState forwards its two arguments here unchanged.
         */
        void updateMaskLayer(boolean sendDelayed, int state);

        void checkVipPlay(boolean state, String text);

        void showMaskLayer(boolean state, Object... params);

        boolean handleCupidAction(int pausedAdType, PlayerCupidAdParams playerCupidAdParams);

        void onTipHidden(Tip model);

        void setLocked(boolean locked);

        void setQuality(int bid);

        void setBrightness(int value);

        void setSubtitleVisible(boolean visible);

        void setLoop(boolean loop);

        /**
         * Takes the same integer rate that getSpeed returns; QiyiVideoView reports 100 for the
         * speed when it has no presenter.
         */
        void setSpeed(int value);

        void setMuted(boolean muted);

        void setTouchEnabled(boolean enable);

        /**
         * Returns a boolean result; QiyiVideoView returns false when it has no presenter.
         */
        boolean setAdEnabled(boolean enabled);

        /**
         * Callers treat a null result as meaning no video view is attached.
         */
        QYVideoView getVideoView();

        void hideControls();

        /**
         * Methods named on… in this part are notifications about playback, size, subtitle,
         * loading, seek and ad events, not commands.
         */
        void onPlaybackReady();

        void onStartMovie();

        void onPlayerStopped();

        void onPlaybackStop();

        void onViewSizeChanged(int width, int height, int visible);

        void onVideoSizeChanged(int width, int height);

        void onSubtitleChanged(String subtitle);

        void onPosition(long position);

        void onSpeedChanged(int rate);

        void onLoadingChanged(boolean isLoading);

        void onPlayStateChanged(boolean isPlaying);

        void onAudioModeChanged(boolean audioModeEnabled);

        boolean shouldKeepPausedOnResume();

        void onSeekTo(int position);

        void showOrHideBottomTips(boolean show);

        void onInitFinish();

        void onMobileNetworkPrepared();

        void onSeekComplete();

        void onAdStateChanged(boolean isShowing);

        void onFetchPlayDetailSuccess();

        void showSecondaryTip(Tip tip);

        void onPreviousVideoCompletion();

        void onAudioModeSwitchStart();

        /**
         * The boolean result tells the caller whether the back press was handled.
         */
        boolean onBackPressed();
    }

    /**
     * QiyiVideoView implements this, returning itself as the root view and its inflated containers
     * as the anchors.
     */
    interface PlayerViewHost extends PresenterBase<PlayerPresenter> {
        View getQiyiVideoRootView();

        ViewGroup getAnchorLandscapeControl();

        ViewGroup getAnchorPortraitControl();

        ViewGroup getAnchorMaskLayerOverlying();

        ViewGroup getPlayerCustomMaskLayerContainer();

        ViewGroup getAnchorPiecemealLayerBelow();

        ViewGroup getAnchorPortraitCastControl();

        ViewGroup getAnchorLandscapeCastControl();

        /**
         * getVideoViewConfig returns the host's merged ComponentConfig; getVideoViewPropertyConfig
         * may be null until a BooleanState is set on the host.
         */
        ComponentConfig getVideoViewConfig();

        BooleanState getVideoViewPropertyConfig();
    }
}
