/*
 * Wraps the QiyiVideoView player for feed ads: it turns off its standard component groups, adds an
 * AdPortraitBottomComponent bar inside itself, and serves as that bar's mute host and progress
 * source. The constructor registers two proxy listeners with the parent. The public setters for
 * the player-state and mask-layer listeners are overridden so that they only store the caller's
 * listener in a field, and the proxies forward to it. Besides forwarding, the proxies refresh and
 * show the bar on each progress callback, hide it on completion, and hide it on any mask-layer
 * state change. Mute runs in a loop: the bar calls setMute here, which reaches the parent player
 * and then redraws the bar's icon.
 */
package com.iqiyi.videoview.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.iqiyi.video.qyplayersdk.core.data.model.CommonUserData;
import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.componentmask.BackComponents;
import com.iqiyi.videoview.componentmask.FullscreenComponents;
import com.iqiyi.videoview.componentmask.SeekComponents;
import com.iqiyi.videoview.player.ComponentConfig;
import com.iqiyi.videoview.player.BooleanState;
import com.iqiyi.videoview.player.PlayerContract;
import com.iqiyi.videoview.player.PlayerSizeListener;
import com.iqiyi.videoview.player.PlayerStateListener;
import com.iqiyi.videoview.player.QiyiVideoView;
import com.iqiyi.videoview.viewcomponent.DataListener;

import org.teldetix.video.constants.PlayerStyle;
import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.android.corejar.model.BuyInfo;

/**
 * Feed流广告专用videoview
 */
public class FeedAdQiyiVideoView extends QiyiVideoView implements AdViewHost, AdProgressSource {

    /**
     * Caller's listener, set through the overridden setVideoViewListener. It is null until then
     * and every proxy callback checks it, so events arriving earlier are dropped, though the bar
     * updates still run.
     */
    private PlayerStateListener videoViewListener;
    /**
     * Caller's mask-layer listener, likewise stored here instead of being given to the parent.
     */
    private PlayerSizeListener maskLayerComponentListener;

    // Forwards player callbacks to the outer listener and drives the bottom ad bar
    private final PlayerStateListener listenerProxy = new PlayerStateListener() {

        // Every callback in this proxy follows one rule: forward to videoViewListener when it is
        // set, otherwise do nothing. Only onCompletion and onProgressChanged add bar work, and the
        // value-returning ones fall back to the inherited PlayerStateListener implementation.
        @Override
        public void onFlagChanged(boolean isControllerVisible) {
            if (videoViewListener != null) {
                videoViewListener.onFlagChanged(isControllerVisible);
            }
        }

        @Override
        public void onError(PlayerError playerError) {
            if (videoViewListener != null) {
                videoViewListener.onError(playerError);
            }
        }

        @Override
        public void onErrorV2(PlayerErrorV2 playerErrorV2) {
            if (videoViewListener != null) {
                videoViewListener.onErrorV2(playerErrorV2);
            }
        }

        @Override
        public void onInitFinish() {
            if (videoViewListener != null) {
                videoViewListener.onInitFinish();
            }
        }

        @Override
        public void onPrepared() {
            if (videoViewListener != null) {
                videoViewListener.onPrepared();
            }
        }

        @Override
        public void onCompletion() {
            if (videoViewListener != null) {
                videoViewListener.onCompletion();
            }

            // Runs whether or not an outer listener exists; the bar stays GONE until the next
            // progress callback shows it again.
            adView.hideComponent();
        }

        @Override
        public void onSeekBegin() {
            if (videoViewListener != null) {
                videoViewListener.onSeekBegin();
            }
        }

        @Override
        public void onSeekComplete() {
            if (videoViewListener != null) {
                videoViewListener.onSeekComplete();
            }
        }

        @Override
        public void onBufferingUpdate(boolean isBuffering) {
            if (videoViewListener != null) {
                videoViewListener.onBufferingUpdate(isBuffering);
            }
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            if (videoViewListener != null) {
                videoViewListener.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }

        @Override
        public void onEpisodeMessage(int type, String message) {
            if (videoViewListener != null) {
                videoViewListener.onEpisodeMessage(type, message);
            }
        }

        @Override
        public void onLiveStreamCallback(int type, String content) {
            if (videoViewListener != null) {
                videoViewListener.onLiveStreamCallback(type, content);
            }
        }

        @Override
        public void onTrialWatchingStart(TrialWatchingData trialWatchingData) {
            if (videoViewListener != null) {
                videoViewListener.onTrialWatchingStart(trialWatchingData);
            }
        }

        @Override
        public void onRateChange(boolean isSuccess, PlayerRate rateBeforeChange, PlayerRate newRate) {
            if (videoViewListener != null) {
                videoViewListener.onRateChange(isSuccess, rateBeforeChange, newRate);
            }
        }

        @Override
        public void onAudioTrackChange(boolean isSuccess, AudioTrack audioTrackBeforeChange, AudioTrack newAudioTrack) {
            if (videoViewListener != null) {
                videoViewListener.onAudioTrackChange(isSuccess, audioTrackBeforeChange, newAudioTrack);
            }
        }

        @Override
        public void onSubtitleChanged(Subtitle subtitle) {
            if (videoViewListener != null) {
                videoViewListener.onSubtitleChanged(subtitle);
            }
        }

        @Override
        public void onShowSubtitle(String text) {
            if (videoViewListener != null) {
                videoViewListener.onShowSubtitle(text);
            }
        }

        // Ad state changes are only forwarded; hiding the bar is tied to completion and mask-layer
        // changes, not to this.
        @Override
        public void onAdStateChange(int state) {
            if (videoViewListener != null) {
                videoViewListener.onAdStateChange(state);
            }
        }

        @Override
        public void onMovieStart() {
            if (videoViewListener != null) {
                videoViewListener.onMovieStart();
            }
        }

        @Override
        public void onPreviousVideoCompletion() {
            if (videoViewListener != null) {
                videoViewListener.onPreviousVideoCompletion();
            }
        }

        @Override
        public void onNextVideoPrepareStart() {
            if (videoViewListener != null) {
                videoViewListener.onNextVideoPrepareStart();
            }
        }

        @Override
        public void onSetNextMovie() {
            if (videoViewListener != null) {
                videoViewListener.onSetNextMovie();
            }
        }

        @Override
        public void onProgressChanged(long progressMS) {
            if (videoViewListener != null) {
                videoViewListener.onProgressChanged(progressMS);
            }
            // Called on every progress tick, so the bar is made visible and re-reads getMax and
            // getProgress each time. For example, a position of 4000 ms in a 15000 ms video sets
            // the bar to 4000 of 15000. After a hide from completion or a mask-layer change, the
            // next tick brings the bar back.
            adView.show();
        }

        @Override
        public void onGetAudioData(int rawDataLength, byte[] rawdata, int encType, double SamplingRate, double nChannels) {
            if (videoViewListener != null) {
                videoViewListener.onGetAudioData(rawDataLength, rawdata, encType, SamplingRate, nChannels);
            }
        }

        @Override
        public void onConvertError(String url) {
            if (videoViewListener != null) {
                videoViewListener.onConvertError(url);
            }
        }

        @Override
        public void onConvertProgress(float progress) {
            if (videoViewListener != null) {
                videoViewListener.onConvertProgress(progress);
            }
        }

        @Override
        public void onConvertCompleted(String url) {
            if (videoViewListener != null) {
                videoViewListener.onConvertCompleted(url);
            }
        }

        @Override
        public void onCapturePicture(Bitmap bitmap) {
            if (videoViewListener != null) {
                videoViewListener.onCapturePicture(bitmap);
            }
        }

        @Override
        public void onTrialWatchingEnd() {
            if (videoViewListener != null) {
                videoViewListener.onTrialWatchingEnd();
            }
        }

        @Override
        public void showLiveTrialWatchingCountdown() {
            if (videoViewListener != null) {
                videoViewListener.showLiveTrialWatchingCountdown();
            }
        }

        // Pause does not touch the bar; it keeps whatever progress the last show() wrote.
        @Override
        public void onPaused() {
            if (videoViewListener != null) {
                videoViewListener.onPaused();
            }
        }

        @Override
        public void onPlaying() {
            if (videoViewListener != null) {
                videoViewListener.onPlaying();
            }
        }

        @Override
        public void onStopped() {
            if (videoViewListener != null) {
                videoViewListener.onStopped();
            }
        }

        @Override
        public void onAdDataSourceReady(QYAdDataSource dataSource) {
            if (videoViewListener != null) {
                videoViewListener.onAdDataSourceReady(dataSource);
            }
        }

        // When an outer listener exists, its answer is returned as is; otherwise the decision
        // comes from the inherited default.
        @Override
        public boolean onAdUIEvent(int eventType, PlayerCupidAdParams adParams) {
            if (videoViewListener != null) {
                return videoViewListener.onAdUIEvent(eventType, adParams);
            }
            return super.onAdUIEvent(eventType, adParams);
        }

        // Whether to request pause ads follows the same listener-or-default rule.
        @Override
        public boolean isNeedRequestPauseAds() {
            if (videoViewListener != null) {
                return videoViewListener.isNeedRequestPauseAds();
            }
            return super.isNeedRequestPauseAds();
        }

        @Override
        public void queryDownloadStatus(CupidAD<PreAD> preAD) {
            if (videoViewListener != null) {
                videoViewListener.queryDownloadStatus(preAD);
            }
        }

        @Override
        public void onAdMayBeBlocked(int type) {
            if (videoViewListener != null) {
                videoViewListener.onAdMayBeBlocked(type);
            }
        }

        // The inherited default policy applies only while no outer listener is set.
        @Override
        public int getAdShowPolicy() {
            if (videoViewListener != null) {
                return videoViewListener.getAdShowPolicy();
            }
            return super.getAdShowPolicy();
        }

        @Override
        public void showLivingTip(int type) {
            if (videoViewListener != null) {
                videoViewListener.showLivingTip(type);
            }
        }

        @Override
        public void showVipTip(BuyInfo buyInfo) {
            if (videoViewListener != null) {
                videoViewListener.showVipTip(buyInfo);
            }
        }

        @Override
        public void onConcurrentTip(boolean isPreview, String userId) {
            if (videoViewListener != null) {
                videoViewListener.onConcurrentTip(isPreview, userId);
            }
        }

        @Override
        public void onBusinessEvent(int statusCode, String content) {
            if (videoViewListener != null) {
                videoViewListener.onBusinessEvent(statusCode, content);
            }
        }

        @Override
        public void showOrHideLoading(boolean isShowing) {
            if (videoViewListener != null) {
                videoViewListener.showOrHideLoading(isShowing);
            }
        }

        // The style also comes from the outer listener when one is present, so it depends on which
        // listener was last set.
        @Override
        public PlayerStyle getPlayerStyle() {
            if (videoViewListener != null) {
                return videoViewListener.getPlayerStyle();
            }
            return super.getPlayerStyle();
        }

        @Override
        public boolean isForceIgnoreFlow() {
            if (videoViewListener != null) {
                return videoViewListener.isForceIgnoreFlow();
            }
            return super.isForceIgnoreFlow();
        }

        @Override
        public void fetchCurrentPlayConditionSuccess(PlayerInfo frontConditionInfo) {
            if (videoViewListener != null) {
                videoViewListener.fetchCurrentPlayConditionSuccess(frontConditionInfo);
            }
        }

        @Override
        public void fetchCurrentPlayConditionFail(int type, String code) {
            if (videoViewListener != null) {
                videoViewListener.fetchCurrentPlayConditionFail(type, code);
            }
        }

        @Override
        public void fetchCurrentPlayDetailSuccess(PlayerInfo frontDetailInfo) {
            if (videoViewListener != null) {
                videoViewListener.fetchCurrentPlayDetailSuccess(frontDetailInfo);
            }
        }

        @Override
        public void fetchCurrentPlayDetailFail(int type, String code) {
            if (videoViewListener != null) {
                videoViewListener.fetchCurrentPlayDetailFail(type, code);
            }
        }

        @Override
        public void fetchNextPlayDetailSuccess(PlayerInfo nextDetailInfo) {
            if (videoViewListener != null) {
                videoViewListener.fetchNextPlayDetailSuccess(nextDetailInfo);
            }
        }

        @Override
        public void fetchNextPlayDetailFail(int bizCode, String msg) {
            if (videoViewListener != null) {
                videoViewListener.fetchNextPlayDetailFail(bizCode, msg);
            }
        }

        @Override
        public void onGotCommonUserData(CommonUserData commonUserData) {
            if (videoViewListener != null) {
                videoViewListener.onGotCommonUserData(commonUserData);
            }
        }

        @Override
        public void onPlayerCupidAdStateChange(CupidAdState state) {
            if (videoViewListener != null) {
                videoViewListener.onPlayerCupidAdStateChange(state);
            }
        }

        // Surface callbacks are only forwarded; the bar is not affected by them.
        @Override
        public void onSurfaceCreate() {
            if (videoViewListener != null) {
                videoViewListener.onSurfaceCreate();
            }
        }

        @Override
        public void onSurfaceChanged() {
            if (videoViewListener != null) {
                videoViewListener.onSurfaceChanged();
            }
        }

        @Override
        public void onSurfaceDestroy() {
            if (videoViewListener != null) {
                videoViewListener.onSurfaceDestroy();
            }
        }
    };

    /**
     * Stands in for the caller's mask-layer listener, with the same null check on each callback.
     */
    private final PlayerSizeListener maskLayerProxy = new PlayerSizeListener() {

        @Override
        public void onSizeChanged(int containerWidth, int containerHeight) {
            if (maskLayerComponentListener != null) {
                maskLayerComponentListener.onSizeChanged(containerWidth, containerHeight);
            }
        }

        @Override
        public void onStateChanged(int layerType) {
            if (maskLayerComponentListener != null) {
                maskLayerComponentListener.onStateChanged(layerType);
            }
            // Any layer state change hides the bar, whatever layerType is and even when no outer
            // listener is set; the next onProgressChanged shows it again.
            adView.hide();
        }

        @Override
        public void onAudioModeChanged(int mode) {
            if (maskLayerComponentListener != null) {
                maskLayerComponentListener.onAudioModeChanged(mode);
            }
        }
    };

    /**
     * The proxies read this field when a callback arrives, not when they are created, so it is
     * already assigned by the time they are registered.
     */
    private final AdPortraitBottomComponent adView;

    public FeedAdQiyiVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Built before the proxies are registered, so any callback reaching them finds the bar
        // present. Passing this three times makes the bar call back into setMute, getMax and
        // getProgress here, and places the bar inside this view.
        adView = new AdPortraitBottomComponent(context, this, this, this);
        initViews();
        // super is used because the overrides of these setters only store the outer listener;
        // registering through them would never hand the proxies to the parent.
        super.setVideoViewListener(listenerProxy);
        super.setMaskLayerComponentListener(maskLayerProxy);
    }

    /**
     * Each of the three component groups is built from a fresh builder after clearAll, and the
     * resulting longs go into one ComponentConfig along with a (false, false) pair flag.
     */
    private void initViews() {
        ComponentConfig componentConfig = new ComponentConfig();
        long startTime = new FullscreenComponents().clearAll().build();
        long resumeTime = new SeekComponents().clearAll().build();
        long playTime = new BackComponents().clearAll().build();
        componentConfig.setSeekTime(playTime).setResumeTime(resumeTime).setStartTime(startTime).setPairFlags(new Pair(false, false));
        setVideoViewPropertyConfig(new BooleanState(false));
        setComponentConfig(componentConfig);
    }

    /**
     * Also given to the bar, so a tap on its mute button reaches the same listener as the parent's
     * components, with event code 2048L.
     */
    @Override
    public void setPlayerComponentClickListener(DataListener listener) {
        super.setPlayerComponentClickListener(listener);
        adView.setPlayerComponentClickListener(listener);
    }

    /**
     * Entry point both for the bar's toggleMute and for outside callers. The parent applies the
     * mute first, then the bar's flag and icon follow, so calling this from outside also keeps the
     * icon in step.
     */
    @Override
    public void setMute(boolean mute) {
        super.setMute(mute);
        adView.setMuted(mute);
    }

    /**
     * Receives taps on the bar's own area outside the mute button; it replaces any previous
     * listener.
     */
    public void setOnBlankAreaClickListener(View.OnClickListener listener) {
        adView.setBlankAreaClickListener(listener);
    }

    /**
     * Current playback position from the presenter's QYVideoView. Returns 0 if the presenter or
     * the view is missing, and show() then writes 0 as the bar's progress.
     */
    @Override
    public long getProgress() {
        PlayerContract.PlayerPresenter playerPresenter = this.getPlayerPresenter();
        if (playerPresenter != null) {
            QYVideoView videoView = playerPresenter.getVideoView();
            if (videoView != null) {
                return videoView.getCurrentPosition();
            }
        }
        return 0;
    }

    /**
     * Duration from the same QYVideoView; it falls back to 0, which gives the bar a max of 0 until
     * a view is available.
     */
    @Override
    public long getMax() {
        PlayerContract.PlayerPresenter playerPresenter = this.getPlayerPresenter();
        if (playerPresenter != null) {
            QYVideoView videoView = playerPresenter.getVideoView();
            if (videoView != null) {
                return videoView.getDuration();
            }
        }
        return 0;
    }

    /**
     * Stores the listener without calling super, so the listenerProxy registered in the
     * constructor stays with the parent and keeps driving the bar; passing null just stops
     * forwarding.
     */
    @Override
    public void setVideoViewListener(PlayerStateListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    /**
     * Same pattern for the mask-layer listener: maskLayerProxy stays registered and keeps hiding
     * the bar on state changes.
     */
    @Override
    public void setMaskLayerComponentListener(PlayerSizeListener componentListener) {
        this.maskLayerComponentListener = componentListener;
    }
}
