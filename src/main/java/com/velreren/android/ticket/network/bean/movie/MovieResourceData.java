/*
 * Holds a movie resource response whose data carries a list of ResourceData entries and a list of
 * KingKongBean entries. Each KingKongBean holds an image URL, tag, name and link URL as strings,
 * read through getters only.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;
import com.velreren.android.ticket.network.bean.ResourceData;

public class MovieResourceData extends TkBaseData {
    public MovieResourceData.DataBean data;

    public MovieResourceData.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Both getters return the stored lists themselves, so edits through them change this bean,
         * and a list never assigned comes back null.
         */
        public List<ResourceData> resources;
        public List<MovieResourceData.DataBean.KingKongBean> kingKong;

        public List<ResourceData> getResources() {
            return resources;
        }

        public List<MovieResourceData.DataBean.KingKongBean> getKingKong() {
            return kingKong;
        }

        public static class KingKongBean implements Serializable {
            public String imgUrl;
            public String tag;
            public String name;
            public String linkUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getTag() {
                return tag;
            }

            public String getName() {
                return name;
            }

            public String getLinkUrl() {
                return linkUrl;
            }
        }
    }
}
