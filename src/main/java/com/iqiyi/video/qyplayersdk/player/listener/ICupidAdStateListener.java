package com.iqiyi.video.qyplayersdk.player.listener;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;

/**
 * Told when the state of a cupid ad changes.
 */
public interface ICupidAdStateListener {

    void onPlayerCupidAdStateChange(CupidAdState playerCupidAdState);
}
