/*
 * Wraps a hot-movie response whose data holds the current sessions as a list of MovieItemData
 * entries, plus an extInfoStyle object.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class HotMovieData extends TkBaseData {
    public DataData data;

    public DataData getData() {
        return data;
    }

    public static class DataData implements Serializable {
        public List<MovieItemData> currentSessions;
        public ExtInfoStyleData extInfoStyle;

        public List<MovieItemData> getCurrentSessions() {
            return currentSessions;
        }

        public ExtInfoStyleData getExtInfoStyle() {
            return extInfoStyle;
        }

        /**
         * Declares no fields, so an instance carries nothing beyond its type.
         */
        public static class ExtInfoStyleData implements Serializable {
        }
    }
}
