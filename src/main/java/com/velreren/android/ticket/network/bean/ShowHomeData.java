/*
 * Holds the shows home answer: the TkBaseData head, a hasNext paging flag and a data block. The
 * data block has the recommended products as ShowItemBean and three ad lists of ResourceData.
 */
package com.velreren.android.ticket.network.bean;

import java.io.Serializable;
import java.util.List;

public class ShowHomeData extends TkBaseData {
    public DataBean data;
    /**
     * Sits beside data rather than inside it, so it can be read even when data is null.
     */
    public boolean hasNext;

    public DataBean getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public static class DataBean implements Serializable {
        public List<ShowItemBean> recommendProducts;
        public AdsBean ads;

        public List<ShowItemBean> getRecommendProducts() {
            return recommendProducts;
        }

        public AdsBean getAds() {
            return ads;
        }

        public static class AdsBean implements Serializable {
            /**
             * Each of the three ad positions is its own list, and any of them can be null when not
             * set.
             */
            public List<ResourceData> top;
            public List<ResourceData> touFuCube;
            public List<ResourceData> middle;

            public List<ResourceData> getTop() {
                return top;
            }

            public List<ResourceData> getTouFuCube() {
                return touFuCube;
            }

            public List<ResourceData> getMiddle() {
                return middle;
            }
        }
    }
}
