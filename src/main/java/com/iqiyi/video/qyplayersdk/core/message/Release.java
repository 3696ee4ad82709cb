/*
 * Player message that tears down the player core. execute polls the core wrapper every 20 ms and
 * disposes it once it reports inactive; if it is still active after 6000 ms, execute disposes it
 * anyway and reports the forced release. The player core is released after the wrapper is handled,
 * and afterExecute tells DLController the player was left.
 */
package com.iqiyi.video.qyplayersdk.core.message;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;
import com.iqiyi.video.qyplayersdk.core.impl.PlayerCoreWrapper;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.PlayerExceptionTools;
import org.velreren.android.coreplayer.bigcore.DLController;

public class Release extends PlayerMessage
{
    private static final String TAG = "{Release}";
    /**
     * Milliseconds to wait for the core to go idle; with the 20 ms sleep this is roughly 300
     * checks before a forced dispose.
     */
    private static final int TIME_OUT = 6000;
    private final IPlayerCore mPlayerCore;
    private final PlayerCoreWrapper mCoreWrapper;

    public Release(IPlayerCore playerCore, PlayerCoreWrapper coreWrapper)
    {
        mPlayerCore = playerCore;
        mCoreWrapper = coreWrapper;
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
        if (DebugLog.isDebug())
            DebugLog.i("PLAY_SDK_CORE", TAG, "; execute");

        long startTime = System.currentTimeMillis();
        int checkIndex = 0;
        // A null wrapper skips the wait and dispose entirely, leaving only the player core
        // release.
        while (null != mCoreWrapper)
        {
            // An inactive core is disposed at once and polling stops.
            if (!mCoreWrapper.isCoreActive()) {
                mCoreWrapper.dispose();
                break;
            }
            //每检查1000次打印一次日志
            if (++checkIndex % 1000 == 0)
                DebugLog.v("PLAY_SDK_CORE", TAG, "prepare release core, but core isn't idle, check index=", checkIndex);

            //超时前等待内核空闲，超时后强制释放
            if (System.currentTimeMillis() - startTime < TIME_OUT) {
                try {
                    // Polling interval; each pass re-reads isCoreActive.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interruption only cuts this sleep short; the loop keeps polling until the
                    // core is idle or time runs out.
                    e.printStackTrace();
                }
            } else {
                // On timeout the wrapper is disposed even though the core still reports active,
                // and the check count goes into the report.
                mCoreWrapper.dispose();
                PlayerExceptionTools.report(0, 1, "release", "want to release bigcore, but spend Time out to rlease; retry count= " + checkIndex);
                break;
            }
        }

        DebugLog.v("PLAY_SDK_CORE", TAG, "begin release core, check index=", checkIndex);

        // If the core reports active after the loop, dispose is called once more before the player
        // core is released.
        if (null != mCoreWrapper && mCoreWrapper.isCoreActive()) {
            mCoreWrapper.dispose();
        }

        if (mPlayerCore != null)
            mPlayerCore.release();
    }

    @Override
    public void afterExecute()
    {
        DLController.getInstance().onQuitPlayer();
        if (DebugLog.isDebug())
            DebugLog.i("PLAY_SDK_CORE", TAG, ";  finished");
    }

    @Override
    public String toString()
    {
        return TAG + super.toString();
    }
}
