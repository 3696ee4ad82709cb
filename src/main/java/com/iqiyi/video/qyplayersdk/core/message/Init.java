/*
 * Player message that builds the player core. execute first asks BigCoreModuleManager to reload
 * libraries except the simple core, using the global player context, and then has the core build a
 * player from the setting and user info. afterExecute tells DLController the player was entered
 * and logs completion.
 */
package com.iqiyi.video.qyplayersdk.core.message;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.BigCoreModuleManager;
import org.velreren.android.coreplayer.bigcore.DLController;

public class Init extends PlayerMessage
{
    private static final String TAG = "{Init}";
    private final IPlayerCore mPlayerCore;
    private final PlayerSetting mSetting;
    private final MctoPlayerUserInfo mPlayerUserInfo;

    public Init(IPlayerCore playerCore, PlayerSetting setting, MctoPlayerUserInfo playerUserInfo)
    {
        mPlayerCore = playerCore;
        mSetting = setting;
        mPlayerUserInfo = playerUserInfo;
    }

    @Override
    public void beforeExecute()
    {
        DebugLog.i("PLAY_SDK_CORE", TAG, "; begin to execute init.");
    }

    @Override
    public void execute()
    {
        // The reload sits outside the null check below, so it still runs when no player core was
        // given.
        BigCoreModuleManager.getInstance().reloadSoExceptSimpleCore(PlayerGlobalStatus.playerGlobalContext);

        if (mPlayerCore != null)
            mPlayerCore.buildPlayer(mSetting, mPlayerUserInfo);
    }

    @Override
    public void afterExecute()
    {
        DLController.getInstance().onEnterPlayer();
        DebugLog.i("PLAY_SDK_CORE", TAG, "; init finished.");
    }

    @Override
    public String toString()
    {
        return TAG + super.toString();
    }
}
