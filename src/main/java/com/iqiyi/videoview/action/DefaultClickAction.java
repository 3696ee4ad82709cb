/*
 * Handles clicks on its mask layer by reporting each button type to the event dispatcher under
 * code 107, then closing the layer when the button type is 1.
 */
package com.iqiyi.videoview.action;

import android.content.Context;

import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerSizeListener;

/**
 * Default click action.
 */
public class DefaultClickAction extends BaseMaskLayerListener {
    public DefaultClickAction(Context context, PlayerApi player, PlayerSizeListener sizeListenrt) {
        super(context, player, sizeListenrt);
    }

    @Override
    public void onClickEvent(int buttonType) {
        // With no dispatcher the report is skipped, but the close still runs.
        if (eventDispatcher != null) {
            eventDispatcher.onSizeChanged(107,  buttonType);
        }

        switch (buttonType) {
            case 1:
                onClose();
                break;
        }
    }
}
