/*
 * Wraps one MovieItemData in DataBean.movieInfo; data and movieInfo are each null until set, so
 * both need checking.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;

public class ClipsHeaderData extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public MovieItemData movieInfo;

        public MovieItemData getMovieInfo() {
            return movieInfo;
        }
    }
}
