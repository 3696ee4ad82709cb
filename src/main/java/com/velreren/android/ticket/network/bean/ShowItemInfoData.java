/*
 * Holds one page of show products with a message, and a top-level hasNext flag that tells whether
 * another page follows.
 */
package com.velreren.android.ticket.network.bean;

import java.io.Serializable;
import java.util.List;

public class ShowItemInfoData extends TkBaseData {
    public DataBean data;
    public boolean hasNext;

    public DataBean getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public static class DataBean implements Serializable {
        /**
         * Uses the same ShowItemBean as the home recommendations.
         */
        public List<ShowItemBean> page;
        public String message;

        public List<ShowItemBean> getPage() {
            return page;
        }

        public String getMessage() {
            return message;
        }
    }
}
