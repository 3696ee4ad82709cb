/*
 * Click handler for the basic mask layer that reports each click and routes the close event to
 * onClose.
 */
package com.iqiyi.videoview.action;

import android.content.Context;

import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerSizeListener;

public class BasicClickListener extends BaseMaskLayerListener {

    public BasicClickListener(Context context, PlayerApi player, PlayerSizeListener eventDispatcher) {
        super(context, player, eventDispatcher);
    }

    @Override
    public void onClickEvent(int layerClickEvent) {
        // Every click is first forwarded as (100, event) to the dispatcher when one is set, before
        // the event is handled.
        if (eventDispatcher != null) {
            eventDispatcher.onSizeChanged(100, layerClickEvent);
        }
        switch (layerClickEvent) {
            case 1:
                onClose();
                break;
            default:
                break;
        }
    }
}
