/*
 * Represents the paused player state. Start, stop and release are forwarded to the media player
 * proxy, and the shared state machine is then moved to the next state. Pause is refused because
 * the player is already paused. The info and position getters read from the proxy and return null
 * or 0 when there is no proxy. Each state-changing method returns true when it acted and false
 * when it ignored the call. Concrete subclasses report the video type they belong to.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

public abstract class Pause extends BaseState {
    /**
     * State machine that this state asks to switch to the next state object. It is protected so
     * subclasses can reach it.
     */
    protected IStateMachine mStateMachine;

    public Pause(IStateMachine stateMachine) {
        mStateMachine = stateMachine;
    }

    @Override
    public int getStateType() {
        // Numeric code of the paused state. In these files Preparing is 4, Prepared 5, Playing 6,
        // Pause 7 and Stopped 12.
        return 7;
    }

    @Override
    protected boolean onPrepared() {
        // A prepared callback while paused moves the machine back to Prepared without calling the
        // proxy.
        mStateMachine.transformStateToPrepared();
        return true;
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy) {
        // The proxy is checked through PreconditionUtils before any call on it.
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in start.");

        // The proxy is started before the state switch. The machine then builds the Playing
        // variant for its current video type, so a movie pause (type 3) resumes as MoviePlaying.
        proxy.start();
        mStateMachine.transformStateToPlaying();
        return true;
    }

    /**
     * Already paused, so this returns false to tell the caller nothing was done.
     */
    @Override
    protected boolean pause(QYMediaPlayerProxy proxy) {
        // do nothing
        return false;
    }

    @Override
    protected boolean stopPlayback(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in stopPlayback.");

        proxy.stopPlayback();
        // StateManager also reports the new Stopped state to its invoker through onStopped.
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
        // Release is a chain. The proxy is stopped here, the machine moves to Stopped, and that
        // Stopped state's release then releases the core and passes on to the Releasing state. The
        // final state's result is returned.
        return mStateMachine.transformStateToStopped().release(proxy);
    }

    @Override
    protected QYVideoInfo getVideoInfo(QYMediaPlayerProxy proxy) {
        return proxy != null ? proxy.getVideoInfo() : null;
    }

    @Override
    protected BitRateInfo getNullableBitRateInfo(QYMediaPlayerProxy proxy) {
        // The false flag is passed through unchanged to the proxy.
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
     * StateManager picks the concrete subclass from its current video type.
     */
    public abstract int getVideoType();
}
