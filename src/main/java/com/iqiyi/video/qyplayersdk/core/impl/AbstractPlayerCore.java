/*
 * Base class for player cores that leaves start, pause, stop, seekTo, setSurface, getDuration,
 * getCurrentPosition and release abstract. Every other IPlayerCore method gets a neutral default:
 * it does nothing, or returns 0, false, null, an empty string, an empty list or array, or a new
 * VideoWaterMarkInfo. Subclasses override only what their engine supports, so callers get these
 * defaults for features a core lacks. The constructor ignores its arguments and the class has no
 * fields, so a subclass must keep its own context and callback.
 */
package com.iqiyi.video.qyplayersdk.core.impl;

import android.content.Context;
import android.view.Surface;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;
import com.iqiyi.video.qyplayersdk.core.data.model.BigCoreBitRate;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

import java.util.Collections;
import java.util.List;

import org.teldetix.video.mode.PlayerRate;

/**
 * 对抽象核心层进行实现，提供默认实现
 */
public abstract class AbstractPlayerCore implements IPlayerCore {
    /**
     * Arguments are not stored here; QYSystemCore, for one, keeps its own references.
     */
    public AbstractPlayerCore(Context context, IPlayCoreCallback playCoreCallback) {
    }

    @Override
    public void setParentView(ViewGroup view, Context context) {

    }

    @Override
    public void buildPlayer(PlayerSetting playerSetting, MctoPlayerUserInfo userInfo) {

    }

    @Override
    public void setVideoPath(QYPlayerMovie playerMovie) {

    }

    @Override
    public abstract void stop();

    @Override
    public abstract long getDuration();

    @Override
    public abstract long getCurrentPosition();

    /**
     * Zero reports no buffered data for cores that don't override this.
     */
    @Override
    public int getBufferLength() {
        return 0;
    }

    @Override
    public void setVolume(int leftVolume, int rightVolume) {
    }

    @Override
    public void setMute(int muteType) {
    }

    @Override
    public void setMuteWithIntercept(final int muteType) {
    }

    @Override
    public void changeRate(BigCoreBitRate bitRate) {
    }

    /**
     * False reports that no queued movie was started, and setNextMovieInfo stores nothing, so the
     * two do nothing together by default.
     */
    @Override
    public boolean startNextMovie() {
        return false;
    }

    /**
     * Video info, subtitle info, audio tracks and the current bit rate default to null, so callers
     * must null-check them for cores that don't override these methods.
     */
    @Override
    public QYVideoInfo getVideoInfo() {
        return null;
    }

    @Override
    public void setNextMovieInfo(QYPlayerMovie qyPlayerMovie) {

    }

    /**
     * Unsupported commands answer with an empty string rather than null.
     */
    @Override
    public String invokeQYPlayerCommand(int command, String json) {
        return "";
    }

    @Override
    public String invokeQYPlayerAdCommand(int command, String json) {
        return "";
    }

    @Override
    public void setLiveMessage(int type, String msg) {
    }

    @Override
    public void stopLoad() {
    }

    @Override
    public void startLoad() {
    }

    @Override
    public void login(MctoPlayerUserInfo userInfo) {
    }

    @Override
    public void logout() {

    }

    /**
     * Zero here means no server time is known.
     */
    @Override
    public long getEPGServerTime() {
        return 0;
    }

    @Override
    public String getMovieJSON() {
        return "";
    }

    @Override
    public int getAdsTimeLength() {
        return 0;
    }

    @Override
    public BigCoreBitRate getCurrentBitRate() {
        return null;
    }

    /**
     * This returns an immutable empty list, while getLiveDolbyList returns null, so the two
     * bit-rate queries need different empty checks.
     */
    @Override
    public List<PlayerRate> getAllBitRates() {
        return Collections.emptyList();
    }

    @Override
    public SubtitleInfo getSubtitleInfo() {
        return null;
    }

    @Override
    public void changeSubtitle(Subtitle currentSubtitle) {

    }

    @Override
    public AudioTrackInfo getAudioTrackInfo() {
        return null;
    }

    @Override
    public AudioTrack getCurrentAudioTrack() {
        return null;
    }

    @Override
    public void changeAudioTrack(AudioTrack audioTrack) {

    }

    @Override
    public void onCoreSurfaceDestroy() {

    }

    @Override
    public void onCoreSurfaceCreated(Surface surface, int width, int height) {
    }

    @Override
    public void onCoreSurfaceChanged(Surface surface, int format, int width, int height) {
    }

    @Override
    public int getSurfaceWidth() {
        return 0;
    }

    @Override
    public int getSurfaceHeight() {
        return 0;
    }

    @Override
    public void videoSizeChanged(int width, int height) {
    }

    @Override
    public abstract void release();

    @Override
    public void setVideoSize(int viewWidth, int viewHeight, int videoWidth, int videoHeight, boolean isFullScreen) {

    }

    public boolean canPauseOrStart() {
        return false;
    }

    /**
     * Not part of the overridden interface; config updates are dropped unless a subclass overrides
     * this.
     */
    public void updatePlayerCtrlConfig(QYPlayerControlConfig qyPlayerControl) {

    }

    @Override
    public void clearSavePosition() {

    }

    @Override
    public void useSameSurfaceTexture(boolean used) {
    }

    @Override
    public boolean isSupportAudioMode() {
        return false;
    }

    @Override
    public boolean isHdcpLimit() {
        return false;
    }

    @Override
    public AudioTrack switchAudioMode(int lastAudioModeType) {
        // Null means no audio track was selected for the requested mode.
        return null;
    }

    @Override
    public int getScaleType() {
        return 0;
    }

    @Override
    public void releaseCoreCallback() {

    }

    @Override
    public void skipSlide(boolean skipSlide) {

    }

    @Override
    public void changeVideoSpeed(int modeType) {

    }

    @Override
    public void capturePicture() {

    }

    @Override
    public List<PlayerRate> getLiveDolbyList() {
        return null;
    }

    /**
     * 不支持时返回长度为0的数组
     */
    @Override
    public int[] getVipTypes() {
        // Each call allocates a new empty array, so callers can test length without a null check.
        return new int[0];
    }

    @Override
    public VideoWaterMarkInfo getWaterMarkInfo() {
        // Unlike the other info queries, this one never returns null: it returns a new, unfilled
        // object on each call.
        return new VideoWaterMarkInfo();
    }

    @Override
    public boolean isSupportDolbyForLive() {
        return false;
    }

    @Override
    public void releaseCacheData() {

    }

    @Override
    public void resetInterceptor() {

    }

    @Override
    public abstract void pause();

    @Override
    public abstract void seekTo(long msec);

    @Override
    public abstract void setSurface(Surface surface);

    @Override
    public abstract void start();
}
