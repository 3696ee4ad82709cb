/*
 * Holds a combined search result whose DataData carries a list of cinemas and a list of
 * MovieItemData, each with its own count.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.CinemasEntity;
import com.velreren.android.ticket.network.bean.TkBaseData;

import java.util.List;

public class SearchAllResultData extends TkBaseData {
    private DataData data;

    public DataData getData() {
        return this.data;
    }

    public void setData(DataData data) {
        this.data = data;
    }

    public static class DataData {
        /**
         * Both lists are null until set, so callers must check them before iterating.
         */
        private List<CinemasEntity> cinemaMaps;
        /**
         * Counts start at 0 and are set on their own; nothing here ties them to the list sizes, so
         * a count of 5 can sit beside a shorter or null list.
         */
        private int   cinemaCount = 0;
        private int   movieCount  = 0;
        private List<MovieItemData> movieMaps;

        public List<MovieItemData> getMovieMaps() {
            return this.movieMaps;
        }

        public void setMovieMaps(List<MovieItemData> movieMaps) {
            this.movieMaps = movieMaps;
        }

        public List<CinemasEntity> getCinemaMaps() {
            return this.cinemaMaps;
        }

        public void setCinemaMaps(List<CinemasEntity> cinemaMaps) {
            this.cinemaMaps = cinemaMaps;
        }

        public int getMovieCount() {
            return this.movieCount;
        }

        public void setMovieCount(int movieCount) {
            this.movieCount = movieCount;
        }

        public int getCinemaCount() {
            return this.cinemaCount;
        }

        public void setCinemaCount(int cinemaCount) {
            this.cinemaCount = cinemaCount;
        }
    }
}
