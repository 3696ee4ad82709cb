/*
 * Creates mask-layer click listeners by layer type and caches one per type in a SparseArray. Each
 * listener gets the factory's context, player and current event dispatcher at creation time. Later
 * calls for the same type return that same instance. Types 100, 101, 102, 107, 108, 110, 113 and
 * 114 map to their listener classes, and any other type yields null and is not cached.
 */
package com.iqiyi.videoview.action;

import android.content.Context;
import android.util.SparseArray;

import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerSizeListener;

public class MaskLayerListenerFactory {

    private Context context;
    private PlayerApi player;
    private PlayerSizeListener eventDispatcher;
    /**
     * Keyed by layer type; holds at most one listener per type for the factory's lifetime.
     */
    private SparseArray<IMaskLayerEventClickListener> listeners;

    public MaskLayerListenerFactory(Context context, PlayerApi player) {
        this.context = context;
        this.player = player;
        listeners = new SparseArray<>();
    }

    /**
     * Listeners capture the dispatcher when they are built, so this must be called before
     * getListener for a type; setting it later does not reach listeners already cached.
     */
    public void setEventDispatcher(PlayerSizeListener eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    // Returns the cached listener for the given mask layer type, creating it on first use
    public IMaskLayerEventClickListener getListener(int layerType) {
        // A cached hit skips the switch entirely and returns the existing instance.
        IMaskLayerEventClickListener listener = listeners.get(layerType);
        if (listener == null) {
            switch (layerType) {
                case 101:
                    if (listeners.get(101) == null) {
                        listener = new MobileNetworkTipAction(context, player, eventDispatcher);
                        listeners.put(101, listener);
                    }
                    break;
                case 100:
                    if (listeners.get(100) == null) {
                        listener = new BasicClickListener(context, player, eventDispatcher);
                        listeners.put(100, listener);
                    }
                    break;
                case 102:
                    if (listeners.get(102) == null) {
                        listener = new PlayerBuyController(context, player, eventDispatcher);
                        listeners.put(102, listener);
                    }
                    break;
                case 107:
                    if (listeners.get(107) == null) {
                        listener = new DefaultClickAction(context, player, eventDispatcher);
                        listeners.put(107, listener);
                    }
                    break;
                case 114:
                    if (listeners.get(114) == null) {
                        listener = new VipPurchaseListener(context, player, eventDispatcher);
                        listeners.put(114, listener);
                    }
                    break;
                case 110:
                    if (listeners.get(110) == null) {
                        listener = new SimpleClickAction(context, player, eventDispatcher);
                        listeners.put(110, listener);
                    }
                    break;
                case 113:
                    if (listeners.get(113) == null) {
                        listener = new VipBuyAction(context, player, eventDispatcher);
                        listeners.put(113, listener);
                    }
                    break;
                case 108:
                    if (listeners.get(108) == null) {
                        listener = new DownloadClickListener(context, player, eventDispatcher);
                        listeners.put(108, listener);
                    }
                    break;
                // Unknown types leave listener null, so callers get null back and nothing is
                // stored.
                default:
                    break;
            }
        }
        return listener;
    }
}
