/*
 * Contract for the player object that the view layer drives. Query methods report playback state,
 * video size, duration, bit rates, audio tracks and subtitles. Commands control playback, volume,
 * brightness, seeking, screen mode and ads. Registration methods attach listeners, a presenter, a
 * QYVideoView, play data and a ComponentConfig. It also extends PlayerLifecycleListener, so
 * implementers must provide those methods as well.
 */
package com.iqiyi.videoview.player;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.interceptor.IContentBuyInterceptor;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.IVVCollector;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.ad.AdDataManager;
import com.iqiyi.videoview.state.FlagListener;
import com.iqiyi.videoview.state.PlayerFlagsSource;
import com.iqiyi.videoview.state.StarInfoHolder;
import com.iqiyi.videoview.util.RequestParam;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.velreren.android.corejar.model.BuyInfo;

/**
 * No method here has a default body, so each implementer supplies every one of them plus the
 * inherited ones.
 */
public interface PlayerApi extends PlayerLifecycleListener {

    IState getPlayerState();

    int getVideoWidth();

    int getVideoHeight();

    long getDurationMs();

    String getPlayerProperty(int key, String defaultValue);

    boolean isPreparing();

    boolean isReady();

    boolean isLive();

    boolean isPaused();

    int getBufferPercent();

    int getVideoType();

    int getCurrentRate();

    long getElapsedTime();

    long getCurrentTime();

    PlayerInfo getPlayerInfo();

    long getBufferedTime();

    boolean isError();

    int getRetryCount();

    String getTitle2();

    boolean isDownloaded();

    boolean isCompleted();

    BitRateInfo getBitRateInfo();

    BitRateInfo getSelectedBitRate();

    boolean isPlaybackLocked();

    boolean isFullScreen();

    void stopPlayback();

    boolean isAdShowing();

    QYVideoInfo getVideoInfo2();

    void selectSubtitle(Subtitle subtitle);

    void selectAudioTrack(AudioTrack audioTrack);

    QYVideoView getVideoView();

    BuyInfo getBuyInfo();

    boolean isFinished();

    void resumePlayback();

    void startPlayback();

    boolean isPortrait();

    AudioTrackInfo getAudioTrackInfo();

    SubtitleInfo getSubtitleInfo();

    void pausePlayback();


    void setVolume(int volume);

    void setBrightness(int brightness);

    /**
     * Takes an int while getDurationMs and getCurrentTime return long. At millisecond resolution,
     * an int tops out at 2147483647, about 24.8 days of position.
     */
    void seekTo(int msec);

    void setVideoSize(int type, int width, int height);

    void setFullScreen(boolean on);

    void setTouchEnabled(boolean enabled);

    void setUserAgent(String video_view_ua);

    /**
     * PlayerStateListener only adds an empty onFlagChanged on top of PlayerDefaultListener, so a
     * listener overrides just the callbacks it needs.
     */
    void setPlayerListener(PlayerStateListener playerListener);

    void addBatteryListener(PlayerEventListener ticker);

    void setPresenter(PlayerContract.PlayerPresenter ticker);

    void addUpdatable(PlayerSizeListener callback);

    void setVideoView(QYVideoView mVideo);

    /**
     * Every component field in ComponentConfig is transient, so a config that went through Java
     * serialization arrives with its components null.
     */
    void setPlayConfig(ComponentConfig componentConfig);

    void setPlayData(PlayData playData);

    void setPlayDataWithConfig(PlayData playData, QYPlayerConfig config);

    void setPlayerRate(PlayerRate rate);

    void setMaskLayerConfig(QYPlayerMaskLayerConfig maskLayerConfig);

    void setVVCollector(IVVCollector mVVCollector);

    void setBuyInterceptor(IContentBuyInterceptor interceptor);

    void setAdEnabled(boolean enabled);

    boolean requestPlayByPriority(RequestParam requestParam);

    boolean requestPlay(RequestParam requestParam);

    void showOverlay(int event, boolean show, ViewGroup parent, RelativeLayout layout);

    FlagListener getPlayerController();

    PlayerFlagsSource getAdController();

    StarInfoHolder getTrackController();

    void sendMessage(int what, Object msg);

    AdDataManager getAdPresenter();

    void setPlayUrl(int nextPoint, String nextUrl);

    void attachLayout(RelativeLayout topPanel);

    void setSpeed(int speed);

    void reset();

    void setQuality(int quality);

    void setLocked(boolean locked);

    AudioTrack getAudioTrack(boolean isVideoChange);

    void setSubtitleVisible(boolean visible);

    void setAudioTrackDefault(AudioTrack track);

    void setLoop(boolean loop);

    void release();

    /**
     * Delivers BuyInfo through a callback, whereas getBuyInfo returns a value directly.
     */
    void requestBuyInfo(IPlayerRequestCallBack<BuyInfo> callBack);

    void showView(int which, ViewGroup parent, boolean visible);
}
