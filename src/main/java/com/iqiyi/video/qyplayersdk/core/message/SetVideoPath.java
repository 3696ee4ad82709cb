/*
 * Player message that hands a movie description to the player core through setVideoPath. The
 * before and after steps only write debug logs, and toString prefixes the tag to the base
 * description.
 */
package com.iqiyi.video.qyplayersdk.core.message;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;

import org.velreren.android.corejar.debug.DebugLog;

public class SetVideoPath extends PlayerMessage
{
    private static final String TAG = "{SetVideoPath}";
    private final IPlayerCore mPlayerCore;
    private final QYPlayerMovie mInfo;

    public SetVideoPath(IPlayerCore playerCore, QYPlayerMovie info)
    {
        mPlayerCore = playerCore;
        mInfo = info;
    }

    @Override
    public void beforeExecute()
    {
        if (DebugLog.isDebug())
            DebugLog.d("PLAY_SDK_CORE", TAG, "; begin to excute. playerCore = " + mPlayerCore);
    }

    @Override
    public void execute()
    {
        // A null core makes execute a no-op, so nothing is logged or set.
        if (mPlayerCore != null)
        {
            DebugLog.d("PLAY_SDK_CORE", TAG, "; excute ");
            mPlayerCore.setVideoPath(mInfo);
        }
    }

    @Override
    public void afterExecute()
    {
        DebugLog.d("PLAY_SDK_CORE", TAG, "; excute finish.");

    }
    @Override
    public String toString()
    {
        return TAG + super.toString();
    }
}
