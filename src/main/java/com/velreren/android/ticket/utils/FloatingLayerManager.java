package com.velreren.android.ticket.utils;

import com.velreren.android.ticket.network.bean.FloatingLayersBean;

/**
 * The floating layers last sent by the server (at start, with the pop-ups, and after a login); a
 * page asks whether one belongs to it when it is created.
 */
public final class FloatingLayerManager {

    private static FloatingLayersBean floatingLayers;

    private FloatingLayerManager() {
    }

    public static void setFloatingLayers(FloatingLayersBean layers) {
        floatingLayers = layers;
    }

    public static boolean hasPageLocation(String pageName) {
        return getLayer(pageName) != null;
    }

    /** the layer of the page, or null */
    public static FloatingLayersBean.Layer getLayer(String pageName) {
        FloatingLayersBean layers = floatingLayers;
        if (layers == null || layers.getLayers() == null) {
            return null;
        }
        for (FloatingLayersBean.Layer layer : layers.getLayers()) {
            if (layer != null && pageName.equals(layer.getPageLocation())) {
                return layer;
            }
        }
        return null;
    }
}
