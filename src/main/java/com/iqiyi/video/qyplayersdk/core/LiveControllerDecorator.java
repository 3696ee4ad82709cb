/*
 * Wraps a live controller so that each call is logged under one tag before it is forwarded to the
 * parent. Calls that can raise MctoLiveControllerInvalidException catch it and hand it to one
 * helper. In release builds that helper only logs, so the call quietly does nothing. In debug
 * builds it rethrows the exception as an unchecked RuntimeException. Initialize and Release
 * forward without this guard.
 */
package com.iqiyi.video.qyplayersdk.core;

import com.norvabex.player.livecontroller.IMctoLiveHandler;
import com.norvabex.player.livecontroller.LiveController;
import com.norvabex.player.livecontroller.MctoLiveControllerInvalidException;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

import org.velreren.android.corejar.debug.DebugLog;

public class LiveControllerDecorator extends LiveController {
    private static final String TAG = "[LiveControllerDecorator]";

    @Override
    public void Initialize(IMctoLiveHandler caller) {
        DebugLog.i("PLAY_SDK_CORE_API", TAG, "-- Initialize -- handler = ", caller);
        // Forwarded without the exception guard that the other overrides use.
        super.Initialize(caller);
    }

    @Override
    public void Prepare(MctoPlayerMovieParams param, MctoPlayerUserInfo userInfo) {
        DebugLog.i("PLAY_SDK_CORE_API", TAG, "-- Prepare -- params = ", param, " ; user info = ", userInfo);

        try {
            super.Prepare(param, userInfo);
        } catch (MctoLiveControllerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public void RegisterPumaPlayer(long ppc) {
        DebugLog.i("PLAY_SDK_CORE_API", TAG, "-- RegisterPumaPlayer -- player_id = ", ppc);
        try {
            super.RegisterPumaPlayer(ppc);
        } catch (MctoLiveControllerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public void Release() {
        DebugLog.i("PLAY_SDK_CORE_API", TAG, "-- Release --  ");
        super.Release();

    }

    @Override
    public void Stop() {
        DebugLog.i("PLAY_SDK_CORE_API", TAG, "-- Stop --  ");
        try {
            super.Stop();
        } catch (MctoLiveControllerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public void SetLiveStatus(int status) {
        DebugLog.i("PLAY_SDK_CORE_API", TAG, "-- SetLiveStatus --  state = ", status);
        try {
            super.SetLiveStatus(status);
        } catch (MctoLiveControllerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public long GetServerTime() {
        DebugLog.i("PLAY_SDK_CORE_API", TAG, "-- GetServerTime --  ");
        // Stays 0 when a release build swallows the controller exception, so callers get 0 instead
        // of an error.
        long time = 0;
        try {
            time = super.GetServerTime();
        } catch (MctoLiveControllerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return time;
    }

    @Override
    public void SetLiveMessage(int msg_type, String msg_param) {
        DebugLog.i("PLAY_SDK_CORE_API", TAG, "-- SetLiveMessage --  msg_type = ", msg_type, " ; msg_param = ", msg_param);
        try {
            super.SetLiveMessage(msg_type, msg_param);
        } catch (MctoLiveControllerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    /**
     * In debug builds the checked exception becomes a RuntimeException carrying the same message,
     * so an invalid controller stops the program during development. Otherwise the message is
     * logged at debug level and the wrapped call simply returns.
     */
    private void printAndThrowExceptionIfDebug(MctoLiveControllerInvalidException e) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, e.getMessage());
        if (DebugLog.isDebug()) {
            e.printStackTrace();
            throw new RuntimeException("MctoLiveControllerInvalidException:" + e.getMessage());
        }
    }

}
