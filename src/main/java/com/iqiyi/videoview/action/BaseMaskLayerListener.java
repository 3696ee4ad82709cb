/*
 * Base for the player's mask-layer click listeners: it holds the context, player and event
 * dispatcher that each subclass uses when a layer button is tapped. Subclasses implement
 * onClickEvent and may override onClose, which does nothing here.
 */
package com.iqiyi.videoview.action;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import org.velreren.pluginlibrary.utils.ContextUtils;

import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerSizeListener;

public abstract class BaseMaskLayerListener implements IMaskLayerEventClickListener {

    protected Context context;
    protected Activity activity;
    protected PlayerApi player;
    protected PlayerSizeListener eventDispatcher;

    public BaseMaskLayerListener(Context context, PlayerApi player, PlayerSizeListener eventDispatcher) {
        // The stored context comes from getOriginalContext, but the Activity check below tests the
        // argument as passed in, so activity stays null unless the caller's own context is an
        // Activity.
        this.context = ContextUtils.getOriginalContext(context);
        this.player = player;
        this.eventDispatcher = eventDispatcher;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    protected void onClose() {
        // do nothing
    }

    @Override
    public void setLiveSubscribeStatus(int status) {

    }
}
