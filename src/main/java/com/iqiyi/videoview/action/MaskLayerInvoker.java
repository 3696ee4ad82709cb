/*
 * Mask-layer invoker that only holds the PlayerInfo given to it; the live host and UGC circle
 * lookups return null.
 */
package com.iqiyi.videoview.action;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerInvoker;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerliveugc.LiveHostInfo;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerlivingtip.UgcCircle;

public class MaskLayerInvoker implements IMaskLayerInvoker {

    /**
     * Starts null and stays null until setPlayerInfo is called.
     */
    private PlayerInfo playerInfo;


    @Override
    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    @Override
    public LiveHostInfo getLiveHostInfo() {
        // Both live lookups always return null, so callers must handle a missing value.
        return null;
    }

    @Override
    public UgcCircle getUgcCircle() {
        return null;
    }
}
