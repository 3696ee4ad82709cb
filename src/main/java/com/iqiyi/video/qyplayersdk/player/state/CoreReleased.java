/*
 * State after the player core has been released. Playback is allowed: it asks the state machine to
 * rebuild the core, resets to Idle and forwards the request there. Release moves the machine to
 * End. Start, pause, stop and a second core release are refused with a warning and false, while
 * position and duration are still read through the proxy.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;

import org.teldetix.video.mode.PlayData;
import org.velreren.android.corejar.debug.DebugLog;

public class CoreReleased extends BaseState {
    private IStateMachine mStateMachine;

    public CoreReleased(IStateMachine stateMachine) {
        mStateMachine = stateMachine;
    }

    @Override
    public int getStateType() {
        return CORE_RELEASED;
    }

    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData) {
        // Core construction is requested before Idle handles playback, because Idle calls
        // proxy.init() and then passes the request on to Initing.
        mStateMachine.notifyConstructPlayerCore();
        return mStateMachine.transformStateToIdle().playback(proxy, playData);
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy) {
        DebugLog.w("PLAY_SDK", "ignore current request to start, "
                + "because current state is CoreReleased{}.");
        return false;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy) {
        DebugLog.w("PLAY_SDK", "shouldn't call pause method in CoreReleased{} state.");
        return false;
    }

    @Override
    protected boolean stopPlayback(QYMediaPlayerProxy proxy) {
        DebugLog.w("PLAY_SDK", "shouldn't call stopPlayback method in CoreReleased{} state.");
        return false;
    }

    @Override
    protected boolean releasePlayerCore(QYMediaPlayerProxy proxy) {
        DebugLog.w("PLAY_SDK", "shouldn't call releasePlayerCore method in CoreReleased{} state.");
        return false;
    }

    @Override
    protected boolean onReleaseFinish() {
        return false;
    }

    @Override
    protected boolean onError() {
        return false;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy) {
        // No core remains to free, so release only moves the machine to End and reports success.
        mStateMachine.transformStateToEnd();
        return true;
    }

    @Override
    protected long getCurrentPosition(QYMediaPlayerProxy proxy) {
        // A null proxy gives 0 instead of throwing; getDuration below follows the same rule.
        return proxy != null ? proxy.getCurrentPosition() : 0;
    }

    @Override
    protected long getDuration(QYMediaPlayerProxy proxy) {
        return proxy != null ? proxy.getDuration() : 0;
    }

    @Override
    public String toString() {
        return "CoreReleased{}";
    }
}
