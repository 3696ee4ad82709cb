/*
 * Holds a price change notice whose data carries a display name and sub-name, a description and a
 * picture URL. All of them are strings read through getters only.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;

public class PriceChangeData extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String displaySubName;
        public String desc;
        public String pictureUrl;
        public String displayName;

        public String getDisplaySubName() {
            return displaySubName;
        }

        public String getDesc() {
            return desc;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
