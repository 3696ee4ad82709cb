/*
 * Player message that hands a newly created surface and its size to the player core through
 * onCoreSurfaceCreated. Logging around the call happens only when debug logging is on; SleepPlayer
 * sends the matching destroy.
 */
package com.iqiyi.video.qyplayersdk.core.message;

import android.view.Surface;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;

import org.velreren.android.corejar.debug.DebugLog;

public class WakeupPlayer extends PlayerMessage
{
    private static final String TAG = "WakeupPlayer";
    private final IPlayerCore mPlayerCore;
    private final Surface mSurface;
    private final int mHeight;
    private final int mWidth;

    public WakeupPlayer(IPlayerCore playerCore, Surface surface, int width, int height)
    {
        mPlayerCore = playerCore;
        mSurface = surface;
        // The constructor takes width before height; the fields are assigned in a different order,
        // but each gets its own argument.
        mHeight = height;
        mWidth = width;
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
        if (mPlayerCore != null)
        {
            mPlayerCore.onCoreSurfaceCreated(mSurface, mWidth, mHeight);
        }
    }

    @Override
    public void afterExecute()
    {
        if (DebugLog.isDebug())
            DebugLog.i("PLAY_SDK_CORE", TAG, ";  finished");
    }
}
