package com.norvabex.player.livecontroller;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

/**
 * Stand-in for the native live-stream controller (JNI, the maker's, can't be had): nothing to start.
 */
public class LiveController {

    public static void InitializeLiveController(MctoLiveControllerParams params) {
    }

    public static void UninitializeLiveController() {
    }

    // One controller: it never starts, and every call on it answers "not initialised".

    public void Initialize(IMctoLiveHandler handler) {
    }

    public void Release() {
    }

    public void Prepare(MctoPlayerMovieParams params, MctoPlayerUserInfo userInfo) throws MctoLiveControllerInvalidException {
        throw new MctoLiveControllerInvalidException();
    }

    public void RegisterPumaPlayer(long nativePlayerId) throws MctoLiveControllerInvalidException {
        throw new MctoLiveControllerInvalidException();
    }

    public void Stop() throws MctoLiveControllerInvalidException {
        throw new MctoLiveControllerInvalidException();
    }

    public void SetLiveStatus(int status) throws MctoLiveControllerInvalidException {
        throw new MctoLiveControllerInvalidException();
    }

    public long GetServerTime() throws MctoLiveControllerInvalidException {
        throw new MctoLiveControllerInvalidException();
    }

    public void SetLiveMessage(int type, String param) throws MctoLiveControllerInvalidException {
        throw new MctoLiveControllerInvalidException();
    }
}
