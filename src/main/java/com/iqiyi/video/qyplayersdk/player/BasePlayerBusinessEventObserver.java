/*
 * Default bodies for player business events (seek begin and complete, movie start, ad state
 * change). Each one only logs at info level in debug builds, so subclasses override just the
 * events they handle.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 播放器业务事件回调。
 */
public abstract class BasePlayerBusinessEventObserver implements IPlayerBusinessEventObserver {

    /**
     * Private, so a subclass changes the logged name by overriding getTag rather than assigning
     * this field.
     */
    private String mTag = "BasePlayerBusinessEventObserver";

    protected String getTag() {
        return mTag;
    }

    @Override
    public void onSeekBegin() {
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_SDK", getTag() + " has been notified Player Business Event : SeekBegin.");
        }
    }

    @Override
    public void onSeekComplete() {
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_SDK", getTag() + " has been notified Player Business Event : SeekComplete.");
        }
    }

    @Override
    public void onMovieStart() {
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_SDK", getTag() + " has been notified Player Business Event : MovieStart.");
        }
    }

    @Override
    public void onAdStateChange(CupidAdState adState) {
        if (DebugLog.isDebug()) {
            // Only this event puts its argument, the ad state, into the message.
            DebugLog.i("PLAY_SDK", getTag() +
                    " has been notified Player Business Event : AdStateChange. adState = " + adState);
        }
    }
}
