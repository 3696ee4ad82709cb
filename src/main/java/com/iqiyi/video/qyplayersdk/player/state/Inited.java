/*
 * State after core initialisation has finished. Playback hands the data to the proxy and moves to
 * Preparing. onError moves to Error and release moves to End, while pause and a repeated
 * init-finish are no-ops returning false.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import org.teldetix.video.mode.PlayData;

public final class Inited extends BaseState {
    private IStateMachine mStateMachine;

    public Inited(IStateMachine stateMachine) {
        mStateMachine = stateMachine;
    }

    @Override
    public int getStateType() {
        return INITED;
    }

    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, "
                + "QYMediaPlayer has been rleased in playback.");
        proxy.playback(playData);
        boolean result;

        // The check runs after proxy.playback. If that call changed the state, it is not
        // overwritten and false is returned, even though playback was already sent to the proxy.
        if (mStateMachine.getCurrentState().isOnInited()) {
            mStateMachine.transformStateToPreparing();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected boolean onInitFinish() {
        return false;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy) {
        return false;
    }

    @Override
    protected boolean onError() {
        mStateMachine.transformStateToError();
        return true;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy) {
        mStateMachine.transformStateToEnd();
        return true;
    }

    @Override
    public String toString() {
        return "Inited{}";
    }
}
