/*
 * Represents the playing state. Pause, stop and release are forwarded to the media player proxy,
 * and the shared state machine is then switched to the matching next state. Start is refused while
 * already playing. A change of video type re-enters Playing so that the machine builds the variant
 * for the new type. The getters read from the proxy and fall back to null or 0 when the proxy is
 * null. Boolean results tell the caller whether the call was acted on.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

public abstract class Playing extends BaseState {
    private IStateMachine mStateMachine;

    public Playing(IStateMachine stateMachine) {
        mStateMachine = stateMachine;
    }

    @Override
    public int getStateType() {
        // Numeric code of the playing state, matching the 6 used nowhere else in these states.
        return 6;
    }

    @Override
    protected boolean onPrepared() {
        // A prepared callback during playback moves the machine back to Prepared.
        mStateMachine.transformStateToPrepared();
        return true;
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy) {
        // Already playing, so start does nothing and reports false.
        return false;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in pause.");

        // The proxy is paused first. The machine then picks the Pause variant for its current
        // video type, so MoviePlaying becomes MoviePause.
        proxy.pause();
        mStateMachine.transformStateToPause();
        return true;
    }

    @Override
    protected boolean stopPlayback(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in stopPlayback.");

        proxy.stopPlayback();
        // Moving to Stopped also notifies the StateManager invoker through onStopped.
        mStateMachine.transformStateToStopped();
        return true;
    }

    @Override
    protected boolean onError() {
        mStateMachine.transformStateToError();
        return true;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in release.");

        proxy.stopPlayback();
        // Stop, switch to Stopped, and then let that new state finish the release. The Stopped
        // state releases the core and moves on to Releasing, whose result comes back here.
        return mStateMachine.transformStateToStopped().release(proxy);
    }

    @Override
    public void updateVideoType() {
        // StateManager.updateVideoType stores the new type before calling this. So a switch from 3
        // to 2 during playback replaces MoviePlaying with MiddleAdPlaying.
        mStateMachine.transformStateToPlaying();
    }

    @Override
    protected QYVideoInfo getVideoInfo(QYMediaPlayerProxy proxy) {
        return proxy != null ? proxy.getVideoInfo() : null;
    }

    @Override
    protected BitRateInfo getNullableBitRateInfo(QYMediaPlayerProxy proxy) {
        // The false flag is handed to the proxy unchanged.
        return proxy != null ? proxy.getNullableBitRateInfo(false) : null;
    }

    @Override
    protected SubtitleInfo getNullableSubtitleInfo(QYMediaPlayerProxy proxy) {
        return proxy != null ? proxy.getNullableSubtitleInfo() : null;
    }

    @Override
    protected AudioTrackInfo getNullableAudioTrackInfo(QYMediaPlayerProxy proxy) {
        return proxy != null ? proxy.getNullableAudioTrackInfo() : null;
    }

    @Override
    protected long getCurrentPosition(QYMediaPlayerProxy proxy) {
        return proxy != null ? proxy.getCurrentPosition() : 0;
    }

    @Override
    protected long getDuration(QYMediaPlayerProxy proxy) {
        return proxy != null ? proxy.getDuration() : 0;
    }

    /**
     * Concrete subclasses report the video type they were created for, one for each type
     * StateManager handles.
     */
    public abstract int getVideoType();
}
