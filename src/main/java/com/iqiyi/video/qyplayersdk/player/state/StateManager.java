/*
 * Holds the player's current state object and forwards every player call to it. The state decides
 * whether to act and which transform method to call next. Each transform builds a new state
 * instance, stores it as current and returns it, so callers can chain a call onto the new state.
 * Playing, Pause and Stopped come in variants chosen by the current video type. The invoker is
 * told about each switch to Stopped or Releasing and is asked to construct the player core. The
 * video type must be set through updateVideoType so that later transitions pick the matching
 * variants.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.IStateIMachineInvoker;
import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;

import org.teldetix.video.mode.PlayData;
import org.velreren.android.corejar.debug.DebugLog;

public class StateManager implements IStateMachine {
    private static final String TAG = "{StateManager}";

    /**
     * This field is volatile so other threads reading it see the last state assigned by transform.
     * A new manager starts in Idle.
     */
    private volatile BaseState mCurrentState = new Idle(this);
    /**
     * Receives the onStopped, onCoreReleasing and constructPlayerCore callbacks.
     */
    private IStateIMachineInvoker mInvokerMediaPlayer;
    // 1: pre-ad, 2: middle ad, 3: movie, 4: post-ad
    private int mCurrentVideoType = 3;

    /**
     * The invoker is stored as given, and the stopped, releasing and construct paths call it
     * directly.
     */
    public StateManager(IStateIMachineInvoker stateManagerInvoker) {
        mInvokerMediaPlayer = stateManagerInvoker;
    }

    @Override
    public BaseState transformStateToIdle() {
        Idle idle = new Idle(this);
        transform(idle);
        return idle;
    }

    @Override
    public BaseState transformStateToIniting() {
        Initing initing = new Initing(this);
        transform(initing);
        return initing;
    }

    @Override
    public BaseState transformStateToInited() {
        Inited inited = new Inited(this);
        transform(inited);
        return inited;
    }

    @Override
    public BaseState transformStateToPreparing() {
        Preparing preparing = new Preparing(this);
        transform(preparing);
        return preparing;
    }

    @Override
    public BaseState transformStateToPrepared() {
        Prepared prepared = new Prepared(this);
        transform(prepared);
        return prepared;
    }

    @Override
    public BaseState transformStateToPlaying() {
        // The variant depends on mCurrentVideoType at call time. For example, type 1 builds
        // PreAdPlaying.
        BaseState playingState = createPlayingState(mCurrentVideoType);
        transform(playingState);
        return playingState;
    }

    /**
     * Maps 1 to a pre-ad, 2 to a middle ad, 3 to a movie and 4 to a post-ad state. Any other value
     * throws in debug builds and otherwise yields an Unknow state.
     */
    private BaseState createPlayingState(int videoType) {
        BaseState playing;
        if (videoType == 1) {
            playing = new PreAdPlaying(this);
        } else if (videoType == 3) {
            playing = new MoviePlaying(this);
        } else if (videoType == 2) {
            playing = new MiddleAdPlaying(this);
        } else if (videoType == 4) {
            playing = new PostAdPlaying(this);
        } else {
            if (DebugLog.isDebug()) {
                throw new IllegalArgumentException("videoType is unsupport, videoType = " + videoType);
            }

            playing = new Unknow();
        }
        return playing;
    }

    @Override
    public BaseState transformStateToPause() {
        BaseState pauseState = createPauseState(mCurrentVideoType);
        transform(pauseState);
        return pauseState;
    }

    /**
     * Uses the same type mapping as createPlayingState, applied to the Pause variants.
     */
    private BaseState createPauseState(int videoType) {
        BaseState pause;
        if (videoType == 1) {
            pause = new PreAdPause(this);
        } else if (videoType == 3) {
            pause = new MoviePause(this);
        } else if (videoType == 2) {
            pause = new MiddleAdPause(this);
        } else if (videoType == 4) {
            pause = new PostAdPause(this);
        } else {
            if (DebugLog.isDebug()) {
                throw new IllegalArgumentException("videoType is unsupport, videoType = " + videoType);
            }

            pause = new Unknow();
        }
        return pause;
    }

    @Override
    public BaseState transformStateToStopped() {
        BaseState stateStopped = createStoppedState(mCurrentVideoType);
        transform(stateStopped);
        // The new state is made current before the invoker is told. During onStopped,
        // getCurrentState already returns this stopped state.
        mInvokerMediaPlayer.onStopped(stateStopped);
        return stateStopped;
    }

    /**
     * Uses the same type mapping again, applied to the Stopped variants. With type 4 this gives
     * PostAdStopped.
     */
    private BaseState createStoppedState(int videoType) {
        BaseState stopped;
        if (videoType == 1) {
            stopped = new PreAdStopped(this);
        } else if (videoType == 3) {
            stopped = new MovieStopped(this);
        } else if (videoType == 2) {
            stopped = new MiddleAdStopped(this);
        } else if (videoType == 4) {
            stopped = new PostAdStopped(this);
        } else {
            if (DebugLog.isDebug()) {
                throw new IllegalArgumentException("videoType is unsupport, videoType = " + videoType);
            }

            stopped = new Unknow();
        }
        return stopped;
    }

    @Override
    public BaseState transformStateToError() {
        Error error = new Error(this);
        transform(error);
        return error;
    }

    @Override
    public BaseState transformStateToReleasing() {
        CoreReleasing releasing = new CoreReleasing(this);
        transform(releasing);
        // Like the stopped case, the releasing state is current before onCoreReleasing is called.
        // The caller gets it back so it can chain release on it.
        mInvokerMediaPlayer.onCoreReleasing(releasing);
        return releasing;
    }

    @Override
    public BaseState transformStateToReleased() {
        CoreReleased released = new CoreReleased(this);
        transform(released);
        return released;
    }

    @Override
    public BaseState transformStateToEnd() {
        // Unlike the other transforms, End is built without a reference to this machine.
        End end = new End();
        transform(end);
        return end;
    }

    /**
     * The only place mCurrentState is assigned. The message is formatted only in debug builds,
     * before the assignment, so it shows the old and new states.
     */
    private void transform(BaseState to) {
        if (DebugLog.isDebug()) {
            String logMsg = String.format("%s, transform current state from %s to %s", TAG, mCurrentState, to);
            DebugLog.i("PLAY_SDK", logMsg);
        }

        mCurrentState = to;
    }

    public int getCurrentVideoType() {
        return mCurrentVideoType;
    }

    public void updateVideoType(int videoType) {
        // The type is stored before the current state is notified. A playing state then rebuilds
        // itself with the new type, while states that do not react to the change keep the old
        // variant until their next transition.
        mCurrentVideoType = videoType;
        mCurrentState.updateVideoType();
    }

    @Override
    public BaseState getCurrentState() {
        // Stopped.playback reads this after calling the proxy, to confirm it is still in a stopped
        // state.
        return mCurrentState;
    }

    @Override
    public void notifyConstructPlayerCore() {
        mInvokerMediaPlayer.constructPlayerCore();
    }

    /**
     * These methods pass straight through to the current state. The boolean tells whether that
     * state accepted the call, and any state switch happens inside it.
     */
    public boolean initPlayerCore(QYMediaPlayerProxy proxy) {
        return mCurrentState.initPlayerCore(proxy);
    }

    public boolean playback(QYMediaPlayerProxy proxy, PlayData playData) {
        return mCurrentState.playback(proxy, playData);
    }

    public boolean onInitFinish() {
        return mCurrentState.onInitFinish();
    }

    public boolean onPrepared() {
        return mCurrentState.onPrepared();
    }

    public boolean start(QYMediaPlayerProxy proxy) {
        return mCurrentState.start(proxy);
    }

    public boolean pause(QYMediaPlayerProxy proxy) {
        return mCurrentState.pause(proxy);
    }

    public boolean stopPlayback(QYMediaPlayerProxy proxy) {
        return mCurrentState.stopPlayback(proxy);
    }

    public boolean releasePlayerCore(QYMediaPlayerProxy proxy) {
        return mCurrentState.releasePlayerCore(proxy);
    }

    public boolean onReleaseFinish() {
        return mCurrentState.onReleaseFinish();
    }

    public boolean onError() {
        return mCurrentState.onError();
    }

    public boolean release(QYMediaPlayerProxy proxy) {
        return mCurrentState.release(proxy);
    }

    /**
     * The getters also go through the current state, so what they return on a null proxy is
     * decided by that state.
     */
    public QYVideoInfo getVideoInfo(QYMediaPlayerProxy proxy) {
        return mCurrentState.getVideoInfo(proxy);
    }

    public BitRateInfo getNullableBitRateInfo(QYMediaPlayerProxy proxy) {
        return mCurrentState.getNullableBitRateInfo(proxy);
    }

    public SubtitleInfo getNullableSubtitleInfo(QYMediaPlayerProxy proxy) {
        return mCurrentState.getNullableSubtitleInfo(proxy);
    }

    public AudioTrackInfo getNullableAudioTrackInfo(QYMediaPlayerProxy proxy) {
        return mCurrentState.getNullableAudioTrackInfo(proxy);
    }

    public long getCurrentPosition(QYMediaPlayerProxy proxy) {
        return mCurrentState.getCurrentPosition(proxy);
    }

    public long getDuration(QYMediaPlayerProxy proxy) {
        return mCurrentState.getDuration(proxy);
    }
}
