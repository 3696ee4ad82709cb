/*
 * Extends PlayerDefaultListener with an onFlagChanged hook whose body is empty, so overriding it
 * is optional.
 */
package com.iqiyi.videoview.player;

import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;

public class PlayerStateListener extends PlayerDefaultListener {

    public void onFlagChanged(boolean ready) {
    }

}
