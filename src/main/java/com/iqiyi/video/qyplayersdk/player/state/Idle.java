/*
 * Starting state. initPlayerCore initialises the proxy and moves to Initing. Playback does the
 * same and then forwards to Initing's playback, so one call runs init and then playback. Release
 * goes straight to End.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import org.teldetix.video.mode.PlayData;
import org.velreren.android.corejar.debug.DebugLog;

public final class Idle extends BaseState {
    private IStateMachine mStateMachine;

    /**
     * Leaves mStateMachine null. Every transition then returns false in release builds and throws
     * NullPointerException in debug builds.
     */
    public Idle() {}

    public Idle(IStateMachine stateMachine) {
        mStateMachine = stateMachine;
    }

    @Override
    public int getStateType() {
        return IDLE;
    }

    @Override
    protected boolean initPlayerCore(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, "
                + "QYMediaPlayer has been rleased in initPlayerCore.");
        // proxy.init() runs before the machine is checked, so the proxy is initialised even when
        // no transition follows.
        proxy.init();
        boolean result;

        if (mStateMachine != null) {
            mStateMachine.transformStateToIniting();
            result = true;
        } else {
            if (DebugLog.isDebug()) {
                throw new NullPointerException("mStateMachine == null.");
            }
            result = false;
        }
        return result;
    }

    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, "
                + "QYMediaPlayer has been rleased in playback.");
        proxy.init();
        boolean result;

        if (mStateMachine != null) {
            // Initing.playback only moves on if the machine reports Initing or Inited, so this
            // depends on the transition making Initing current before the call.
            result = mStateMachine.transformStateToIniting().playback(proxy, playData);
        } else {
            if (DebugLog.isDebug()) {
                throw new NullPointerException("mStateMachine == null.");
            }
            result = false;
        }
        return result;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy) {
        boolean result;
        if (mStateMachine != null) {
            mStateMachine.transformStateToEnd();
            result = true;
        } else {
            if (DebugLog.isDebug()) {
                throw new NullPointerException("mStateMachine == null.");
            }
            result = false;
        }
        return result;
    }

    @Override
    public String toString() {
        return "Idle{}";
    }
}
