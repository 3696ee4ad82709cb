package com.iqiyi.video.qyplayersdk.player.listener;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

/**
 * Told when the player info of the current video changes.
 */
public interface IPlayerInfoChangeListener {

    void onPlayerInfoChanged(PlayerInfo playerInfo);
}
