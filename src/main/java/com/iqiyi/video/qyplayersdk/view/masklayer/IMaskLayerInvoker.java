/*
 * Lets a mask layer read live host, circle and player info kept outside it, and replace that
 * player info.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerliveugc.LiveHostInfo;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerlivingtip.UgcCircle;

/**
 * 获取外部信息
 */
public interface IMaskLayerInvoker {

    LiveHostInfo getLiveHostInfo();

    UgcCircle getUgcCircle();

    PlayerInfo getPlayerInfo();

    void setPlayerInfo(PlayerInfo playerInfo);

}
