/*
 * Gives empty bodies to every method of the fetch-play-info, capture-picture, Cupid ad-state and
 * player listener interfaces. A caller can therefore pass one object for all four roles, or
 * subclass it and override only the events it handles. Void methods do nothing. Methods that
 * return a value give fixed defaults: false for the boolean queries, 0 for the ad show policy and
 * null for the player style. The class itself holds no fields or state.
 */
package com.iqiyi.video.qyplayersdk.player;

import android.graphics.Bitmap;

import com.iqiyi.video.qyplayersdk.core.data.model.CommonUserData;
import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.listener.ICapturePictureListener;
import com.iqiyi.video.qyplayersdk.player.listener.ICupidAdStateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerListener;

import org.teldetix.video.constants.PlayerStyle;
import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.android.corejar.model.BuyInfo;

/**
 * Default no-op implementations of the player listeners.
 */
public class PlayerDefaultListener implements IFetchPlayInfoCallback,
        ICapturePictureListener, ICupidAdStateListener, IPlayerListener {

    /**
     * Both error variants are swallowed here. A subclass that needs failure handling must override
     * onError and onErrorV2 separately, because overriding one leaves the other as a no-op.
     */
    @Override
    public void onError(PlayerError playerError) {

    }

    @Override
    public void onErrorV2(PlayerErrorV2 playerErrorV2) {

    }

    @Override
    public void onInitFinish() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onCompletion() {

    }

    /**
     * Seek begin and seek complete are separate no-ops; overriding only one leaves the other
     * silent.
     */
    @Override
    public void onSeekBegin() {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onBufferingUpdate(boolean isStart) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onEpisodeMessage(int event, String data) {

    }

    @Override
    public void onLiveStreamCallback(int command, String data) {

    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData trialWatchingData) {

    }

    @Override
    public void onRateChange(boolean isChanged, PlayerRate from, PlayerRate to) {

    }

    @Override
    public void onAudioTrackChange(boolean changeFinish, AudioTrack from, AudioTrack to) {

    }

    @Override
    public void onSubtitleChanged(Subtitle subtitle) {

    }

    @Override
    public void onShowSubtitle(String headerText) {

    }

    @Override
    public void onAdStateChange(int adState) {

    }

    @Override
    public void onMovieStart() {

    }

    @Override
    public void onPreviousVideoCompletion() {

    }

    @Override
    public void onNextVideoPrepareStart() {

    }

    @Override
    public void onSetNextMovie() {

    }

    @Override
    public void onProgressChanged(long position) {

    }

    @Override
    public void onGetAudioData(int num, byte[] data, int num1, double volume, double peek) {

    }

    /**
     * The three conversion callbacks (error, progress, completed) are ignored like the rest.
     */
    @Override
    public void onConvertError(String err) {
    }

    @Override
    public void onConvertProgress(float progress) {
    }

    @Override
    public void onConvertCompleted(String url) {
    }

    @Override
    public void onCapturePicture(Bitmap bitmap) {

    }

    @Override
    public void onTrialWatchingEnd() {

    }

    @Override
    public void showLiveTrialWatchingCountdown() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onAdDataSourceReady(QYAdDataSource adDataSource) {

    }

    /**
     * Gives the same answer, false, for every event and params value, including null params.
     */
    @Override
    public boolean onAdUIEvent(int event, PlayerCupidAdParams params) {
        return false;
    }

    /**
     * Fixed answer of false unless a subclass overrides it.
     */
    @Override
    public boolean isNeedRequestPauseAds() {
        return false;
    }

    @Override
    public void queryDownloadStatus(CupidAD<PreAD> ad) {

    }

    @Override
    public void onAdMayBeBlocked(int adType) {

    }

    /**
     * Returns 0 as the default policy value; a subclass must override it to supply any other
     * policy.
     */
    @Override
    public int getAdShowPolicy() {
        return 0;
    }

    @Override
    public void showLivingTip(int status) {

    }

    @Override
    public void showVipTip(BuyInfo buyInfo) {

    }

    @Override
    public void onConcurrentTip(boolean isLimitTo, String json) {

    }

    @Override
    public void onBusinessEvent(int event, String data) {

    }

    @Override
    public void showOrHideLoading(boolean isShow) {

    }

    @Override
    public void onSendPingback(int type, int callTimes) {

    }

    /**
     * Returns null, so code that reads the style from an un-overridden default listener receives
     * no style and must handle null.
     */
    @Override
    public PlayerStyle getPlayerStyle() {
        return null;
    }

    /**
     * Fixed answer of false unless overridden.
     */
    @Override
    public boolean isForceIgnoreFlow() {
        return false;
    }

    /**
     * The fetch callbacks come in success/failure pairs for the current play condition, current
     * play detail and next play detail, and all six are no-ops. Overriding a success method
     * without its failure partner leaves failures silent.
     */
    @Override
    public void fetchCurrentPlayConditionSuccess(PlayerInfo playerInfo) {

    }

    @Override
    public void fetchCurrentPlayConditionFail(int errorCode, String errorMsg) {

    }

    @Override
    public void fetchCurrentPlayDetailSuccess(PlayerInfo playerInfo) {

    }

    @Override
    public void fetchCurrentPlayDetailFail(int errorCode, String errorMsg) {

    }

    @Override
    public void fetchNextPlayDetailSuccess(PlayerInfo playerInfo) {

    }

    @Override
    public void fetchNextPlayDetailFail(int errorCode, String errorMsg) {

    }

    @Override
    public void onGotCommonUserData(CommonUserData data) {

    }

    @Override
    public void onPlayerCupidAdStateChange(CupidAdState playerCupidAdState) {

    }

    /**
     * The three surface lifecycle events are ignored by default.
     */
    @Override
    public void onSurfaceCreate() {
    }

    @Override
    public void onSurfaceChanged() {
    }

    @Override
    public void onSurfaceDestroy() {
    }
}
