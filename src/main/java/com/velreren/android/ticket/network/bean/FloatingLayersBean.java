package com.velreren.android.ticket.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The floating layers the server asks for: on which pages (by page name, the screen's or
 * fragment's simple class name) a small floating picture shows, and where a tap on it leads.
 */
public class FloatingLayersBean implements Serializable {

    private List<Layer> layers;

    public List<Layer> getLayers() {
        return layers;
    }

    public static class Layer implements Serializable {
        private String pageLocation;
        private String picUrl;
        private String href;

        public String getPageLocation() {
            return pageLocation;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getHref() {
            return href;
        }
    }
}
