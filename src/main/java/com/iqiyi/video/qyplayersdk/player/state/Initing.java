/*
 * State while the core initialises. A repeated initPlayerCore is accepted with no effect, and
 * onInitFinish moves to Inited. Playback forwards data to the proxy and moves to Preparing if the
 * machine is still Initing or Inited. Errors are ignored, and release goes to End.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import org.teldetix.video.mode.PlayData;

public class Initing extends BaseState {
    private IStateMachine mStateMachine;

    public Initing(IStateMachine stateMachine) {
        mStateMachine = stateMachine;
    }

    @Override
    public int getStateType() {
        return INITING;
    }

    @Override
    protected boolean initPlayerCore(QYMediaPlayerProxy proxy) {
        // Initialisation is already under way, so a repeat request succeeds without calling the
        // proxy again.
        return true;
    }

    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, "
                + "QYMediaPlayer has been rleased in playback.");
        proxy.playback(playData);
        BaseState currentState = mStateMachine.getCurrentState();
        boolean result;
        // Checked after proxy.playback, so any transition made during that call decides the
        // outcome; any state other than these two gives false and no move.
        if (currentState.isOnIniting() || currentState.isOnInited()) {
            //处于Initing或Inited状态时进入Preparing状态
            mStateMachine.transformStateToPreparing();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected boolean onInitFinish() {
        mStateMachine.transformStateToInited();
        return true;
    }

    @Override
    protected boolean onError() {
        return false;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy) {
        mStateMachine.transformStateToEnd();
        return true;
    }

    @Override
    public String toString() {
        return "Initing{}";
    }
}
