/*
 * Reports every click on its mask layer to the event dispatcher under code 110, with the button
 * type, and takes no action of its own.
 */
package com.iqiyi.videoview.action;

import android.content.Context;

import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerSizeListener;

/**
 * Simple click action.
 */
public class SimpleClickAction extends BaseMaskLayerListener {
    public SimpleClickAction(Context context, PlayerApi player, PlayerSizeListener sizeListenrt) {
        super(context, player, sizeListenrt);
    }

    @Override
    public void onClickEvent(int buttonType) {
        // With no dispatcher the click is simply ignored.
        if (eventDispatcher != null) {
            eventDispatcher.onSizeChanged(110,  buttonType);
        }
    }
}
