/*
 * Holds a list of clip entries and hasNext directly on the class; each DataBean has the strings
 * aid and tvId, a picture url, a title, a duration and an order.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class ClipsData extends TkBaseData {
    public boolean hasNext;
    public List<ClipsData.DataBean> data;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<ClipsData.DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String aid;
        public String tvId;
        public boolean unique;
        public String picUrl;
        public String title;
        /**
         * Duration is kept as a String, not a number.
         */
        public String duration;
        /**
         * order is an int; the list itself is not sorted by it here.
         */
        public int order;

        public String getAid() {
            return aid;
        }

        public String getTvId() {
            return tvId;
        }

        public boolean isUnique() {
            return unique;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDuration() {
            return duration;
        }

        public int getOrder() {
            return order;
        }
    }
}
