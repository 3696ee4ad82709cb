/*
 * State while the player core is being released. Playback restarts the same way as in
 * CoreReleased, by rebuilding the core and going through Idle; start, pause and stop are refused.
 * A release request that arrives during this state is remembered and carried out once
 * onReleaseFinish has moved the machine to the released state.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;

import org.teldetix.video.mode.PlayData;
import org.velreren.android.corejar.debug.DebugLog;

public class CoreReleasing extends BaseState {
    private IStateMachine mStateMachine;
    /**
     * Set only by release() and read in onReleaseFinish(); false until a release request arrives.
     */
    private boolean mNeedReleaseSDK;

    public CoreReleasing(IStateMachine stateMachine) {
        mStateMachine = stateMachine;
    }

    @Override
    public int getStateType() {
        return CORE_RELEASING;
    }

    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData) {
        mStateMachine.notifyConstructPlayerCore();
        return mStateMachine.transformStateToIdle().playback(proxy, playData);
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy) {
        DebugLog.w("PLAY_SDK", "ignore current request to start, "
                + "because current state is CoreReleasing{}.");
        return false;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy) {
        DebugLog.w("PLAY_SDK", "shouldn't call pause method in CoreReleasing{} state.");
        return false;
    }

    @Override
    protected boolean stopPlayback(QYMediaPlayerProxy proxy) {
        DebugLog.e("PLAY_SDK", "shouldn't call stopPlayback method in CoreReleasing{} state.");
        return false;
    }

    @Override
    protected boolean releasePlayerCore(QYMediaPlayerProxy proxy) {
        // do nothing here.
        // because we are currently on the player core release.
        return false;
    }

    @Override
    protected boolean onReleaseFinish() {
        BaseState baseState = mStateMachine.transformStateToReleased();
        // The deferred release is replayed on the state the transition returned, with a null
        // proxy, so that state's release must not need one; without a pending request, finishing
        // just reports true.
        return mNeedReleaseSDK ? baseState.release(null) : true;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy) {
        // the release is deferred until onReleaseFinish().
        mNeedReleaseSDK = true;
        // Returns false because nothing has been released yet; the real work happens when the core
        // release finishes.
        return false;
    }

    @Override
    protected boolean onError() {
        return false;
    }

    @Override
    protected long getCurrentPosition(QYMediaPlayerProxy proxy) {
        return proxy != null ? proxy.getCurrentPosition() : 0;
    }

    @Override
    protected long getDuration(QYMediaPlayerProxy proxy) {
        return proxy != null ? proxy.getDuration() : 0;
    }

    @Override
    public String toString() {
        return "CoreReleasing{}";
    }
}
