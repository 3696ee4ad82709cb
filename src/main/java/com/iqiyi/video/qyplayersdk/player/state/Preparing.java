/*
 * Represents the preparing state, while the player is getting ready to play. New playback
 * requests, the init-finished callback, start and pause are refused with false. The prepared
 * callback moves the shared state machine to Prepared. Stop, error and release end the preparation
 * through the media player proxy and the machine.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import org.teldetix.video.mode.PlayData;
import org.velreren.android.corejar.debug.DebugLog;

public final class Preparing extends BaseState {
    private IStateMachine mStateMachine;

    public Preparing(IStateMachine stateMachine) {
        mStateMachine = stateMachine;
    }

    @Override
    public int getStateType() {
        // Numeric code of the preparing state.
        return 4;
    }

    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData) {
        // A playback request while already preparing is refused.
        return false;
    }

    @Override
    protected boolean onInitFinish() {
        DebugLog.i("PLAY_SDK", "current state is preparing, ignore transform to Inited.");
        // Init finishing is logged and ignored, so the machine does not fall back to Inited during
        // preparation.
        return false;
    }

    @Override
    protected boolean onPrepared() {
        // Preparation is done, so the machine moves to Prepared.
        mStateMachine.transformStateToPrepared();
        return true;
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy) {
        // Start and pause are refused until the Prepared state is reached.
        return false;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy) {
        return false;
    }

    @Override
    protected boolean stopPlayback(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in stopPlayback.");

        proxy.stopPlayback();
        // Moving to Stopped also triggers the invoker's onStopped callback in StateManager.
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
        // The proxy is stopped and the release then continues through the Stopped state and on to
        // Releasing.
        return mStateMachine.transformStateToStopped().release(proxy);
    }

    @Override
    public String toString() {
        return "Preparing{}";
    }
}
