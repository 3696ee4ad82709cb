/*
 * Represents the prepared state, reached once the player core reports it is ready. Start, pause
 * and stop are sent to the media player proxy, and the shared state machine is then moved to
 * Playing, Pause or Stopped. For those three calls the machine reference is checked after the
 * proxy call. Without a machine, debug builds throw and other builds return false. Error moves to
 * the Error state, and release stops the proxy and passes on to the Stopped state's release. The
 * getters fall back to null or 0 when the proxy is null.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import org.velreren.android.corejar.debug.DebugLog;

public final class Prepared extends BaseState {
    /**
     * Set only by the one-argument constructor. The no-argument constructor leaves it null.
     */
    private IStateMachine mStateMachine;

    public Prepared() {
    }

    public Prepared(IStateMachine stateMachine) {
        mStateMachine = stateMachine;
    }

    @Override
    public int getStateType() {
        // Numeric code of the prepared state.
        return 5;
    }

    @Override
    protected boolean onPrepared() {
        // Already prepared, so a repeated prepared callback is ignored and reports false.
        return false;
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy) {
        // The proxy is checked through PreconditionUtils before it is used.
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in start.");

        // The proxy is started before the machine is looked at. If the machine is null the proxy
        // has still been started, but the state stays Prepared.
        proxy.start();
        boolean result;
        if (mStateMachine != null) {
            mStateMachine.transformStateToPlaying();
            result = true;
        } else {
            // Debug builds turn a missing machine into a NullPointerException. Other builds only
            // report false.
            if (DebugLog.isDebug()) {
                throw new NullPointerException("mStateMachine == null.");
            }
            result = false;
        }
        return result;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in pause.");

        // As in start, the proxy is paused first. The machine then moves to the Pause variant for
        // the current video type.
        proxy.pause();
        boolean result;
        if (mStateMachine != null) {
            mStateMachine.transformStateToPause();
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
    protected boolean stopPlayback(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in stopPlayback.");

        // Stopping also makes StateManager call onStopped on its invoker with the new state.
        proxy.stopPlayback();
        boolean result;
        if (mStateMachine != null) {
            mStateMachine.transformStateToStopped();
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
    protected boolean onError() {
        mStateMachine.transformStateToError();
        return true;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in release.");

        proxy.stopPlayback();
        // The proxy is stopped, the machine moves to Stopped, and release continues in that state,
        // which releases the core and moves to Releasing.
        return mStateMachine.transformStateToStopped().release(proxy);
    }

    @Override
    protected QYVideoInfo getVideoInfo(QYMediaPlayerProxy proxy) {
        return proxy != null ? proxy.getVideoInfo() : null;
    }

    @Override
    protected BitRateInfo getNullableBitRateInfo(QYMediaPlayerProxy proxy) {
        // The false flag is handed to the proxy unchanged.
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

    @Override
    public String toString() {
        // StateManager prints this text in its debug transition log.
        return "Prepared{}";
    }
}
