/*
 * Player message that tells the player core its render surface was destroyed, through
 * onCoreSurfaceDestroy. Logging around the call happens only in debug mode; WakeupPlayer sends the
 * matching create.
 */
package com.iqiyi.video.qyplayersdk.core.message;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;

import org.velreren.android.corejar.debug.DebugLog;

public class SleepPlayer extends PlayerMessage
{
    private static final String TAG = "SleepPlayer";
    private final IPlayerCore mPlayerCore;

    public SleepPlayer(IPlayerCore playerCore)
    {
        mPlayerCore = playerCore;
    }

    @Override
    public void beforeExecute()
    {
        if (DebugLog.isDebug())
            DebugLog.i("PLAY_SDK_CORE", TAG, "; begin to execute");
    }

    @Override
    public void execute()
    {
        // With a null core nothing is sent.
        if (mPlayerCore != null)
        {
            mPlayerCore.onCoreSurfaceDestroy();
        }
    }

    @Override
    public void afterExecute()
    {
        if (DebugLog.isDebug())
            DebugLog.i("PLAY_SDK_CORE", TAG, ";  finished");
    }
}
