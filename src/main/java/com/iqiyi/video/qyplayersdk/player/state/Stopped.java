/*
 * Represents the stopped player state, shared by the per-video-type stopped variants. A new
 * playback request is sent to the media player proxy and moves the shared state machine to
 * Preparing. Releasing the core moves it to Releasing, and a full release continues in the
 * Releasing state. Start, pause and a repeated stop are refused with false, and start and pause
 * are also logged as warnings.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import org.teldetix.video.mode.PlayData;
import org.velreren.android.corejar.debug.DebugLog;

public abstract class Stopped extends BaseState {
    private IStateMachine mStateMachine;

    public Stopped(IStateMachine stateMachine) {
        mStateMachine = stateMachine;
    }

    @Override
    public int getStateType() {
        // Numeric code of the stopped state.
        return 12;
    }

    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in playback.");

        boolean result = false;
        // Playback is sent to the proxy first. The machine's current state is then re-read, and
        // only if it is still a stopped one does it move to Preparing and return true. Otherwise
        // the result stays false.
        proxy.playback(playData);
        if (mStateMachine.getCurrentState().isOnStopped()) {
            mStateMachine.transformStateToPreparing();
            result = true;
        }

        return result;
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy) {
        // Start and pause are not valid after a stop. They are logged as warnings and refused.
        DebugLog.w("PLAY_SDK", "shouldn't call start method in Stopped{} state.");
        return false;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy) {
        DebugLog.w("PLAY_SDK", "shouldn't call pause method in Stopped{} state.");
        return false;
    }

    /**
     * Already stopped, so a second stop is ignored and reports false.
     */
    @Override
    protected boolean stopPlayback(QYMediaPlayerProxy proxy) {
        // do nothing
        return false;
    }

    @Override
    protected boolean releasePlayerCore(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in releasePlayerCore.");
        proxy.releasePlayerCore();
        // The switch to Releasing makes StateManager call onCoreReleasing on its invoker.
        mStateMachine.transformStateToReleasing();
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

        proxy.releasePlayerCore();
        // The core is released and the machine moves to Releasing. That new state's release
        // finishes the sequence and its result is returned, which ends the chain started by the
        // Playing, Pause, Prepared and Preparing release methods.
        return mStateMachine.transformStateToReleasing().release(proxy);
    }

    @Override
    protected long getCurrentPosition(QYMediaPlayerProxy proxy) {
        // With no proxy, position and duration read as 0.
        return proxy != null ? proxy.getCurrentPosition() : 0;
    }

    @Override
    protected long getDuration(QYMediaPlayerProxy proxy) {
        return proxy != null ? proxy.getDuration() : 0;
    }

    @Override
    public String toString() {
        return "Stopped{}";
    }

    /**
     * Concrete subclasses report the video type they were created for. StateManager picks which
     * one to build from its current video type.
     */
    public abstract int getVideoType();
}
