/*
 * Default play-state callbacks for subclasses to override one at a time. Each callback only writes
 * an info log in debug builds, naming the observer through getModule. Playing, paused and
 * buffering messages include the state object's string form. Prepared, preload-success and stop
 * messages use fixed text, so the Stopped argument is not logged.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.player.state.Buffer;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.player.state.Stopped;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 监听playerstatemachine的playing的状态变化。
 */
public abstract class BasePlayStateObserver implements IPlayStateObserver {

    /**
     * Protected so subclasses can set their own module name; getModule is public, so other code
     * can read it.
     */
    protected String mModule = "BasePlayStateObserver";

    public String getModule() {
        return mModule;
    }

    @Override
    public void onPrepared() {
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_SDK", getModule() + " has been notified PlayState : Prepared.");
        }
    }

    @Override
    public void onPlaying(Playing state) {
        // The format call runs only inside the debug check, so non-debug builds never build the
        // string.
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_SDK",
                    String.format("%s has been notified PlayState : %s.", getModule(), state));
        }
    }

    @Override
    public void onPaused(Pause state) {
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_SDK",
                    String.format("%s has been notified PlayState : %s.", getModule(), state));
        }
    }

    @Override
    public void onBuffer(Buffer state) {
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_SDK",
                    String.format("%s has been notified PlayState : %s.", getModule(), state));
        }
    }

    @Override
    public void onPreloadSuccess() {
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_SDK", getModule() + " has been notified PlayState : PreloadSuccess.");
        }
    }

    @Override
    public void onStop(Stopped state) {
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_SDK", getModule() + " has been notified PlayState : Stop.");
        }
    }
}
