/*
 * Error state. Playback retries by moving to Inited and replaying the request there. Stop and
 * release both stop the proxy and move to Stopped, and release then hands over to the stopped
 * state's release. Start, pause and further errors are ignored with false.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import org.teldetix.video.mode.PlayData;

public final class Error extends BaseState {
    private IStateMachine mStateMachine;

    public Error(IStateMachine stateMachine) {
        mStateMachine = stateMachine;
    }

    @Override
    public int getStateType() {
        return ERROR;
    }

    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData) {
        // Skips Idle and Initing, so proxy.init() does not run again; Inited.playback calls
        // proxy.playback directly.
        return mStateMachine.transformStateToInited().playback(proxy, playData);
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy) {
        return false;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy) {
        return false;
    }

    @Override
    protected boolean stopPlayback(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, "
                + "QYMediaPlayer has been rleased in stopPlayback.");
        proxy.stopPlayback();
        mStateMachine.transformStateToStopped();
        return true;
    }

    @Override
    protected boolean onError() {
        return false;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, "
                + "QYMediaPlayer has been rleased in release.");
        proxy.stopPlayback();
        // The proxy is stopped first, so the stopped state's release runs against a halted proxy.
        return mStateMachine.transformStateToStopped().release(proxy);
    }

    @Override
    public String toString() {
        return "Error{}";
    }
}
